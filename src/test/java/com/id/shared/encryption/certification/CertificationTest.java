/*
 * Checks that Certification.current() derives the same 32-digit uppercase hex certificate from a
 * name on each call, and that check accepts it for that name only.
 */
package com.id.shared.encryption.certification;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CertificationTest {

	@Test
	void testCertificateStringAndCheck() {
		Certification c = Certification.current();
		String cert = c.getCertificateString("Kunde 4711");
		assertTrue(cert.matches("[0-9A-F]{32}"), cert);
		assertEquals(cert, Certification.current().getCertificateString("Kunde 4711"));
		assertTrue(c.check("Kunde 4711", cert));
		assertFalse(c.check("Kunde 4712", cert));
		assertNotEquals(cert, c.getCertificateString("Kunde 4712"));
	}
}
