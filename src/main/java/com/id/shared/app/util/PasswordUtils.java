/*
 * Hashes passwords with SHA-256 crypt from Apache Commons Codec, and checks them by hashing the
 * given password again with the stored hash as salt. Without a salt, Sha2Crypt picks a random one,
 * so each call gives a different hash; a supplied salt must begin with "$5$". extractSalt recovers
 * the salt prefix of a stored hash so it can be passed back in.
 */
package com.id.shared.app.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.Crypt;
import org.apache.commons.codec.digest.Sha2Crypt;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(PasswordUtils.class);

    public static String encryptPassword(String password) {
	return encryptPassword(password, null);
    }

    public static String encryptPassword(String password, String salt) {
	if (StringUtils.isBlank(password)) {
	    LOGGER.error("Empty passwords are not allowed");
	    throw new IllegalArgumentException(
		    "The specified password is invalid (null, empty, or whitespaces only)");
	}

	String hash;
	if (StringUtils.isBlank(salt)) {
	    hash = Sha2Crypt.sha256Crypt(password.getBytes(StandardCharsets.UTF_8));
	} else {
	    // SHA-256 crypt salts start with "$5$"
	    if (!salt.startsWith("$5$")) {
		throw new IllegalArgumentException("The specified salt is not valid (see Crypt class in Apache Codec)");
	    }
	    hash = Sha2Crypt.sha256Crypt(password.getBytes(StandardCharsets.UTF_8), salt);
	}

	return hash;
    }

    public static boolean checkPassword(String givenPassword, String storedPassword) {
	if (StringUtils.isBlank(givenPassword))
	    throw new IllegalArgumentException(
		    "The specified givenPassword is invalid (null, empty, or whitespaces only)");
	if (StringUtils.isBlank(storedPassword))
	    throw new IllegalArgumentException(
		    "The specified storedPassword is invalid (null, empty, or whitespaces only)");

	// Crypt.crypt reads the algorithm and salt from the prefix of the stored hash, so equal output
	// means the password matches.
	return storedPassword.equals(Crypt.crypt(givenPassword, storedPassword));
    }

    public static String extractSalt(String password) {
	if (StringUtils.isBlank(password)) {
	    throw new IllegalArgumentException("The specified password is invalid");
	}
	if (!password.startsWith("$")) {
	    throw new IllegalArgumentException("The specified password was not created by using "
		    + "PasswordUtils::encryptPassword()");
	}

	int count = 0;
	StringBuilder salt = new StringBuilder();
	for (char c : password.toCharArray()) {
	    count++;
	    // Keeps at most 19 characters, the 3-character "$5$" prefix plus up to 16 salt characters,
	    // and stops after the first '$' beyond the third character: "$5$abc$xyz" gives "$5$abc$".
	    if (count > 19) {
		break;
	    }
	    salt.append(c);
	    if (count > 3 && c == '$') {
		break;
	    }
	}

	return salt.toString();
    }

}
