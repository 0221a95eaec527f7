/*
 * Exercises IntSet as a set of ints: repeated values passed to the constructor are stored once,
 * and the test checks size, removal, intersect, equals, toString and getMembers.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IntSetTest {

    @Test
    void setOperations() {
	IntSet set = new IntSet(new int[] {3, 1, 3, 2});
	for (int i = 10; i < 20; i++)
	    set.add(i);
	// The three distinct values of {3, 1, 3, 2} plus the ten values 10 to 19 give 13, so the
	// repeated 3 counts once.
	assertEquals(13, set.size());
	set.remove(1);
	assertFalse(set.contains(1));
	assertTrue(set.contains(19));
	IntSet other = new IntSet(new int[] {19, 2, 99});
	IntSet common = set.intersect(other);
	assertEquals("{ 2, 19 }", common.toString());
	assertEquals(new IntSet(new int[] {19, 2}), common);
	assertArrayEquals(new int[] {2, 19}, common.getMembers());
	// other still holds 99, so it differs from the intersection.
	assertNotEquals(other, common);
    }
}
