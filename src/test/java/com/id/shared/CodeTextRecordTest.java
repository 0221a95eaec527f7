/*
 * Checks the natural order of CodeTextRecord and its comparators, including ids beyond int range
 * and type values at the int limits.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

class CodeTextRecordTest {

  @Test
  void sortOrderAndComparators() {
    CodeTextRecord b = new CodeTextRecord(1, "B1", "beta");
    CodeTextRecord a2 = new CodeTextRecord(2, "A1", "alpha", 5);
    CodeTextRecord a1 = new CodeTextRecord(3, "A1", "alpha", 4);
    CodeTextRecord noText = new CodeTextRecord(4, "Z9", null);
    List<CodeTextRecord> l = new ArrayList<>(Arrays.asList(b, a2, a1, noText));
    Collections.sort(l);
    // The record with null text comes first. a1 comes before a2 although its id is larger, so the
    // fourth constructor value breaks the tie between equal code and text.
    assertEquals(Arrays.asList(noText, a1, a2, b), l);
    Comparator[] byId = {new CodeTextRecord.Comparator4Id()};
    // By id alone, b (1) comes before a1 (3).
    assertTrue(b.compareTo(a1, byId) < 0);
    Comparator[] byCodeThenId = {new CodeTextRecord.Comparator4Code(), new CodeTextRecord.Comparator4Id()};
    // Equal codes fall through to id, and 2 comes before 3.
    assertTrue(a2.compareTo(a1, byCodeThenId) < 0);
    assertEquals("A1 - alpha", a1.toString());
  }

  @Test
  void idAndTypeComparatorsFollowNaturalOrder() {
    Comparator id = new CodeTextRecord.Comparator4Id();
    Comparator type = new CodeTextRecord.Comparator4Type();
    CodeTextRecord zero = new CodeTextRecord(0, "c", "t", -1);
    // 3,000,000,000 is beyond int range, and 4,294,967,296 is 2^32, whose low 32 bits are all
    // zero. Both must still compare greater than 0, so ids are not cut to int.
    assertTrue(id.compare(new CodeTextRecord(3000000000L, "c", "t"), zero) > 0);
    assertTrue(id.compare(new CodeTextRecord(4294967296L, "c", "t"), zero) > 0);
    // Integer.MAX_VALUE against -1 would overflow a plain subtraction, so both directions are
    // checked.
    assertTrue(type.compare(new CodeTextRecord(0, "c", "t", Integer.MAX_VALUE), zero) > 0);
    assertTrue(type.compare(zero, new CodeTextRecord(0, "c", "t", Integer.MAX_VALUE)) < 0);
  }
}
