/*
 * Checks that RegexHelper.substitute visits every match of the pattern and lets the Substitution
 * append its own text, with a match index that starts at 1.
 */
package com.id.shared.app.util.regex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RegexHelperTest
{
  @Test
  void testSubstitute()
  {
    Substitution s = new AbstractSubstitution()
    {
      @Override
      public void appendSubstitution( StringBuilder result, MatchResult m, int index, CharSequence text )
      {
        result.append( '<' ).append( index ).append( ':' ).append( m.group() ).append( '>' );
      }
    };
    // The unmatched text between matches is copied unchanged.
    assertEquals( "a<1:1>b<2:22>", RegexHelper.substitute( Pattern.compile( "\\d+" ), s, "a1b22" ).toString() );
  }
}
