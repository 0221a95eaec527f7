/*
 * Tests RegexpTranslator, which applies pattern-to-replacement pairs to every match in a text. The
 * pairs are loaded from a tab-separated file or added with put.
 */
package com.id.shared.app.util.regex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegexpTranslatorTest
{
  @Test
  void testLoadTableAndTranslate( @TempDir Path dir ) throws Exception
  {
    Path f = dir.resolve( "t.tsv" );
    Files.writeString( f, "# comment\nfoo\tbar\nx(\\d)\ty$1\nskip\ta\tb\n-\n" );
    RegexpTranslator t = new RegexpTranslator( f.toString() );
    // The comment line and the three-field line are skipped, and the lone - becomes a rule with an
    // empty replacement, so three rules load.
    assertEquals( 3, t.size() );
    // Matching ignores case, so FOO is replaced as well.
    assertEquals( "bar y5 ab", t.translate( "FOO x5 a-b" ) );
  }

  @Test
  void testGroupReferencesAndEveryMatch()
  {
    RegexpTranslator t = new RegexpTranslator();
    t.put( "(a)(b)", "[$1$2]" );
    assertEquals( "[ab]", t.translate( "ab" ) );
    t.clear();
    t.put( "(\\w+)@(\\w+)", "$1\\@$2" );
    // In the replacement, \@ yields a literal @.
    assertEquals( "joe@host", t.translate( "joe@host" ) );
    t.clear();
    t.put( "a", "b" );
    assertEquals( "b b b", t.translate( "a a a" ) );
  }

  @Test
  void testDollarWithoutDigitIsKept()
  {
    RegexpTranslator t = new RegexpTranslator();
    t.put( "(\\d+) dollars", "$1 US$" );
    t.put( "price", "$ price" );
    // A $ that is not followed by a digit is copied as it is.
    assertEquals( "$ price: 5 US$", t.translate( "price: 5 dollars" ) );
  }
}
