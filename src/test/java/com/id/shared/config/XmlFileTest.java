/*
 * Tests XmlFile, which maps dotted keys onto nested elements below a Config root. It covers main,
 * reading lists as strings, ints and bools, a leading config segment that names the root itself,
 * leaving an unparsable file alone, and removing surplus list elements on rewrite.
 */
package com.id.shared.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlFileTest
{
  @TempDir
  Path dir;

  @Test
  void mainWritesAndReads()
  {
    String f = dir.resolve("c.xml").toString();
    ConfigFileTest.run(XmlFile::main, f, "1", "a.b.c", "v");
    assertTrue(ConfigFileTest.run(XmlFile::main, f, "0", "a.b.c").contains("a.b.c=v"));
    assertTrue(ConfigFileTest.run(XmlFile::main, f, "1", "a.b.c").contains("Error:"));
  }

  @Test
  void listsReadAsStringsIntsAndBools()
  {
    String f = dir.resolve("l.xml").toString();
    new XmlFile(f).writeStrings("l.i", new String[] {"1", "0", "x"});
    XmlFile x = new XmlFile(f);
    // The list is read back through the config-prefixed key.
    assertArrayEquals(new String[] {"1", "0", "x"}, x.readStrings("config.l.i", "def"));
    // x is no int, so it gets the default -1; read as a bool it gets the default true, while 1 and
    // 0 give true and false.
    assertArrayEquals(new int[] {1, 0, -1}, x.readInts("l.i", -1));
    assertArrayEquals(new boolean[] {true, false, true}, x.readBools("l.i", true));
    // A missing list gives an empty array, not an array holding the default.
    assertEquals(0, x.readStrings("none.i", "def").length);
  }

  @Test
  void configPrefixAddressesTheSameElement() throws Exception
  {
    Path p = dir.resolve("p.xml");
    Files.writeString(p, "<Config><db><host>h</host></db></Config>");
    String f = p.toString();
    assertEquals("h", new XmlFile(f).readString("config.db.host", "def"));
    new XmlFile(f).writeString("config.db.host", "n");
    XmlFile x = new XmlFile(f);
    assertEquals("n", x.readString("db.host", "def"));
    // The write changed the existing element and did not add an element named config.
    assertEquals(0, x.getRoot().getElementsByTagName("config").getLength());
  }

  @Test
  void fileThatCannotBeParsedIsNotWrittenOver() throws Exception
  {
    Path p = dir.resolve("b.xml");
    // The root element is never closed, so parsing fails.
    Files.writeString(p, "<Config><db><host>h</host></db>");
    new XmlFile(p.toString()).writeString("db.port", "1");
    assertEquals("<Config><db><host>h</host></db>", Files.readString(p));
  }

  @Test
  void writeStringsDropsSurplusElements()
  {
    String f = dir.resolve("s.xml").toString();
    new XmlFile(f).writeStrings("l.i", new String[] {"a", "b", "c"});
    new XmlFile(f).writeStrings("l.i", new String[] {"z"});
    assertArrayEquals(new String[] {"z"}, new XmlFile(f).readStrings("l.i", "def"));
  }
}
