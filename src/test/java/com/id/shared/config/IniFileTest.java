/*
 * Tests IniFile, whose keys have the form section.name. It checks the main method, that a
 * non-ASCII value survives repeated rewrites of the file, and that a UTF-8 file is read correctly
 * and written back as UTF-8.
 */
package com.id.shared.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest
{
  @TempDir
  Path dir;

  @Test
  void mainWritesAndReads()
  {
    String f = dir.resolve("c.ini").toString();
    ConfigFileTest.run(IniFile::main, f, "1", "s.k", "v");
    assertTrue(ConfigFileTest.run(IniFile::main, f, "0", "s.k").contains("s.k=v"));
    assertTrue(ConfigFileTest.run(IniFile::main, f, "1", "s.k").contains("Error:"));
  }

  @Test
  void nonAsciiValueSurvivesRewrites()
  {
    String f = dir.resolve("u.ini").toString();
    new IniFile(f).writeString("s.name", "M\u00fcller");
    // A write to another key and then to another section make the file be rewritten twice around
    // the stored value.
    new IniFile(f).writeString("s.other", "1");
    new IniFile(f).writeString("t.x", "2");
    assertEquals("M\u00fcller", new IniFile(f).readString("s.name", "def"));
  }

  @Test
  void utf8FileIsReadAndRewrittenAsUtf8() throws Exception
  {
    Path p = dir.resolve("u8.ini");
    Files.writeString(p, "[s]\nname=M\u00fcller\n");
    assertEquals("M\u00fcller", new IniFile(p.toString()).readString("s.name", "def"));
    new IniFile(p.toString()).writeString("s.city", "Z\u00fcrich");
    // After the rewrite, the file has a single [s] header, with city listed before the existing
    // name.
    assertEquals(List.of("[s]", "city=Z\u00fcrich", "name=M\u00fcller"), Files.readAllLines(p));
  }
}
