/*
 * Contract for a two-way mapping between digit values 0..base-1 and symbol characters. Looking up
 * an unmapped digit or character throws DigitCharMappingException.
 */
package com.id.shared.encryption.numeric;

import java.math.BigInteger;
import java.util.Set;

public interface DigitCharMapping {
	public int base();
	
	/**
	 * A raw Set whose elements are Character objects.
	 */
	public Set definedChars();
	
	public boolean charIsDefined(char symbol);
	
	public char charFromDigit(int digit)
	throws DigitCharMappingException;
	
	public int digitFromChar(char symbol)
	throws DigitCharMappingException;
	
	public BigInteger bigIntegerDigitFromChar(char symbol)
	throws DigitCharMappingException;
	
}
