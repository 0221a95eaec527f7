/*
 * Generates a 512-bit key pair and checks that what one key encrypts the other decrypts, for bytes
 * and strings both ways, and that a changed ciphertext or a forged length field makes decryption
 * throw RSAException.
 */
package com.id.shared.encryption.rsa;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.id.shared.encryption.numeric.NumberCoder;

import org.junit.jupiter.api.Test;

class RSAEncoderTest {

	@Test
	void testKeyPairEncryptDecryptAndTamperedRefused() throws Exception {
		RSAKeyGen gen = new RSAKeyGen();
		gen.generate(512);
		assertTrue(gen.getBitLength() >= 512);
		// a key written with toString() parses back and still works
		RSAKey pub = new RSAKey(gen.getPublicKey().toString());
		assertEquals(gen.getPublicKey().toString(), pub.toString());
		RSAEncoder enc = new RSAEncoder(gen.getPrivateKey());
		RSAEncoder dec = new RSAEncoder(pub);

		// The input is 200 bytes: 18 characters, of which 'ü' and 'ß' take two bytes each in
		// UTF-8, repeated ten times.
		byte[] plain = "Grüße, 0123456789 ".repeat(10).getBytes(StandardCharsets.UTF_8);
		byte[] cipher = enc.encrypt(plain);
		assertArrayEquals(plain, dec.decrypt(cipher));
		String text = "Lizenz Kunde 4711";
		String cipherText = dec.encrypt(text);
		assertNotEquals(text, cipherText);
		assertEquals(text, enc.decrypt(cipherText));
		// random padding: the same text encrypts differently each time
		assertNotEquals(cipherText, dec.encrypt(text));

		// Flipping bits near the end of the ciphertext must make decryption fail rather than
		// return altered bytes.
		cipher[cipher.length - 3] ^= 0x55;
		assertThrows(RSAException.class, () -> dec.decrypt(cipher));
	}

	@Test
	void testForgedLengthFieldRefused() throws Exception {
		RSAKeyGen gen = new RSAKeyGen();
		gen.generate(512);
		RSAEncoder enc = new RSAEncoder(gen.getPrivateKey());
		// one block whose decrypted length field is 0xFFFFFFFF (negative as int)
		byte[] plain = new byte[enc.getBlockSize()];
		Arrays.fill(plain, (byte) -1);
		// apply transforms the all-ones block directly with the key, skipping encrypt's own
		// framing, and the result is written into blockSize + 1 bytes.
		byte[] cipher = NumberCoder.bigIntToBytes(enc.apply(NumberCoder.bytesToBigInt(plain)), enc.getBlockSize() + 1);
		assertThrows(RSAException.class, () -> new RSAEncoder(gen.getPublicKey()).decrypt(cipher));
	}
}
