/*
 * Checks ConfigFile, which picks an INI, XML or properties backend from the file extension,
 * through both its command-line main and typed read and write calls. run swaps System.out for a
 * buffer around a main call so the printed text can be asserted; the other config tests reuse it.
 */
package com.id.shared.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest
{
  @TempDir
  Path dir;

  /** Runs a main method and returns what it printed. */
  static String run(Consumer<String[]> main, String... args)
  {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      main.accept(args);
    } finally {
      // Restores the real stream even if main throws, so later tests still print normally.
      System.setOut(old);
    }
    return buf.toString();
  }

  @Test
  void mainWritesAndReadsByExtension()
  {
    String ini = dir.resolve("c.ini").toString();
    String xml = dir.resolve("c.xml").toString();
    // The second argument selects the action: 1 writes a key and value, 0 prints key=value, and on
    // the XML file 4 creates list entries that 2 prints.
    run(ConfigFile::main, ini, "1", "s.k", "v");
    assertTrue(run(ConfigFile::main, ini, "0", "s.k").contains("s.k=v"));
    run(ConfigFile::main, xml, "4", "l.i");
    String out = run(ConfigFile::main, xml, "2", "l.i");
    assertTrue(out.contains("l.i=Test1") && out.contains("l.i=Test3"), out);
    // Mode 1 without a value prints an error instead of writing.
    assertTrue(run(ConfigFile::main, ini, "1", "s.k").contains("Error:"));
  }

  @Test
  void typedAccessForEachBackend()
  {
    for (String ext : new String[] {"ini", "xml", "properties"}) {
      Config c = ConfigFile.getConfigFile(dir.resolve("t." + ext).toString());
      c.writeString("s.name", "x y");
      c.writeInt("s.n", 42);
      c.writeBool("s.b", true);
      Config r = ConfigFile.getConfigFile(dir.resolve("t." + ext).toString());
      assertEquals("x y", r.readString("s.name", "def"), ext);
      assertEquals(42, r.readInt("s.n", -1), ext);
      assertTrue(r.readBool("s.b", false), ext);
      assertEquals(-1, r.readInt("s.missing", -1), ext);
      // A text value read as an int gives the default.
      assertEquals(-1, r.readInt("s.name", -1), ext);
    }
  }
}
