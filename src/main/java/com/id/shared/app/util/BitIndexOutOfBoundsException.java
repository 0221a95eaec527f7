/*
 * Index exception for an out-of-range bit number; the two-argument form shows the comparison, so
 * bit 9 with maximum 7 gives "bitnumber out of range: 9>7".
 */
package com.id.shared.app.util;

public class BitIndexOutOfBoundsException extends IndexOutOfBoundsException {

    public BitIndexOutOfBoundsException() {
    }

    public BitIndexOutOfBoundsException(int bitNumber) {
	this("bitnumber out of range: " + bitNumber);
    }

    public BitIndexOutOfBoundsException(int bitNumber, int maxBitNumber) {
	this("bitnumber out of range: " + bitNumber + (bitNumber > maxBitNumber ? ">" : "<=") + maxBitNumber);
    }

    public BitIndexOutOfBoundsException(String message) {
	super(message);
    }
}
