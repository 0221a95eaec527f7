/*
 * Tests PropertiesFile. It checks main, that writeString saves a new key to disk beside the
 * existing ones, that a file which fails to load is left untouched, and that a name with no file
 * on disk is found at the class-path root.
 */
package com.id.shared.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesFileTest
{
  @TempDir
  Path dir;

  @Test
  void mainWritesAndReads()
  {
    String f = dir.resolve("c.properties").toString();
    ConfigFileTest.run(PropertiesFile::main, f, "1", "k", "v");
    assertTrue(ConfigFileTest.run(PropertiesFile::main, f, "0", "k").contains("k=v"));
    assertTrue(ConfigFileTest.run(PropertiesFile::main, f, "1", "k").contains("Error:"));
  }

  @Test
  void writeIsSavedToTheFile() throws Exception
  {
    Path p = dir.resolve("w.properties");
    Files.writeString(p, "a=1\n");
    new PropertiesFile(p.toString()).writeString("b", "2");
    Properties disk = new Properties();
    // Loads the file with plain Properties to see what was really saved.
    try (Reader r = Files.newBufferedReader(p)) {
      disk.load(r);
    }
    assertEquals("1", disk.getProperty("a"));
    assertEquals("2", disk.getProperty("b"));
  }

  @Test
  void fileThatCannotBeLoadedIsNotWrittenOver() throws Exception
  {
    Path p = dir.resolve("b.properties");
    // On disk the value holds a backslash followed by u and non-hex characters, which
    // Properties.load rejects as a malformed escape, so the write must leave the file as it was.
    Files.writeString(p, "dir=C:\\users\\x\nb=2\n");
    new PropertiesFile(p.toString()).writeString("c", "3");
    assertEquals("dir=C:\\users\\x\nb=2\n", Files.readString(p));
  }

  @Test
  void classpathResourceAtTheRootIsFound()
  {
    PropertiesFile pf = new PropertiesFile("propertiesfile-root.properties");
    assertEquals("hello from the class path", pf.readString("greeting", "def"));
  }
}
