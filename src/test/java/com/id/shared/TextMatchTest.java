/*
 * Checks TextMatch wildcards: case is ignored, ? takes one character, * takes any run including
 * none, and the pattern must cover the whole text.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TextMatchTest
{
	@Test
	void testMatchWildcards()
	{
		assertTrue(TextMatch.match("abc", "A?C"));
		assertTrue(TextMatch.match("abcd", "a*d"));
		assertFalse(TextMatch.match("abc", "a*x"));
		assertFalse(TextMatch.match("abc", "ab"));
	}

	@Test
	void testMatchStarsAtEndMatchNothing()
	{
		assertTrue(TextMatch.match("a", "a**"));
		assertTrue(TextMatch.match("", "**"));
	}
}
