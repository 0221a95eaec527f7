/*
 * A checked exception with no message, thrown for an unsupported base or an unmapped digit or
 * character.
 */
package com.id.shared.encryption.numeric;

public class DigitCharMappingException extends Exception {
}
