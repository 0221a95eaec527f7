/*
 * Pins down the string helpers in SimpleUtils: blank checks, lenient number and boolean parsing
 * with decimal commas, splitting and joining on literal separators, formatting of codes by
 * country, date parsing in several layouts with day and year arithmetic, and replaceAll. The later
 * tests cover edge cases such as empty first elements, multi-character separators and replacements
 * that contain the search text.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class SimpleUtilsTest
{
	@Test
	void testConversionsAndBlankChecks()
	{
		assertTrue(SimpleUtils.isEmpty(" "));
		assertTrue(SimpleUtils.isEmpty(new String[0]));
		assertFalse(SimpleUtils.strToBool("NEIN"));
		// With explicit word lists, a word from the first list gives true and a word from the
		// second gives false.
		assertTrue(SimpleUtils.strToBool("ja", new String[] { "ja" }, new String[] { "x" }));
		assertFalse(SimpleUtils.strToBool("x", new String[] { "ja" }, new String[] { "x" }));
		// The leading space makes the text unparsable, so the default 1 comes back rather than 5.
		assertEquals(1, SimpleUtils.getIntFromString(" 5", 1));
		assertEquals(3.5f, SimpleUtils.getFloatFromString("3,5", 0f));
		assertTrue(SimpleUtils.getBoolFromString(" true "));
		assertEquals(0, SimpleUtils.StrToIntEx("x"));
		assertEquals(2.5, SimpleUtils.StrToDoubleEx("2,5"));
		assertEquals("1.2", SimpleUtils.CommaToPunkt("1,2"));
		assertEquals("", SimpleUtils.convertNullString(null));
	}

	@Test
	void testSplitAndJoin()
	{
		assertArrayEquals(new String[] { "a", "b", "" }, SimpleUtils.getStringAsArray("a|b|"));
		// The input is trimmed and the empty field between ;; becomes the placeholder -; with the
		// flag true, as in the next line, a placeholder follows the last token.
		assertArrayEquals(new String[] { "a", "-", "b" }, SimpleUtils.myTokenizer(" a;;b ", ";", false, "-"));
		assertArrayEquals(new String[] { "a", "b", "-" }, SimpleUtils.myTokenizer("a;b", ";", true, "-"));
		assertArrayEquals(new String[] { "a", "b" }, SimpleUtils.ArrayFromString("a; ;b", ";", true));
		// A null element joins as an empty string, which leaves two separators side by side.
		assertEquals("a,,b", SimpleUtils.ArrayToString(",", new String[] { "a", null, "b" }));
		assertEquals("a,b", SimpleUtils.ArrayToStringTrim(",", new String[] { " a ", "b " }));
		assertEquals("TRUE;FALSE", SimpleUtils.BooleansToString(";", new boolean[] { true, false }));
		assertEquals("2", SimpleUtils.getNamedValue("B", new String[] { "a=1", "b=2" }));
		// The empty pair between ;; is skipped, and a key without = maps to the empty string.
		Properties p = SimpleUtils.getProperties("a=1;;b", ";", "=");
		assertEquals("1", p.getProperty("a"));
		assertEquals("", p.getProperty("b"));
	}

	@Test
	void testJoinKeepsEmptyFirstElement()
	{
		// An empty, null or blank first element still emits its separator, so each result starts
		// with a comma.
		assertEquals(",b", SimpleUtils.ArrayToString(",", new String[] { "", "b" }));
		assertEquals(",b", SimpleUtils.ArrayToString(",", new String[] { null, "b" }));
		assertEquals(",b", SimpleUtils.ArrayToStringTrim(",", new String[] { " ", "b" }));
	}

	@Test
	void testMyTokenizerMultiCharSeparator()
	{
		// The two-character separator ;; counts as one delimiter, so no empty token appears
		// between a and b.
		assertArrayEquals(new String[] { "a", "b" }, SimpleUtils.myTokenizer("a;;b", ";;", false, ""));
		assertArrayEquals(new String[] { "a", "b" }, SimpleUtils.ArrayFromString("a;;b", ";;", false));
		assertEquals("1-234;;5-678", SimpleUtils.formatCodes("1234;;5678", ";;", "de"));
	}

	@Test
	void testFormatCodes()
	{
		// With country de, 12345 becomes 1-234.5; with ch, the six digits of the next line become
		// pairs joined by dots.
		assertEquals("1-234.5", SimpleUtils.formatCode("12345", "de"));
		assertEquals("12.34.56", SimpleUtils.formatCode("123456", "ch"));
		// Without a country, the letters get a dot before the last one, and the part after the
		// colon is kept.
		assertEquals("ABC.D:x", SimpleUtils.formatCode("ABCD:x"));
		assertTrue(SimpleUtils.isAtc("A10BA01"));
		assertEquals("A10BA01", SimpleUtils.formatCode("A10BA01"));
		assertEquals("1-234.5,ABC.D", SimpleUtils.formatCodes("12345,ABCD", ",", null));
		// Upper-case DE maps to an empty string, while lower-case at comes back unchanged.
		assertEquals("", SimpleUtils.convertCountryGrouperFormat("DE"));
		assertEquals("at", SimpleUtils.convertCountryGrouperFormat("at"));
	}

	@Test
	void testDatesAndReplaceAll()
	{
		long d = SimpleUtils.String2Date("24.12.2020");
		assertEquals("24.12.2020", SimpleUtils.DateToString(d));
		// An impossible date such as 31 February gives the UNGUELTIGES_DATUM marker instead of
		// rolling over.
		assertEquals(SimpleUtils.UNGUELTIGES_DATUM, SimpleUtils.String2Date("31.02.2020"));
		long a = SimpleUtils.String2Date("20200101");
		long b = SimpleUtils.String2Date("2020-01-11");
		// From 20200101 to 2020-01-11 is 10 days; differenzInTagen takes its arguments in the
		// opposite order and also gives 10.
		assertEquals(10, SimpleUtils.diffDays(a, b));
		assertEquals(10, SimpleUtils.differenzInTagen(b, a));
		// One day short of 20 years counts as 19 full years.
		assertEquals(19, SimpleUtils.differenzInJahren(SimpleUtils.String2Date("15.06.2000"), SimpleUtils.String2Date("14.06.2020")));
		assertTrue(SimpleUtils.isSameDay(SimpleUtils.String2Date("2020-01-01T08:00:00"), SimpleUtils.String2Date("01.01.2020 23:00:00")));
		assertEquals("01.02.2020", SimpleUtils.DateToString(SimpleUtils.addDate(SimpleUtils.String2Date("31.01.2020"), 1)));
		assertEquals("a+b+c", SimpleUtils.replaceAll("a-b-c", "-", "+"));
	}

	@Test
	void testIsSameDayTwentyThreeHoursApart()
	{
		// Times 23 hours apart still count as the same day because they share the calendar date.
		assertTrue(SimpleUtils.isSameDay(SimpleUtils.String2Date("01.01.2020 00:30:00"), SimpleUtils.String2Date("01.01.2020 23:30:00")));
	}

	@Test
	void testReplaceAllCaseAndProgress()
	{
		assertEquals("AxC", SimpleUtils.replaceAll("ABC", "B", "x"));
		// The search resumes after the inserted text, so abb gives ab rather than collapsing to a.
		assertEquals("ab", SimpleUtils.replaceAll("abb", "ab", "a"));
		// The timeouts fail the test if a replacement containing the search text, or an empty
		// search string, makes the loop run forever.
		assertEquals("xaa", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> SimpleUtils.replaceAll("xa", "a", "aa")));
		assertEquals("abc", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> SimpleUtils.replaceAll("abc", "", "x")));
	}
}
