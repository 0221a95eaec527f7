/*
 * Converts non-negative BigIntegers to and from strings in a chosen base through a
 * DigitCharMapping, with the most significant digit first. Static helpers convert between
 * BigInteger, unsigned big-endian byte arrays and BitSets. An unsupported base or unmapped digit
 * surfaces as NumberCoderException.
 */
package com.id.shared.encryption.numeric;

import java.math.BigInteger;
import java.util.BitSet;

public class NumberCoder {
	private int base;

	private DigitCharMapping dcm;

	public NumberCoder(int pBase) throws NumberCoderException {
		this.base = pBase;
		try {
			dcm = DigitCharMappingFactory.getStandardMapping(pBase);
		} catch (DigitCharMappingException e) {
			throw new NumberCoderException();
		}
	}

	public NumberCoder(int pBase, boolean withOutO) throws NumberCoderException {
		this.base = pBase;
		try {
			if (withOutO) {
				dcm = DigitCharMappingFactory.getStandardMappingWithoutO(pBase);
			} else {
				dcm = DigitCharMappingFactory.getStandardMapping(pBase);
			}
			// Takes the effective base from the mapping. The check below rejects any request whose
			// mapping ended up with a different size.
			base = dcm.base();
		} catch (DigitCharMappingException e) {
			throw new NumberCoderException();
		}

		if (base != pBase)
			throw new NumberCoderException();
	}

	public String number2String(BigInteger n) throws NumberCoderException {
		return number2String(n, 0);
	}

	public String number2String(BigInteger n, int MinLength)
			throws NumberCoderException {
		try {

			final StringBuffer s = new StringBuffer();
			// The divisor comes from the mapping, not from the base field.
			final BigInteger bbase = int2BigInt(dcm.base());
			// The loop runs only while n > 0, so zero and negative numbers give "" or only
			// padding. Digits are collected least significant first and reversed at the end. For
			// example, in base 16, 255 gives 'f','f', which becomes "ff". With MinLength 4 the
			// buffer becomes "ff00", reversed to "00ff".
			while (n.compareTo(BigInteger.ZERO) == 1) {

				final BigInteger dig = n.mod(bbase);

				final char c = dcm.charFromDigit(dig.intValue());
				s.append(c);

				n = n.divide(bbase);
			}

			if (MinLength > 0) {
				final char c = dcm.charFromDigit(0);
				while (MinLength > s.length())
					s.append(c);
			}


			s.reverse();
			return s.toString();
		} catch (DigitCharMappingException e) {
			throw new NumberCoderException();
		}
	}

	public BigInteger string2Number(String s) throws NumberCoderException {
		try {

			// An empty string decodes to zero. A null string throws NullPointerException.
			if (s.length() == 0)
				return new BigInteger("0");
			BigInteger n = new BigInteger("0");
			final BigInteger b = int2BigInt(dcm.base());
			for (int i = 0; i < s.length(); ++i) {
				// Horner's method. For example, "ff" in base 16 gives 0*16+15 = 15, then 15*16+15
				// = 255. Letters are case-sensitive, so 'F' is not a digit in base 16.
				n = (n.multiply(b)).add(dcm.bigIntegerDigitFromChar(s.charAt(i)));
			}
			return n;
		} catch (DigitCharMappingException e) {
			throw new NumberCoderException();
		}
	}

	BigInteger int2BigInt(int i) {
		return new BigInteger(Integer.toString(i));
	}

	/**
	 * Reads bytes as unsigned big-endian. When the top bit is set, a zero byte is prepended, so
	 * {(byte)0xFF} becomes 255 instead of -1. An empty array makes the BigInteger constructor
	 * throw NumberFormatException.
	 */
	public static BigInteger bytesToBigInt(byte[] bytes) {

		if (bytes.length > 0 && bytes[0] < 0) {

			byte[] correctedVal = new byte[bytes.length + 1];
			correctedVal[0] = 0x00;
			for (int i = 0; i < bytes.length; i++)
				correctedVal[i + 1] = bytes[i];

			bytes = correctedVal;
		}

		return new BigInteger(bytes);
	}

	/**
	 * Negative numbers are rejected. toByteArray adds a zero sign byte when the top bit is set,
	 * and that byte is stripped here, so 255 gives {-1}. Zero stays {0}.
	 */
	public static byte[] bigIntToBytes(BigInteger n) throws NumberCoderException {
		byte[] bytes = null;

		if (n.compareTo(BigInteger.ZERO) < 0)
			throw new NumberCoderException();


		bytes = n.toByteArray();

		int vLen = bytes.length;
		if (vLen > 1 && bytes[0] == 0) {
			byte[] newVal = new byte[vLen - 1];
			for (int i = 1; i < vLen; i++)
				newVal[i - 1] = bytes[i];
			bytes = newVal;
		}

		return bytes;
	}

	/**
	 * Left-pads with zeros up to wantedSize, so 255 with size 3 gives {0,0,-1}. Longer results are
	 * returned whole, not truncated.
	 */
	public static byte[] bigIntToBytes(BigInteger n, int wantedSize)
			throws NumberCoderException {
		byte[] val = bigIntToBytes(n);
		byte[] newVal = val;
		boolean useNewVal = false;

		int vLen = val.length;

		if (vLen < wantedSize) {
			newVal = new byte[wantedSize];
			int aleadingZeros = wantedSize - vLen;
			for (int i = 0; i < wantedSize; i++) {
				if (i < aleadingZeros)
					newVal[i] = 0x00;
				else
					newVal[i] = val[i - aleadingZeros];
			}
			val = newVal;
		}

		return val;
	}

	/**
	 * Bit i of the BitSet becomes bit i of the number. nextSetBit visits only the set bits, in
	 * rising order.
	 */
	public static BigInteger bitSetToBigInt(BitSet b) {
		BigInteger n = BigInteger.ZERO;
		for (int i = -1; (i = b.nextSetBit(i + 1)) >= 0;)
			n = n.setBit(i);

		return n;
	}

	/**
	 * The inverse of bitSetToBigInt. Zero or negative input returns an empty BitSet.
	 */
	public static BitSet bigIntToBitSet(BigInteger n) {

		BitSet b = new BitSet();
		int i = 0;
		while (n.compareTo(BigInteger.ZERO) > 0) {
			if (n.testBit(0))
				b.set(i);
			n = n.shiftRight(1);
			++i;
		}

		return b;
	}

	/**
	 * Round-trips a 1000-bit number through base 62 and prints each form with its length.
	 */
	public static void main(String[] args) {
		try {
			final NumberCoder nc = new NumberCoder(62);
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < 100; ++i)
				sb.append("1010010111");
			System.out.println("String: (Stellen=" + sb.length() + ")\n"
					+ sb.toString());

			BigInteger n = new BigInteger("0");
			final BigInteger one = new BigInteger("1");
			for (int i = 0; i < sb.length(); ++i) {
				n = n.shiftLeft(1);
				if (sb.charAt(i) == '1')
					n = n.add(one);
			}
			System.out.println("Als Zahl (Basis 10): (Stellen="
					+ n.toString().length() + ")\n" + n);

			final String s10 = nc.number2String(n);
			System.out.println("Als Zahl (Basis 62) (Stellen=" + s10.length()
					+ ")\n" + s10);

			final BigInteger n62 = nc.string2Number(s10);
			System.out.println("Als Zahl (Basis 10 dekodiert) (Stellen="
					+ n62.toString().length() + ")\n" + n62);
		} catch (NumberCoderException e1) {
			e1.printStackTrace();
		}
	}
}
