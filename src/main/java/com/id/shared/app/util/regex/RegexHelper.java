/*
 * Rebuilds a text by walking a pattern's matches in order. Each match and each gap between them
 * goes to a Substitution, which writes both into one builder.
 */
package com.id.shared.app.util.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper
{
  private RegexHelper()
  {
    // nothing to do.
  }

  public static CharSequence substitute( Pattern regex, Substitution substitution, CharSequence text )
  {
    // With any null argument the input comes back as given.
    if( regex == null || substitution == null || text == null )
      return text;
    Matcher m = regex.matcher( text );
    StringBuilder result = new StringBuilder();
    int lastNonMatch = 0;

    for( int index = 0; m.find(); )
    {
      index++;
      int matchpos = m.start();

      // Empty gaps, as between adjacent matches, produce no appendNonMatch call; index counts
      // matches from 1.
      if( lastNonMatch < matchpos )
        substitution.appendNonMatch( result, text.subSequence( lastNonMatch, matchpos ) );
      lastNonMatch = m.end();

      substitution.appendSubstitution( result, m.toMatchResult(), index, text );
    }

    if( lastNonMatch < text.length() )
      substitution.appendNonMatch( result, text.subSequence( lastNonMatch, text.length() ) );

    return result;
  }
}
