/*
 * A checked exception with no message, thrown for an unsupported base, an unmappable digit or
 * character, or a negative number passed to bigIntToBytes.
 */
package com.id.shared.encryption.numeric;

public class NumberCoderException extends Exception {
}
