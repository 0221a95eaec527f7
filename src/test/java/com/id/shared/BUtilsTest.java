/*
 * Checks that BSleep.doSleep waits at least the given milliseconds, and that a stack trace becomes
 * one BStringList row per frame or, when appended with an indent, indented rows.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BUtilsTest {

	/** BSleep.doSleep waits; a stack trace goes into a BStringList, one indented row per frame. */
	@SuppressWarnings("deprecation")
	@Test
	void sleepAndStackTrace() {
		long start = System.nanoTime();
		BSleep.doSleep(50);
		// 50 ms is 50,000,000 ns.
		assertTrue(System.nanoTime() - start >= 50_000_000L);

		StackTraceElement[] trace = new Throwable().getStackTrace();
		BStringList list = BUtils.strackTrace2StringList(trace);
		assertEquals(trace.length, list.getCount());
		assertEquals(trace[0].toString(), list.get(0));
		// Appends to the same list with an indent of 2, so row trace.length is the first frame
		// prefixed by two spaces.
		BStringList more = BUtils.stackTrace2BStringList(list, trace, 2);
		assertSame(list, more);
		assertEquals("  " + trace[0], more.get(trace.length));
	}
}
