/*
 * Checked exception whose message names the missing required parameter, e.g. "missing required
 * parameter > port".
 */
package com.id.shared;

public class MissingRequiredParameter extends Exception {

	public MissingRequiredParameter(String parameterName) {
		super("missing required parameter > " + parameterName);
	}
}
