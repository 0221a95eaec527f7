/*
 * Round-trips numbers through base-62 and base-60-without-'o' coders, checks unsigned byte
 * conversion with and without fixed width, and parses the text that NumberCoder.main prints.
 */
package com.id.shared.encryption.numeric;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class NumberCoderTest {

	@Test
	void testEncodeDecode() throws Exception {
		BigInteger n = new BigInteger("123456789012345678901234567890");
		NumberCoder nc = new NumberCoder(62);
		String s = nc.number2String(n);
		assertTrue(s.matches("[0-9a-zA-Z]+") && s.length() < 20, s);
		assertEquals(n, nc.string2Number(s));
		// 61 is the highest base-62 digit and must print as 'Z', left-padded with '0' to three
		// places.
		assertEquals("00Z", nc.number2String(BigInteger.valueOf(61), 3));

		// A top byte of 0x80 must be read as unsigned, giving 0x800001 rather than a negative
		// value; bigIntToBytes returns three bytes, or four with a leading zero when width 4 is
		// asked for.
		byte[] bytes = { (byte) 0x80, 0, 1 };
		BigInteger b = NumberCoder.bytesToBigInt(bytes);
		assertEquals(0x800001, b.intValue());
		assertArrayEquals(bytes, NumberCoder.bigIntToBytes(b));
		assertArrayEquals(new byte[] { 0, (byte) 0x80, 0, 1 }, NumberCoder.bigIntToBytes(b, 4));

		NumberCoder noO = new NumberCoder(60, true);
		DigitCharMapping m = DigitCharMappingFactory.getStandardMappingWithoutO(60);
		assertEquals(60, m.base());
		assertFalse(m.charIsDefined('o') || m.charIsDefined('O'));
		// Encoding n to the fifth power gives a long string over which the absence of 'o' and 'O'
		// is checked.
		String t = noO.number2String(n.pow(5));
		assertFalse(t.contains("o") || t.contains("O"), t);
		assertEquals(n.pow(5), noO.string2Number(t));
	}

	@Test
	void testMainPrintsNumberInBases() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			NumberCoder.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// \R splits on any line break; lines[2] and lines[6] are not checked.
		String[] lines = out.toString().split("\\R");
		assertEquals("String: (Stellen=1000)", lines[0]);
		// The second line is read as binary, and both the decimal lines and the base-62 line must
		// give back that same number.
		BigInteger n = new BigInteger(lines[1], 2);
		assertEquals(n.toString(), lines[3]);
		assertTrue(lines[4].startsWith("Als Zahl (Basis 62)"), lines[4]);
		assertEquals(n, new NumberCoder(62).string2Number(lines[5]));
		assertEquals(n.toString(), lines[7]);
	}
}
