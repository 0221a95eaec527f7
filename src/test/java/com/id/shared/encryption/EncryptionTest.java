/*
 * Checks that encrypt from Encryption.current() changes a longer UTF-8 text and that decrypt
 * returns the original bytes.
 */
package com.id.shared.encryption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EncryptionTest
{
    @Test
    void decryptGivesBackWhatEncryptMade()
    {
        byte[] plain = "a somewhat longer secret that spans more than one block of the key".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = Encryption.current().encrypt(plain);
        assertFalse(Arrays.equals(plain, encrypted));
        assertArrayEquals(plain, Encryption.current().decrypt(encrypted));
    }
}
