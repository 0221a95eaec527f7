/*
 * Checked exception that RSAEncoder throws for bad input, failed conversions or failed checks.
 */
package com.id.shared.encryption.rsa;

public class RSAException
extends Exception {

public RSAException() {
	super();
}

public RSAException(String message) {
	super(message);
	}

}
