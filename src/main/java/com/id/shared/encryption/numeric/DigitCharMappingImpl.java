/*
 * Default mapping: digits 0-9 map to '0'-'9', 10-35 to 'a'-'z', and 36-61 to 'A'-'Z'. Only the
 * first base digits are filled. Two HashMaps hold the two directions and must always change
 * together. remove deletes one character and shifts every higher digit down by one, so digits stay
 * contiguous from 0.
 */
package com.id.shared.encryption.numeric;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;


class DigitCharMappingImpl implements DigitCharMapping {
	private int base;

	private HashMap digit2charMap, char2digitMap;

	DigitCharMappingImpl(int pBase) throws DigitCharMappingException {
		// 10 + 27 + 25 is 62, the largest base accepted. Base 0 is allowed and gives empty maps.
		if (pBase < 0 || pBase > 10 + 27 + 25)
			throw new DigitCharMappingException();

		base = pBase;
		digit2charMap = new HashMap();
		char2digitMap = new HashMap();

		int digit = 0;
		while (digit < pBase
				&& digit <= ('9' - '0')
){
			addDigitToMaps(digit, (char) ('0' + digit));
			++digit;
		}

		while (digit < pBase
				&& digit <= 10 + ('z' - 'a') ){
			addDigitToMaps(digit, (char) ('a' + digit - 10));
			++digit;
		}

		while (digit < pBase
				&& digit < 62
) {
			addDigitToMaps(digit, (char) ('A' + digit - 36));
			++digit;
		}
	}

	private void addDigitToMaps(int digit, char c) {
		Integer digitInt = new Integer(digit);
		Character charChar = new Character(c);
		digit2charMap.put(digitInt, charChar);
		char2digitMap.put(charChar, digitInt);
	}

	public int base() {
		return base;
	}

	public Set definedChars() {
		// This is a live view of the current map. Since remove swaps in new maps, a set obtained
		// before a removal does not reflect it.
		return char2digitMap.keySet();
	}

	public boolean charIsDefined(char c) {
		return char2digitMap.containsKey(new Character(c));
	}

	public char charFromDigit(int digit) throws DigitCharMappingException {
		Integer digitInt = new Integer(digit);
		if (digit2charMap.containsKey(digitInt))
			return ((Character) digit2charMap.get(digitInt)).charValue();
		throw new DigitCharMappingException();
	}

	public int digitFromChar(char c) throws DigitCharMappingException {
		Character charChar = new Character(c);
		if (char2digitMap.containsKey(charChar))
			return ((Integer) char2digitMap.get(charChar)).intValue();
		throw new DigitCharMappingException();
	}

	public BigInteger bigIntegerDigitFromChar(char c)
			throws DigitCharMappingException {
		// Builds the BigInteger from the digit's decimal text.
		BigInteger dig = new BigInteger("" + digitFromChar(c));
		return dig;
	}

	/**
	 * For example, removing 'o' (digit 24) from base 32 moves digits 25..31 down to 24..30 and
	 * lowers base to 31. An undefined character leaves everything unchanged.
	 */
	public void remove(char c) {
		try {
			int deleteDig = digitFromChar(c);
			HashMap newDigit2char = new HashMap();
			HashMap newChar2digit = new HashMap();
			Set keys = digit2charMap.keySet();
			Iterator i = keys.iterator();

			while (i.hasNext()) {
				Integer key = (Integer) i.next();
				int dig = key.intValue();
				Character charE = (Character) digit2charMap.get(key);

				if (dig < deleteDig) {
					newDigit2char.put(new Integer(dig), charE);
					newChar2digit.put(charE, new Integer(dig));
				} else if (dig > deleteDig) {
					newDigit2char.put(new Integer(dig - 1), charE);
					newChar2digit.put(charE, new Integer(dig - 1));
				} else {
					--base;
				}
			}

			digit2charMap = newDigit2char;
			char2digitMap = newChar2digit;
		} catch (DigitCharMappingException e) {
		}
	}
}
