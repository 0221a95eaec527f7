/*
 * Holds a record with a numeric id, a code, a text and an integer type that defaults to -1. The
 * toString, equals and hashCode methods are built from these four public fields. The natural
 * ordering runs a chain of comparators, first by text, then code, then type, then id, and the
 * first non-zero result wins. All four comparators share an abstract base that casts plain Objects
 * to records. The text and code comparators each keep a static Collator, which is made by the
 * first instance constructed.
 */
package com.id.shared;

import java.text.Collator;
import java.util.Comparator;

@SuppressWarnings({"RedundantIfStatement"})
public class CodeTextRecord implements Comparable {
    // Public
    public long   id;
    public String code;
    public String text;
    public int    type=-1;

    public CodeTextRecord(long i, String c, String t) {
        id = i; code = c; text = t;
    }
    public CodeTextRecord(long i, String c, String t, int ct) {
        this(i,c,t);
        type = ct;
    }
 
    // With code "A1" and an empty text this gives "A1". With text "Box" it gives "A1 - Box".
    public String toString() {
        return (text == null || text.length() == 0 ? code : code + " - " + text);
    }


	/**
	 * Returns true if this object is <i>equal to</i> the given object, which
	 * means that they are of the same class and have matching field values.
	 */
	@Override public boolean equals(final Object obj) {
		if (obj==null) return false;
		if (!(obj instanceof CodeTextRecord)) return false;
		final CodeTextRecord val = (CodeTextRecord)obj;
		if (this.id!=val.id) return false;
		if (this.type!=val.type) return false;
		if (this.code==null) {
		if (val.code!=null) return false;
		} else {
		if (!this.code.equals(val.code)) return false;
		}
		if (this.text==null) {
		if (val.text!=null) return false;
		} else {
		if (!this.text.equals(val.text)) return false;
		}
		return true;		
	}
	@Override public int hashCode() {
		// The id is cut down to an int. Type, code and text are shifted by 2, 4 and 8 bits, and a
		// null field adds nothing. For example, id 5 with type 1 and null code and text gives 5 +
		// 4 = 9.
		int hash = (int)id + (type << 2);
		if (code!=null) hash += (code.hashCode() << 4);
		if (text!=null) hash += (text.hashCode() << 8);
		return hash;
	}

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({"EqualsAndHashcode"})
    @Override public int compareTo(final Object obj) {
    	return compareTo(obj, DEFAULT_COMPARATORS);
    }

    /**
     * Compare to another object with given comparators (the next comparator is only used while
     * all previous ones {@link Comparator#compare(Object,Object)} returned 0).
     * @param obj object to compare to
     * @param comp comparators to use, null or empty for the default ones
     * @return 0 = match
     */
    public int compareTo(final Object obj, final Comparator[] comp) {
      int res=0;
      // A null or empty array falls back to the default chain, so the caller never has to build
      // one.
      Comparator my_comp[] = (comp==null||comp.length==0) ? DEFAULT_COMPARATORS : comp;
      // The loop stops at the first non-zero result. With equal texts and codes "A" and "B", the
      // code comparator's negative result is returned, and type and id are never consulted.
      for (int i=0;i<my_comp.length && res==0;i++) res = my_comp[i].compare(this,obj);
      return res;
    }
    
    // =================================================================================================
	// Comparison stuff
    // =================================================================================================
    
    private static abstract class Comparator4 implements Comparator {
      public int compare(final Object o1, final Object o2) {
          // An object of any other class makes the cast throw a ClassCastException. A null passes
          // through and is handled by the null checks in each subclass.
          return compare((CodeTextRecord)o1,(CodeTextRecord)o2);
      }
      abstract public int compare(final CodeTextRecord rec1, final CodeTextRecord rec2);
      public boolean equals(final Object o1, final Object o2) {
          return equals((CodeTextRecord)o1,(CodeTextRecord)o2);
      }
      public boolean equals(final CodeTextRecord rec1, final CodeTextRecord rec2) {
          // Two records count as equal here exactly when this comparator ranks them the same.
          return 0 == compare(rec1,rec2);
      }
    }

    public final static class Comparator4Text extends Comparator4 {
	    private static Collator c = null;
	    private static boolean init = false;
	    public Comparator4Text() {
	        super();
	        // The flag is static, so one Collator is shared by all instances of this comparator.
	        // Tertiary strength keeps differences of case and accents.
	        if (!init) {
	            c = java.text.Collator.getInstance();
	            c.setStrength(Collator.TERTIARY);
	            init = true;
	        }
	    }
	    public int compare(final CodeTextRecord rec1, final CodeTextRecord rec2) {
            // A null record sorts before a non-null one, and two nulls compare equal. A null text
            // is treated the same way.
            if (rec1 == null) return rec2 == null ? 0 : -1;
	    	if (rec2 == null) return 1;
	        if (rec1.text == null) return rec2.text == null ? 0 : -1;
	        if (rec2.text == null) return 1;
        return c.compare(rec1.text,rec2.text);
	    }
    }
    public final static class Comparator4Code extends Comparator4 {
	    private static Collator c = null;
	    private static boolean init = false;
	    public Comparator4Code() {
	        super();
	        if (!init) {
	            c = java.text.Collator.getInstance();
	            c.setStrength(Collator.TERTIARY);
	            init = true;
	        }
	    }
	    public int compare(final CodeTextRecord rec1, final CodeTextRecord rec2) {
	        if (rec1 == null) return rec2 == null ? 0 : -1;
	    	if (rec2 == null) return 1;
	        if (rec1.code == null) return rec2.code == null ? 0 : -1;
	        if (rec2.code == null) return 1;
	        return c.compare(rec1.code,rec2.code);
	    }
    }
    public final static class Comparator4Type extends Comparator4 {
	    public Comparator4Type() {
	        super();
	    }
	    public int compare(final CodeTextRecord rec1, final CodeTextRecord rec2) {
	        if (rec1 == null) return rec2 == null ? 0 : -1;
	    	if (rec2 == null) return 1;
		    // Integer.compare gives the sign without the overflow that subtracting the two types
		    // could cause.
		    return Integer.compare(rec1.type, rec2.type);
	    }
    }
    public final static class Comparator4Id extends Comparator4 {
	    public Comparator4Id() {
	        super();
	    }

	    public int compare(final CodeTextRecord rec1, final CodeTextRecord rec2) {
	        if (rec1 == null) return rec2 == null ? 0 : -1;
	    	if (rec2 == null) return 1;
    		return Long.compare(rec1.id, rec2.id);
	    }
    }
    // Default comparators
    private final static Comparator[] DEFAULT_COMPARATORS =
    new Comparator[] {
      new Comparator4Text(),
      new Comparator4Code(),
      new Comparator4Type(),
      new Comparator4Id()
    };

}
