/*
 * Substitution whose text between matches is copied unchanged; subclasses write only the
 * replacements.
 */
package com.id.shared.app.util.regex;

public abstract class AbstractSubstitution implements Substitution
{
  @Override
  public void appendNonMatch( StringBuilder result, CharSequence text )
  {
    result.append( text );
  }
}
