/*
 * A mapping built for the given base and then stripped of 'o' and 'O'. Its base drops by one for
 * each of the two that was present.
 */
package com.id.shared.encryption.numeric;

class DigitCharMappingImplWithOutO extends DigitCharMappingImpl {
	DigitCharMappingImplWithOutO(int pBase) throws DigitCharMappingException {
		super(pBase);

		remove('o');
		remove('O');
	}

}
