/*
 * Checks BStringList: quote-aware splitting, the three duplicate rules, the pretty-string round
 * trip, formatted add, and append. It also checks serialization, recording the caller's stack
 * trace, and loading from a file path or from a URL with a given encoding.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BStringListTest
{
	@Test
	void testListRulesFormatAndLoad(@TempDir Path dir) throws Exception
	{
		// quote-aware split, duplicate rules
		BStringList l = new BStringList("a b \"c d\"");
		// The quoted "c d" stays one element, and its quotes are dropped.
		assertEquals("[a, b, c d]", l.toString());
		l.setDuplicates(BStringList.DUP_IGNORE);
		l.add("a");
		// Under DUP_IGNORE the second "a" is dropped without an error, so the count stays 3.
		assertEquals(3, l.getCount());
		l.setDuplicates(BStringList.DUP_ERROR);
		assertThrows(DuplicateStringException.class, () -> l.add("b"));
		l.setDuplicates(BStringList.DUP_ACCEPT);

		// assign, pretty string round trip
		l.assign("x\ny");
		assertEquals("a\nb\nc d\nx\ny", l.toPrettyString());
		// Parsing the pretty string back gives the same internal content.
		assertEquals(l.internal(), BStringList.fromPrettyString(null, l.toPrettyString()).internal());

		// format and append
		l.add("%d-%s", 1, "z");
		// append joins its first line to the last element and adds the rest: "1-z" + "w" gives
		// "1-zw", then "v" becomes a new element.
		l.append("w\nv");
		assertEquals("[a, b, c d, x, y, 1-zw, v]", l.toString());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(l);
		}
		// A serialization round trip gives an equal list.
		assertEquals(l, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());

		// stack trace of the caller
		BStringList t = new BStringList();
		// A null array makes add record the current stack, so the first row names this method.
		t.add((StackTraceElement[]) null);
		assertTrue(t.get(0).startsWith(getClass().getName() + ".testListRulesFormatAndLoad"), t.get(0));

		// loadFromFile skipping blank rows
		Path f = dir.resolve("l.txt");
		Files.writeString(f, "a\n \nb\n");
		// true skips blank rows, and a row holding only a space counts as blank.
		t.loadFromFile(f.toString(), true);
		assertEquals("[a, b]", t.toString());
	}

	@Test
	void testLoadFromFileUrlUsesEncoding(@TempDir Path dir) throws Exception
	{
		Path f = dir.resolve("u.txt");
		// Java's UTF_16 encoder writes a byte order mark, which decoding as "UTF-16" reads.
		Files.write(f, "\u00e4x".getBytes(StandardCharsets.UTF_16));
		BStringList l = new BStringList();
		l.loadFromFile(f.toUri().toURL().toString(), "UTF-16");
		assertEquals("[\u00e4x]", l.toString());
	}
}
