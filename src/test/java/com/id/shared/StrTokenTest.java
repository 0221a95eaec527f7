/*
 * Checks StrToken splitting, key lookup, replacement and rejoining, with the default bar and a
 * two-character delimiter.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StrTokenTest
{
	@Test
	void testTokensLookupAndJoin()
	{
		// There are four tokens: the double bar gives an empty third token, and b=2 yields 2 by
		// its key.
		StrToken t = new StrToken("a=1|b=2||c");
		assertEquals(4, t.countTokens());
		assertEquals("", t.getToken(2));
		assertEquals("2", t.getValue("b"));
		t.setToken(3, "c=3");
		assertEquals("a=1", t.nextToken());
		assertEquals("a=1|b=2||c=3", t.toString());
	}

	@Test
	void testMultiCharDelimiterAndLeadingEmptyTokens()
	{
		StrToken t = new StrToken("a::b::c", "::");
		assertArrayEquals(new String[] { "a", "b", "c" }, new String[] { t.getToken(0), t.getToken(1), t.getToken(2) });
		assertEquals("||a|b", new StrToken("||a|b").toString());
	}
}
