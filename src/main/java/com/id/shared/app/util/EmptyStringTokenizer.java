package com.id.shared.app.util;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * StringTokenizer with optional empty token returning.
 *
 */
public class EmptyStringTokenizer implements Iterator<String> {

    private final StringTokenizer tokenizer;
    private final String delimiter;
    private final boolean returnEmptyTokens;
    private volatile boolean skipDelimiter = false;
    private volatile boolean trailingEmpty = false;

    public EmptyStringTokenizer(String string, String delimiter, boolean returnEmptyTokens) {
	this.tokenizer = new StringTokenizer(string, delimiter, returnEmptyTokens);
	this.delimiter = delimiter;
	this.returnEmptyTokens = returnEmptyTokens;
    }

    @Override
    public boolean hasNext() {
	return tokenizer.hasMoreTokens() || trailingEmpty;
    }

    @Override
    public String next() {
	if (trailingEmpty) {
	    trailingEmpty = false;
	    return "";
	}
	String next = tokenizer.nextToken();
	// With returnEmptyTokens, delimiters come back as tokens; a delimiter right after a real token
	// is skipped, while one following another delimiter yields "". A delimiter at the end is
	// followed by one more "".
	if (returnEmptyTokens && next.length() == 1 && delimiter.indexOf(next.charAt(0)) >= 0) {
	    trailingEmpty = !tokenizer.hasMoreTokens();
	    if (skipDelimiter && hasNext()) {
		skipDelimiter = false;
		return next();
	    } else
		return "";
	}
	skipDelimiter = true;
	return next;
    }

    @Override
    public void remove() throws UnsupportedOperationException {
	throw new UnsupportedOperationException("Not supported yet.");
    }

}
