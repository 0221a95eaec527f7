/*
 * Checks that PasswordUtils produces a string starting with $5$ that checkPassword accepts only
 * for the right password, that reusing the extracted salt reproduces the same string, and that a
 * blank password throws.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PasswordUtilsTest {

    @Test
    void hashCheckAndSalt() {
	String stored = PasswordUtils.encryptPassword("s3cret");
	assertTrue(stored.startsWith("$5$"));
	assertTrue(PasswordUtils.checkPassword("s3cret", stored));
	assertFalse(PasswordUtils.checkPassword("wrong", stored));
	String salt = PasswordUtils.extractSalt(stored);
	assertEquals(stored, PasswordUtils.encryptPassword("s3cret", salt));
	assertThrows(IllegalArgumentException.class, () -> PasswordUtils.encryptPassword(" "));
    }
}
