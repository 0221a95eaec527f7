/*
 * Tests UpdateTicket. A ticket built for an owner, an application and an expiry date is valid only
 * for that owner and application and only before the date. main prints the ticket and its
 * URL-encoded form.
 */
package com.id.shared.encryption.certification;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.util.Date;

import org.junit.jupiter.api.Test;

class UpdateTicketTest {

	@Test
	void testValidOnlyForOwnerAppAndUntilDate() throws Exception {
		// One day ahead, in milliseconds.
		Date future = new Date(System.currentTimeMillis() + 24 * 3600_000L);
		String ticket = new UpdateTicket("Owner", "App", future).getTicket();
		assertTrue(UpdateTicket.isValid(ticket, "Owner", "App"));
		assertFalse(UpdateTicket.isValid(ticket, "Other", "App"));
		assertFalse(UpdateTicket.isValid(ticket, "Owner", "OtherApp"));

		Date past = new Date(System.currentTimeMillis() - 60_000L);
		String expired = new UpdateTicket("Owner", "App", past).getTicket();
		assertFalse(UpdateTicket.isValid(expired, "Owner", "App"));
	}

	@Test
	void testMainPrintsTicketAndUrlForm() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			UpdateTicket.main(new String[] { "Owner", "App", "311299235959" });
		} finally {
			System.setOut(old);
		}
		UpdateTicket t = new UpdateTicket("Owner", "App", "311299235959");
		// A ticket built from a date string starts with that string and has more than 20
		// characters in all.
		assertTrue(t.getTicket().startsWith("311299235959") && t.getTicket().length() > 20, t.getTicket());
		// Carriage returns are removed so that the comparison holds whatever line separator
		// println uses.
		String s = out.toString().replace("\r", "");
		// The URL line is the ticket encoded with the Cp1252 charset.
		assertEquals("Ticket for: Owner App 311299235959\nTicket: " + t.getTicket()
				+ "\nTicket URL: " + URLEncoder.encode(t.getTicket(), "Cp1252") + "\n", s);
	}
}
