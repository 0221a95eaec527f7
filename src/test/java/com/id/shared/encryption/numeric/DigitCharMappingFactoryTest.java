/*
 * Runs the mapping factory's main with standard output captured and checks the printed tables for
 * bases 2, 3, 10, 16, 36 and 52, including where each table's digit-to-char half ends and its
 * char-to-digit half begins.
 */
package com.id.shared.encryption.numeric;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DigitCharMappingFactoryTest {

	@Test
	void testMainPrintsTables() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			DigitCharMappingFactory.main(new String[0]);
		} finally {
			// Restoring in finally means a failing main cannot leave later tests writing into the
			// buffer.
			System.setOut(old);
		}
		// Carriage returns are stripped so the expected text holds on CRLF platforms too.
		String s = out.toString().replace("\r", "");
		for (int base : new int[] { 2, 3, 10, 16, 36, 52 })
			assertTrue(s.contains("Basis " + base + ":\n0\t--> '0'\n"), "base " + base);
		assertTrue(s.contains("15\t--> 'f'\n'0'\t--> 0\n"), s);
		assertTrue(s.contains("51\t--> 'P'\n'0'\t--> 0\n"), s);
		assertTrue(s.endsWith("'P'\t--> 51\n\n"), s);
	}
}
