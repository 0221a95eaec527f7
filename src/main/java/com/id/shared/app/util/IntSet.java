/*
 * Set of distinct ints kept in insertion order in an array that grows in steps of 10, with
 * membersLength counting the used slots. add checks contains first, so duplicates are dropped, and
 * remove shifts later members left so order is kept. Every lookup is a linear scan, so add,
 * contains and remove are O(n), and intersect and equals are O(n·m).
 */
package com.id.shared.app.util;

public class IntSet {
	
	/**
	 * Null before the first add and after clear; slots from membersLength onward are unused.
	 */
	private int[] members;
	private int membersLength = 0;
	

	public IntSet() {
		this.members = null;
	}

	public IntSet(int[] members) {
		this.setMembers(members);
	}
	
	public int[] getMembers() {
		if (this.members == null) {
			return null;
		} else {
			// Returns a copy trimmed to membersLength, so callers cannot change the set through
			// it; the result is null only while members is null.
			int[] tmpArray = new int[membersLength];
			System.arraycopy(members, 0, tmpArray, 0, membersLength);
			return tmpArray;
		}
	}
	
	public int size() {
		return membersLength;
	}

	public boolean contains(int searchMember) {
		if (this.members == null) { return false; }
		for (int i = 0; i < this.membersLength; i++) {
			if (this.members[i] == searchMember) { return true; }
		}
		return false;
	}
	
	public void clear() {
		this.members = null;
		this.membersLength = 0;
	}
	
	public void add(int intValue) {
		if (this.contains(intValue)) {
			return;
		}
		if (this.members == null) {
			//nicht fuer 1 Zahl initialisieren, sondern gleich 10 Plaetze anlegen
			this.members = new int[10];
			this.members[0] = intValue;
			this.membersLength = 1;
		} else if (this.membersLength == this.members.length) {
			//nicht bei jeder neuen Zahl neu allozieren, sondern in 10er-Bloecken wachsen
			int[] tmpArray = new int[this.members.length + 10];
			// A full 10-slot array receiving an 11th member is copied into a 20-slot array, with
			// the new value at index 10.
			System.arraycopy(this.members, 0, tmpArray, 0, this.members.length);
			tmpArray[this.members.length] = intValue;
			this.members = tmpArray;
			this.membersLength++;
		} else {
			this.members[this.membersLength++] = intValue;
		}
	}
	
	public void setMembers(int[] members) {
		this.clear();
		// Duplicates in the input collapse through add; a null array throws NullPointerException.
		for (int i = 0; i < members.length; i++) { this.add(members[i]); }
	}
	
	public void remove(int member) {
		if (!this.contains(member)) {
			return;
		}
		int memberPos = this.getPos(member);
		if (memberPos != this.membersLength - 1) {
			// Shifts later members down one place; the last slot keeps a stale copy that is
			// ignored once membersLength shrinks.
			for (int i = memberPos; i < this.membersLength - 1; i++) {
				this.members[i] = this.members[i + 1];
			}
		}
		this.membersLength--;
	}
	
	private int getPos(int member) {
		for (int i = 0; i < this.membersLength; i++) {
			if (this.members[i] == member) { return i; }
		}
		return -1;
	}

	public Object clone() {
		return this.members == null ? new IntSet() : new IntSet(this.getMembers());
	}

	public IntSet intersect(IntSet otherSet) {
		IntSet retVal = new IntSet();
		if (otherSet == null) { return retVal; }
		for (int i = 0; i < this.membersLength; i++) {
			if (otherSet.contains(this.members[i])) {
				retVal.add(this.members[i]);
			}
		}
		return retVal;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof IntSet) {
			IntSet otherSet = (IntSet)obj;
			// Neither set holds duplicates, so equal sizes plus every member of this being in the
			// other prove equality; order is ignored.
			if (this.size() != otherSet.size()) { return false; }
			//Mengen sind schon mal gleich gross
			for (int i = 0; i < this.size(); i++) {
				//jedes Element aus this muss in otherSet sein
				if (!otherSet.contains(this.members[i])) { return false; }
			}
			//alle aus this-Set sind in otherSet
			return true;
		} else { 
			return false; 
		}
	}
	
	public String toString() {
		String retVal = "{ ";
		if (this.members != null) {
			for (int i = 0; i < this.membersLength; i++) {
				if (i > 0) { retVal += ", "; }
				retVal += this.members[i] + "";
			}
		}
		retVal += " }";
		return retVal;
	}
}
