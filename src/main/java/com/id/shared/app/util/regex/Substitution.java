/*
 * Callback that gets each match, with its 1-based number and the whole input, and each gap between
 * matches.
 */
package com.id.shared.app.util.regex;

import java.util.regex.MatchResult;

public interface Substitution
{
  void appendSubstitution( StringBuilder result, MatchResult s, int index, CharSequence text );

  void appendNonMatch( StringBuilder result, CharSequence nonMatch );
}
