/*
 * Builds and checks time-limited tickets. A ticket is the expiry written as ddMMyyHHmmss, followed
 * by the HMAC bytes from Certification over expiry, application name and owner name, each byte
 * written as a signed decimal. Checking reads the first twelve characters as the expiry and
 * rebuilds the ticket from them and the given names. It accepts the ticket only if the strings
 * match exactly and the current time is not after the expiry.
 */
package com.id.shared.encryption.certification;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class UpdateTicket {
	private static final Logger log = LoggerFactory.getLogger(UpdateTicket.class);
	
	/**
	 * The year has two digits. The pattern length, 12, is also the length of the date prefix that
	 * isValid cuts off.
	 */
	private static final String DATE_FORMAT_PATTERN = "ddMMyyHHmmss";
	private static final int DATE_PART_LEN = DATE_FORMAT_PATTERN.length();

	private Date validUntil;

	private String ticket;

	public UpdateTicket(String ownerName, String appName, String validUntil) throws ParseException, NullPointerException, UnsupportedEncodingException {
		if (ownerName == null || appName == null || validUntil == null) {
			throw new NullPointerException();
		}

		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);
		// SimpleDateFormat is lenient by default and uses the default time zone. The ticket itself
		// is still computed from the exact string passed in.
		this.validUntil = dateFormat.parse(validUntil);

		this.ticket = calcTicket(ownerName, appName, validUntil);
	}

	public UpdateTicket(String ownerName, String appName, Date validUntil) throws NullPointerException, UnsupportedEncodingException {
		if (ownerName == null || appName == null || validUntil == null) {
			throw new NullPointerException();
		}

		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);

		this.validUntil = validUntil;

		// Formatting drops milliseconds, so the stored validUntil may be finer than the second
		// encoded in the ticket.
		this.ticket = calcTicket(ownerName, appName, dateFormat.format(validUntil));
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public String getTicket() {
		return ticket;
	}

	public String getTicketUrlEncoded() {
		// Encodes using Cp1252. If encoding fails, the error is logged and the ticket is returned
		// unencoded.
		URLCodec codec = new URLCodec("Cp1252");
		try {
			return codec.encode(ticket);
		} catch (EncoderException e) {
			log.error("Fehler beim Ticket-URL-Codieren", e);
		}
		return ticket;
	}

	public static boolean isValid(String ticket, String ownerName, String appName) {
		boolean ticketValid = false;
		// The ticket must be longer than 12 characters, so at least one MAC character follows the
		// date.
		if (ticket != null && ticket.length() > DATE_PART_LEN) {
			String datePart = ticket.substring(0, DATE_PART_LEN);
			try {
				UpdateTicket ut = new UpdateTicket(ownerName, appName, datePart);
				if (ut.getTicket().equals(ticket)) {
					Date now = new Date();
					// now <= validUntil, so the ticket is still valid at the exact expiry second.
					ticketValid = now.compareTo(ut.getValidUntil()) <= 0;
				}
			} catch (Exception ex) {
				ticketValid = false;
			}

		}
		return ticketValid;
	}

	/**
	 * Joins each byte's signed decimal text with no separator. For example, {-1, 10} gives "-110".
	 * The result is only compared, never decoded.
	 */
	private static String encode2String(byte[] bytes) {
		String key = "";

		if (bytes != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				sb.append(Byte.toString(bytes[i]));
			}
			key = sb.toString();
		}

		return key;
	}

	private static String calcHashBase64(String ownerName, String appName, String validUntilStr) throws UnsupportedEncodingException {

		StringBuilder sb = new StringBuilder();
		// Creating and checking must use this same order: expiry, application, owner.
		sb.append(validUntilStr);
		sb.append(appName);
		sb.append(ownerName);

		byte[] key = Certification.current().getCertificateBytes(sb.toString());

		String base64Key = encode2String(key);

		return base64Key;
	}

	private static String calcTicket(String ownerName, String appName, String validUntilStr) throws UnsupportedEncodingException {

		String base64Key = calcHashBase64(ownerName, appName, validUntilStr);

		StringBuilder sb = new StringBuilder();
		sb.append(validUntilStr);
		sb.append(base64Key);

		return sb.toString();
	}

	/**
	 * Expects owner, application and an expiry string in ddMMyyHHmmss, and prints the ticket and
	 * its URL-encoded form.
	 */
	public static void main(String[] args) {
		if (args != null && args.length > 2) {
			try {
				UpdateTicket ticket = new UpdateTicket(args[0], args[1], args[2]);

				System.out.println("Ticket for: " + args[0] + " " + args[1] + " " + args[2]);
				System.out.println("Ticket: " + ticket.getTicket());

				System.out.println("Ticket URL: " + ticket.getTicketUrlEncoded());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
