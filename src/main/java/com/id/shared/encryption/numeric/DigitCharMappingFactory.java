/*
 * Creates standard digit-character mappings, either plain or with 'o' and 'O' removed. Also prints
 * a console demo of both lookup directions for several bases.
 */
package com.id.shared.encryption.numeric;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class DigitCharMappingFactory {
	public static DigitCharMapping getStandardMapping(int base)
			throws DigitCharMappingException {
		return new DigitCharMappingImpl(base);
	}

	/**
	 * Asks for two more digits than wanted, then subtracts one for each of 'o' and 'O' that the
	 * larger mapping lacks, rebuilds the mapping, and removes both letters. For example, 30
	 * becomes 32, which holds 'o' (digit 24) but not 'O', so the mapping is rebuilt with 31 and
	 * removing 'o' leaves 30. Any input above 60 asks for more than 62 digits and throws.
	 */
	public static DigitCharMapping getStandardMappingWithoutO(int providedBase)
			throws DigitCharMappingException {
		final int ADD_NUMBER_OF_GIVEN_CHARS_WITH_ONE_RESTRICTION = 2;

		int correctedBase = providedBase
				+ ADD_NUMBER_OF_GIVEN_CHARS_WITH_ONE_RESTRICTION;
		int testBaseForO = correctedBase;
		DigitCharMappingImpl dcm = new DigitCharMappingImpl(testBaseForO);
		if (!dcm.charIsDefined('o'))
			testBaseForO--;
		if (!dcm.charIsDefined('O'))
			testBaseForO--;

		if (testBaseForO != correctedBase)
			dcm = new DigitCharMappingImpl(testBaseForO);
		dcm.remove('o');
		dcm.remove('O');

		return dcm;
	}


	public static void main(String[] args) {

		test(2);
		test(3);
		test(10);
		test(16);
		test(36);
		test(52);
	}

	/**
	 * Prints digit to character for each digit below base, then each defined character back to its
	 * digit.
	 */
	public static void test(int base) {
		System.out.println("Basis " + base + ":");
		try {
			final DigitCharMapping dcm = getStandardMapping(base);

			for (int digit = 0; digit < base; ++digit)
				System.out.println("" + digit + "\t--> '"
						+ dcm.charFromDigit(digit) + "'");

			// Sorts characters by their digit value, so the reverse listing prints in digit order.
			final TreeSet ts = new TreeSet(new Comparator() {
				public int compare(Object c1, Object c2) {
					try {
						int d1 = dcm.digitFromChar(((Character) c1).charValue());
						int d2 = dcm.digitFromChar(((Character) c2).charValue());
						int delta = d1 - d2;
						return delta;
					} catch (DigitCharMappingException e) {
						e.printStackTrace();
						return 0;
					}
				}
			});

			ts.addAll(dcm.definedChars());
			final Iterator it = ts.iterator();
			while (it.hasNext()) {
				final char c = ((Character) it.next()).charValue();
				System.out.println("'" + c + "'\t--> "
						+ dcm.digitFromChar(c));
			}
		} catch (DigitCharMappingException e1) {
			e1.printStackTrace();
		}
		System.out.println("");
	}
}
