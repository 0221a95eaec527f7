/*
 * Covers the Utils helpers: number rounding and formatting, bit flags over ints, int arrays, enums
 * and BitSets, list and array helpers, string conversions, system properties from -D arguments,
 * AWT colour propagation and integer pairing. Tests that change global state, the default locale
 * or system properties, restore it in finally.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.*;

import org.junit.jupiter.api.Test;

class UtilsTest {

  enum E { A, B, C }

  @Test
  void roundingAndFormatting() {
    Locale old = Locale.getDefault();
    Locale.setDefault(Locale.US);
    try {
      assertEquals(1.23, Utils.round(1.2345, 2), 1e-9);
      assertEquals("1,234.50", Utils.roundToString(1234.5, 2));
      // Three significant digits of 0.012345 give 0.0123, and 33.3 is one third as a percentage at
      // one decimal.
      assertEquals(0.0123, Utils.roundSig(0.012345, 3), 1e-12);
      assertEquals(33.3f, Utils.getPercentage(3, 1, 1), 1e-4f);
      // 1536 / 1024 = 1.5 with binary units; the one-argument form divides by 1000, so 1500 also
      // gives 1.5.
      assertEquals("1.5 KiB", Utils.humanReadableByteCount(1536, false));
      assertEquals("1.5 kB", Utils.humanReadableByteCount(1500));
    } finally {
      Locale.setDefault(old);
    }
  }

  @Test
  void bitMasks() throws Exception {
    // Bit 1 plus bits 4 and 5 is 2 + 16 + 32 = 50, binary 110010.
    int flags = Utils.setBits(Utils.setBit(0, 1), 4, 5);
    assertEquals(0b110010, flags);
    assertFalse(Utils.getBit(Utils.clearBit(flags, 4), 4));
    // A null array is grown as needed: bit 70 lies in int 70 / 32 = 2, so three ints are needed.
    int[] arr = Utils.setBits((int[]) null, 30, 70, 0);
    assertEquals(3, arr.length);
    assertTrue(Utils.getBit(arr, 70) && !Utils.getBit(arr, 71) && !Utils.getBit(arr, 29));
    // Enum constants map to bits by ordinal: A is bit 0 and C is bit 2, giving 5.
    assertEquals(5, Utils.setBits(0, E.A, E.C));
    assertEquals(EnumSet.of(E.A, E.C), Utils.convert2EnumSet(5, E.class, null));
    assertEquals((1 << 4) | (1 << 17), Utils.convert2IntFlag("4;17"));
    BitSet bs = Utils.convert2BitSet("0, 2");
    assertEquals("101", Utils.convertBitSet2String(bs));
    assertEquals(bs, Utils.convertString2BitSet("101"));
    assertThrows(com.id.shared.app.util.BitIndexOutOfBoundsException.class, () -> Utils.setBit(0, 32));
  }

  @Test
  void collectionsAndArrays() {
    List<String> l = new ArrayList<>(Arrays.asList(null, "a", "b", "a", null, null));
    // 3 is the number of null entries; after duplicate removal only a and b remain, in first-seen
    // order.
    assertEquals(3, Utils.trim(l));
    Utils.deleteDuplicates(l);
    assertEquals(Arrays.asList("a", "b"), l);
    assertArrayEquals(new int[] {1, 2}, Utils.trimRight(new int[] {1, 2, 0, 0}, 0));
    assertTrue(Utils.contains(new String[] {"x", null}, null));
    assertEquals(1, Utils.indexOf(new String[] {"x", "Y"}, "y", 0, false));
    assertEquals(2, Utils.frequency(Arrays.asList("a", "b", "a"), "a"));
    assertEquals("[[1, 2], [3]]", Utils.getBuckets(Arrays.asList(1, 2, 3), 2).toString());
    // The end 10 is clipped to the list size, so from index 2 only 3 remains.
    assertEquals(Arrays.asList(3), Utils.getSafeSublist(Arrays.asList(1, 2, 3), 2, 10));
    Map<String, Integer> m = new HashMap<>(Map.of("a", 3, "b", 7, "c", 5));
    List<String> best = new ArrayList<>();
    Utils.collectBestKeys(m, Comparator.naturalOrder(), 2, best);
    assertEquals(Arrays.asList("b", "c"), best);
  }

  @Test
  void strings() {
    assertEquals(Arrays.asList("a", "b", "c"), Utils.splitString(" a,b,, c"));
    assertEquals("a-b", Utils.vector2String(Arrays.asList("a", "b"), "-"));
    StringTokenizer st = new StringTokenizer("x");
    assertEquals("x", Utils.nextToken(st));
    assertEquals("none", Utils.nextToken(st, "none"));
    assertEquals(Boolean.TRUE, Utils.toBoolean("Yes"));
    assertEquals(Boolean.FALSE, Utils.toBoolean("0.0"));
    assertEquals(Locale.GERMANY, Utils.toLocale("de_DE"));
    assertEquals(Color.RED, Utils.string2Color("Red"));
    byte[] b = Utils.String2ByteArray("0aff");
    assertArrayEquals(new byte[] {10, -1}, b);
    assertEquals("0aff", Utils.ByteArray2String(b));
  }

  @Test
  void systemProperties() throws Exception {
    try {
      // The -D arguments become system properties, with a bare key reading as true, and only file
      // is left; the finally block clears them for other tests.
      String[] rest = Utils.parseSysargs(new String[] {"-Dsysargs.n=42", "-Dsysargs.flag", "file"});
      assertArrayEquals(new String[] {"file"}, rest);
      assertTrue(Utils.getBoolean("sysargs.flag", false));
      assertEquals(42, Utils.getRequiredInteger("sysargs.n"));
      assertThrows(MissingRequiredParameter.class, () -> Utils.getRequiredProperty("sysargs.missing"));
    } finally {
      System.clearProperty("sysargs.n");
      System.clearProperty("sysargs.flag");
    }
  }

  @Test
  void awtColours() {
    System.setProperty("java.awt.headless", "true");
    Container root = new Container();
    Container inner = new Container();
    Component leaf = new Component() { };
    inner.add(leaf);
    root.add(inner);
    Hashtable<?, ?> bg = Utils.setBackground(root, Color.BLUE);
    // 3 matches the three components in the tree, root, inner and leaf, each of which takes the
    // colour.
    assertEquals(3, bg.size());
    assertEquals(Color.BLUE, leaf.getBackground());
    Utils.setForeground(root, Color.RED);
    assertEquals(Color.RED, leaf.getForeground());
    assertEquals(Color.RED, inner.getForeground());
  }

  @Test
  void integerMaths() {
    assertEquals(6, Utils.gcd(12, 18));
    assertEquals(12, Utils.lcm(4, 6));
    // The figures fit the Cantor pairing (a + b)(a + b + 1) / 2 + b: for 2 and 3 that is 15 + 3 =
    // 18.
    assertEquals(18, Utils.pair(2, 3));
    assertEquals(new AbstractMap.SimpleEntry<>(2, 3), Utils.unpair(18));
    assertEquals(2, Utils.first(18));
    assertEquals(3, Utils.second(18));
  }

  @Test
  void lcmDoesNotOverflow() {
    // 50000 * 50000 = 2,500,000,000 is beyond Integer.MAX_VALUE, yet the expected result is 50000.
    assertEquals(50000, Utils.lcm(50000, 50000));
  }

  @Test
  void unpairLargePairs() {
    // By the same pairing this is 30000 * 30001 / 2 = 450,015,000, which unpair must split back
    // into 30000 and 0.
    int z = Utils.pair(30000, 0);
    assertEquals("30000=0", Utils.unpair(z).toString());
    assertEquals(30000, Utils.first(z));
    assertEquals(0, Utils.second(z));
  }
}
