/*
 * Pins down TextUtils, a broad set of static string helpers plus instance converters for operator
 * syntax. It covers padding, substitution with and without bounding delimiters, XML and umlaut
 * escaping, accent normalization, counted searching, regex building, trimming, lenient parsing,
 * splitting and joining, digests, bounded substrings and case handling. Tests wrapped in
 * assertTimeoutPreemptively make sure that an empty search string or an empty replacement ends the
 * loop.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TextUtilsTest
{
    @Test
    void testPaddingReplaceUmlautsAndDivider()
    {
        assertEquals("   ", TextUtils.space(3));
        assertEquals("ababab", TextUtils.repeat("ab", 3));
        // The separator char goes only between copies, never after the last one.
        assertEquals("x,x,x", TextUtils.repeat("x", ',', 3));
        // With the flag false, the value is padded on the left to length 4; with true, as in the
        // next line, a longer value is cut to 4.
        assertEquals("00ab", TextUtils.fillData("ab", '0', 4, false));
        assertEquals("abcd", TextUtils.fillData("abcdef", '0', 4, true));
        StringBuilder sb = new StringBuilder();
        TextUtils.indent(2, "  ", sb);
        // indent writes a newline followed by the indent string twice.
        assertEquals("\n    ", sb.toString());
        assertEquals("a-b-c", TextUtils.subst("a.b.c", ".", "-"));
        assertEquals("abc", TextUtils.deleteSubString("a.b.c", "."));
        assertEquals("abc", TextUtils.deleteCharacters("a-b_c", "-_"));
        assertEquals("Groesse", TextUtils.replaceUmlaute("Gr\u00f6\u00dfe"));
        // The = divider is escaped as its percent code, and the reverse call restores it.
        assertEquals("a%3Db", TextUtils.escapeInternalDivider("a=b"));
        assertEquals("a=b", TextUtils.unescapeInternalDivider("a%3Db"));
    }

    @Test
    void testSubstEmptySearchStringLeavesText()
    {
        assertEquals("abc", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> TextUtils.subst("abc", "", "x")));
    }

    @Test
    void testBoundedSubst()
    {
        // Only occurrences bounded by a blank, or by the start or end of the text, are replaced,
        // so the cat inside concat stays.
        assertEquals("dog concat dog", TextUtils.subst("cat concat cat", "cat", " ", " ", "dog"));
        StringBuilder sb = new StringBuilder("a,b,ab,b");
        // Returns the number of replacements: the b in ab has no comma before it, so only two of
        // the three b are replaced.
        assertEquals(2, TextUtils.subst(sb, "b", ",", ",", "X", false));
        assertEquals("a,X,ab,X", sb.toString());
    }

    @Test
    void testBoundedSubstSwapTokensEmptyReplacement()
    {
        // With the last flag true and an empty replacement, the call still ends; it removes b and
        // keeps both commas.
        assertEquals("a,,c", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> TextUtils.subst("a,b,c", "b", ",", ",", "", true)));
    }

    @Test
    void testXmlSpecialCharactersAndOperators()
    {
        assertEquals("&lt;a &amp; &apos;b&apos;&gt;", TextUtils.makeXMLConform("<a & 'b'>"));
        assertEquals("&#228;", TextUtils.makeXMLConformDE("\u00e4"));
        String w = TextUtils.convert2Wingert("Gr\u00f6\u00dfe \u00ae\u2082");
        // The reverse conversion restores the umlaut and ß, but the subscript two stays a plain 2.
        assertEquals("Gr&3&0e @2", w);
        assertEquals("Gr\u00f6\u00dfe \u00ae2", TextUtils.convertFromWingert(w));
        TextUtils t = new TextUtils();
        // The dotted words .eq., .le. and .at. and the token <> become =, <=, | and !=; the export
        // maps >= to .ge. and = to .eq.
        assertEquals("a=1|b!=2<=3", t.importIDLogikConform("a.eq.1.at.b<>2.le.3"));
        assertEquals("a.ge.1.at.b.eq.2", t.exportIDLogikConform("a>=1|b=2"));
    }

    @Test
    void testImportOperatorsOnlyLiteral()
    {
        TextUtils t = new TextUtils();
        // An operator word is replaced only together with its surrounding dots, so the at in
        // category and data and the ge in xgex stay.
        assertEquals("category", t.importIDLogikConform("category"));
        assertEquals("data=5", t.importIDLogikConform("data.eq.5"));
        assertEquals("xgex", t.importIDLogikConform("xgex"));
    }

    @Test
    void testAccentsAndCkzPermutations()
    {
        assertEquals("Creme brulee", TextUtils.normalizeAccents("Cr\u00e8me br\u00fbl\u00e9e"));
        assertTrue(TextUtils.containsNormalizableAccent("\u00e9"));
        assertEquals('n', TextUtils.normalizeAccents('\u00f1'));
        // For a word containing Z, a variant with C in its place follows the original; Haus gets
        // no variants.
        assertArrayEquals(new String[] { "Zeit", "Ceit" }, TextUtils.createSmartCkzPermutations("Zeit", false));
        assertArrayEquals(new String[] { "Haus" }, TextUtils.createSmartCkzPermutations("Haus", false));
    }

    @Test
    void testSearchAndCompare()
    {
        assertEquals(3, TextUtils.frequency("banana", 'a'));
        // The third a counted from the start is at 5, and the third counted from the end is at 1;
        // asking for a fourth from the end gives -1.
        assertEquals(5, TextUtils.countedFirstIndexOf("banana", 'a', 3));
        assertEquals(1, TextUtils.countedLastIndexOf("banana", 'a', 3));
        assertEquals(-1, TextUtils.countedLastIndexOf("banana", 'a', 4));
        // Fields are counted from 0, and an index past the last field gives null.
        assertEquals("b", TextUtils.getField("a;b;c", ';', 1));
        assertNull(TextUtils.getField("a;b;c", ';', 3));
        // Gives the first index where the texts differ; with the flag false case is ignored, and
        // texts that are then equal give -1.
        assertEquals(2, TextUtils.indexOfFirstDifference("ABCD", "AB3E"));
        assertEquals(-1, TextUtils.indexOfFirstDifference("ab", "AB", false));
        assertTrue(TextUtils.startsWithIgnoreCase("Hello", "he"));
        assertTrue(TextUtils.endsWithIgnoreCase("Hello", "LO"));
        assertTrue(TextUtils.containsAtLeastOneOf("hello", "x", "ll"));
        assertFalse(TextUtils.containsAtLeastOneOf("hello", "x"));
    }

    @Test
    void testCountedLastIndexOfCriterionUpToLength()
    {
        // A count equal to the number of occurrences reaches index 0.
        assertEquals(0, TextUtils.countedLastIndexOf("a", 'a', 1));
        assertEquals(0, TextUtils.countedLastIndexOf("aaa", 'a', 3));
    }

    @Test
    void testRegexTrimAndEmptyHelpers()
    {
        String re = TextUtils.createRegularExpressionFromString("a.b");
        assertTrue("a.b".matches(re));
        assertFalse("axb".matches(re));
        assertEquals("a\\-\\]", TextUtils.createRegularExpressionFromString4inBracketUse("a-]"));
        // Blanks and the given characters are stripped from both ends; in the two-argument form,
        // the first string is stripped from the start and the second from the end.
        assertEquals("ab", TextUtils.trim(" --ab- ", "-"));
        assertEquals("ab", TextUtils.trim("*ab#", "*", "#"));
        assertEquals("abc", TextUtils.trimRight("abcxx", "x"));
        // Only the leading blank entries are dropped; the trailing empty entry remains.
        assertArrayEquals(new String[] { "a", "" }, TextUtils.trimLeft(new String[] { "", " ", "a", "" }));
        assertTrue(TextUtils.isEmpty(" "));
        assertTrue(TextUtils.isEmpty(new String[] { "", " " }, -1));
        assertEquals("", TextUtils.convertNullString(null));
        // A null number gives the default, and Boolean.TRUE becomes 1.
        assertEquals("d", TextUtils.getString((Integer) null, "d"));
        assertEquals("1", TextUtils.getString(Boolean.TRUE, ""));
    }

    @Test
    void testNumberAndBooleanParsing()
    {
        assertEquals(12, TextUtils.getIntFromString("12", 0));
        assertEquals(7, TextUtils.getIntFromString("x", 7));
        // Unparsable text gives the default, or null in the one-argument form.
        assertNull(TextUtils.getIntFromString("x"));
        assertEquals(3.5, TextUtils.getDoubleFromString("3,5", 0));
        assertTrue(TextUtils.getBoolFromString("yes"));
        // no gives false even with the default true, and an unknown word gives the default null.
        assertFalse(TextUtils.getBoolFromString("no", true));
        assertNull(TextUtils.getBooleanFromString("foo", null));
        assertFalse(TextUtils.strToBool("nein"));
        assertTrue(TextUtils.strToBool("x"));
        // A sign and a decimal comma are accepted, but a separator with no digits after it is not.
        assertTrue(TextUtils.isNumeric("-3,14"));
        assertFalse(TextUtils.isNumeric("1."));
        // Each run of digits becomes one number.
        assertEquals(List.of(12, 3), TextUtils.extractNumbers("a12b3"));
    }

    @Test
    void testSplitJoinAndProperties()
    {
        // The default separator is the pipe, and the empty field between two pipes is kept.
        assertArrayEquals(new String[] { "a", "b", "", "c" }, TextUtils.getStringAsArray("a|b||c"));
        assertArrayEquals(new String[] { "a", "b" }, TextUtils.getStringAsArray("a;b", ";"));
        // With the flag true, the empty field is dropped, and the set merges the repeated a.
        assertEquals(Set.of("a", "b"), TextUtils.getStringAsSet("a,,b,a", ",", true));
        assertEquals("a|b", TextUtils.getArrayAsString(new String[] { "a", "b" }, null));
        // A backslash before = escapes it, so d=a stays one field, with the backslash removed.
        assertArrayEquals(new String[] { "d=a", "x" }, TextUtils.splitAsArray("d\\=a=x", '='));
        // Null elements are skipped when joining.
        assertEquals("a,b", TextUtils.toString(Arrays.asList("a", null, "b"), ","));
        assertEquals("2", TextUtils.getNamedValue("B", new String[] { "a=1", "b=2" }));
        Properties p = TextUtils.getProperties("a=1;b", ";", "=");
        assertEquals("1", p.getProperty("a"));
        assertEquals("", p.getProperty("b"));
        // The result holds the bare entry env and the key set to true; k2, set to false, is left
        // out.
        assertEquals(Set.of("env", "k1"), TextUtils.parseListOrMap("{env, k1 = true, k2 = false}"));
        // The braced settings are cut out of the text and stored in the given properties, here c =
        // 3.
        assertEquals("xy", TextUtils.extractParameterSettings("x{c = 3}y", p));
        assertEquals("3", p.getProperty("c"));
    }

    @Test
    void testGetDelimEscapesRegexSeparators()
    {
        // Separators are taken literally rather than as regular expressions, so ||, +-, . and +
        // each split once.
        assertArrayEquals(new String[] { "a", "b", "c" }, TextUtils.getStringAsArray("a||b||c", "||"));
        assertArrayEquals(new String[] { "a", "b" }, TextUtils.getStringAsArray("a+-b", "+-"));
        assertArrayEquals(new String[] { "a", "b" }, SimpleUtils.getStringAsArray("a.b", "."));
        assertArrayEquals(new String[] { "a", "b" }, SimpleUtils.getStringAsArray("a+b", "+"));
    }

    @Test
    void testDigests()
    {
        // The digests come back as lowercase hex strings of 32, 40 and 64 characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", TextUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", TextUtils.sha1("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", TextUtils.sha256("abc"));
        assertEquals(TextUtils.sha1("abc"), TextUtils.getMessageDigest("abc", TextUtils.SHA1));
        // The random string has exactly the requested length and uses only printable ASCII, space
        // through tilde.
        assertTrue(TextUtils.getRandomString(20).matches("[\\x20-\\x7e]{20}"));
    }

    @Test
    void testMd5KeepsLeadingZeros()
    {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", TextUtils.md5(""));
    }

    @Test
    void testSubstrings()
    {
        // Reversed bounds are swapped and out-of-range bounds are clamped, so (3, 1) gives el and
        // (-2, 99) the whole text.
        assertEquals("el", TextUtils.safeSubstring("hello", 3, 1));
        assertEquals("hello", TextUtils.safeSubstring("hello", -2, 99));
        assertEquals("el", TextUtils.safeSubstringLen("hello", 1, 2));
        // A part longer than 4 keeps its first 2 and last 2 characters with a space, three dots
        // and a space between them.
        assertEquals("ab ... ij", TextUtils.limitedSubstring("abcdefghij", 0, -1, 4));
        // A text longer than the limit is cut so that, with three dots appended, it is exactly 5
        // long; shorter texts come back unchanged.
        assertEquals("ab...", TextUtils.limitedString("abcdef", 5));
        assertEquals("abc", TextUtils.limitedString("abc", 5));
        // Returns the text between each pair of markers; the later test shows that multi-character
        // markers work the same way.
        assertArrayEquals(new String[] { "a", "b" }, TextUtils.extractStrings("[a]x[b]", "[", "]"));
    }

    @Test
    void testSubstringStartAtOrAfterEndIsEmpty()
    {
        // A start at or after the end gives an empty string rather than an exception.
        assertEquals("", TextUtils.safeSubstringLen("hello", 5, 2));
        assertEquals("", TextUtils.limitedSubstring("hello", 5, -1, 4));
    }

    @Test
    void testLimitedStringShortInputAndLongMarkers()
    {
        assertEquals("ab", TextUtils.limitedString("ab", 2));
        assertArrayEquals(new String[] { "a", "b" }, TextUtils.extractStrings("x<<a>>y<<b>>", "<<", ">>"));
    }

    @Test
    void testCaseWordsRatioAndHex()
    {
        assertEquals("Hello", TextUtils.capitalize("hELLO"));
        // Underscores are dropped and the next letter is upper-cased; with false, the first letter
        // is upper-cased too and the rest of each part is lower-cased.
        assertEquals("fooBarBaz", TextUtils.camelize("foo_bar_baz"));
        assertEquals("FooBar", TextUtils.camelize("FOO_bar", false));
        assertTrue(TextUtils.isAllUpperCase("ABC"));
        assertFalse(TextUtils.isAllLowerCase("abC"));
        assertTrue(TextUtils.isCapitalized("Hello"));
        // Haus and boot are removed because both are contained in Hausboot.
        assertEquals("Hausboot", TextUtils.deleteRedundantWords("Haus Hausboot boot", 3, 3));
        // Two letters out of four non-blank characters gives 0.5; the blank is not counted.
        assertEquals(0.5f, TextUtils.getLetterRatio("ab 12"));
        // Each char becomes four hex digits and each byte two, with entries separated by a blank.
        assertEquals("0061 00b6", TextUtils.toHexString("a\u00b6"));
        assertEquals("01 ab", TextUtils.toHexString(new byte[] { 1, (byte) 0xab }, 0));
    }
}
