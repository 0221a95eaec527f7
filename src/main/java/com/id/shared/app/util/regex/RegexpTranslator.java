/*
 * Holds regex-to-replacement pairs, loaded from tab-separated lines or put directly, and
 * translates a string by applying all of them in one left-to-right pass. translate puts the first
 * match of each pattern into a priority queue ordered by position. It writes the replacement of
 * each match that does not overlap text already written, and re-queues the pattern with its next
 * match. Compiled patterns sit in a side map keyed by the regex source, which put, remove and
 * clear keep in step with the pairs.
 */
package com.id.shared.app.util.regex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegexpTranslator extends HashMap<String, String>
{
  private Logger logger = LoggerFactory.getLogger( RegexpTranslator.class );
  private transient Map<String, Pattern> patterns = new HashMap<String, Pattern>();
  /**
   * Nothing shown sets this, so patterns are compiled case-insensitively.
   */
  private boolean casesensitive = false;

  public RegexpTranslator()
  {
  }

  public RegexpTranslator( String filename ) throws FileNotFoundException, IOException
  {
    this();
    load( new FileInputStream( filename ), filename );
  }

  public void load( InputStream stream, String filename ) throws IOException
  {
    BufferedReader reader = new BufferedReader( new InputStreamReader( stream ) );

    String line;

    int linenumber = 0;

    try
    {
      while( ( line = reader.readLine() ) != null )
      {
        linenumber++;
        if( line.startsWith( "#" ) )
          continue;
        String[] token = line.split( "\t" );
        // One or two tab-separated fields are accepted: "a\tb" maps a to b, a lone "a" maps a to
        // the empty string. Lines with three or more fields are skipped.
        if( token.length > 0 && token.length < 3 )
        {
          String name = token[0];
          String replace = token.length > 1 ? token[1] : "";
          try
          {
            put( name, replace );
          }
          catch( PatternSyntaxException e )
          {
            logger.warn( "Syntax error in " + filename + ", line " + linenumber, e );
          }
        }
      }
    }
    finally
    {
      // The stream is closed here, also when reading fails.
      stream.close();
    }
  }

  private Pattern getPattern( String key )
  {
    Pattern result = patterns.get( key );

    if( result == null )
    {
      try
      {
        int options = 0;
        if( !casesensitive )
          options |= java.util.regex.Pattern.CASE_INSENSITIVE;
        result = java.util.regex.Pattern.compile( key, options );
        patterns.put( key, result );
      }
      catch( java.util.regex.PatternSyntaxException e )
      {
        // The failure is not cached, so the pattern is compiled again on each lookup and translate
        // skips it.
        logger.warn( "Syntax error in regexp <" + key + ">", e );
        result = null;
      }
    }
    return result;
  }

  public String translate( String key )
  {
    Queue<TranslationMatch> queue = new PriorityQueue<TranslationMatch>();

    for( Entry<String, String> entry : entrySet() )
    {
      Pattern p = getPattern( entry.getKey() );
      if( p == null )
        continue;
      Matcher m = p.matcher( key );
      if( m.find() )
      {
        queue.add( new TranslationMatch( m, entry.getValue() ) );
      }
    }

    if( queue.isEmpty() )
      return key;

    StringBuilder buf = new StringBuilder();

    int pos = 0;

    while( !queue.isEmpty() )
    {
      // Matchers are advanced only after leaving the queue, so the heap order built on their
      // current start is never stale.
      TranslationMatch tm = queue.remove();

      Matcher m = tm.matcher;
      int start = m.start();
      // This match overlaps text already written, so the pattern searches again from pos and is
      // re-queued, or dropped if nothing is found. Example: with "ab" and "bc" on "abc", the
      // replacement of "ab" is written; then "bc" at 1 finds nothing from 2 and is dropped.
      if( start < pos )
      {
        if( m.find( pos ) )
          queue.add( tm );
        continue;
      }
      if( start > pos )
        buf.append( key, pos, start );

      String repl = tm.substitution;

      // This handles "$n" group references and "\x" escapes by hand. A "$" not followed by a digit
      // is kept as it is.
      if( repl.indexOf( '\\' ) > -1 || repl.indexOf( '$' ) > -1 )
      {

        // Example: with groups 1 and 2, "$1-$2x" writes group 1, "-", group 2, "x"; "$a" writes
        // "$a" and "\$" writes "$".
        boolean lookingForDigit = false;
        boolean escapeNextChar = false;
        int replacegroup = -1;
        int replEnd = repl.length();

        for( int i = 0; i < replEnd; i++ )
        {
          char ch = repl.charAt( i );
          if( escapeNextChar )
          {
            buf.append( ch );
            escapeNextChar = false;
            continue;
          }
          // A group reference (or a lone '$') right before a '$' or an escape is flushed first.
          if( ( ch == '\\' || ch == '$' ) && lookingForDigit )
            buf.append( replacegroup >= 0 ? m.group( replacegroup ) : "$" );
          if( ch == '\\' )
          {
            lookingForDigit = false;
            escapeNextChar = true;
          }
          else if( ch == '$' )
          {
            lookingForDigit = true;
            replacegroup = -1;
          }
          else if( lookingForDigit )
          {
            if( Character.isDigit( ch ) )
            {
              if( replacegroup < 0 )
              {
                replacegroup = ch - '0';
              }
              else
              {
                int rg = replacegroup * 10 + ch - '0';
                // A second digit extends the group number only while it stays within groupCount:
                // with three groups, "$12" writes group 1 then "2".
                if( rg <= m.groupCount() )
                {
                  replacegroup = rg;
                }
                else
                {
                  lookingForDigit = false;
                  buf.append( m.group( replacegroup ) );
                  buf.append( ch );
                }
              }
            }
            else
            {
              lookingForDigit = false;
              buf.append( replacegroup >= 0 ? m.group( replacegroup ) : "$" );
              buf.append( ch );
            }
          }
          else
          {
            buf.append( ch );
          }
        }
        // A group reference (or a lone '$') at the very end of the template is flushed here.
        if( lookingForDigit )
        {
          buf.append( replacegroup >= 0 ? m.group( replacegroup ) : "$" );
        }
      }
      else
      {
        buf.append( repl );
      }
      // The pattern rejoins the queue with its next match, so every repeat is translated.
      pos = m.end();
      if( m.find() )
        queue.add( tm );
    }

    // The tail after the last written match is copied unchanged.
    if( pos < key.length() )
      buf.append( key, pos, key.length() );

    return buf.toString();
  }

  private static class TranslationMatch implements Comparable<TranslationMatch>
  {

    private final String substitution;
    private final Matcher matcher;

    private TranslationMatch( Matcher m, String replace ) throws java.lang.IllegalStateException
    {
      matcher = m;
      substitution = replace;
    }

    @Override
    public int compareTo( TranslationMatch tm )
    {
      // Earlier start sorts first. On equal start the longer match sorts first, so the shorter one
      // then overlaps and is searched again past it. Equal spans compare as 0, leaving the winner
      // to queue order.
      int res = matcher.start() - tm.matcher.start();
      if( res != 0 )
        return res;
      res = tm.matcher.end() - matcher.end();
      if( res != 0 )
        return res;
      return 0;
    }
  }

  @Override
  public String put( String strpattern, String replace ) throws PatternSyntaxException
  {
    // Compiling here fills the pattern cache early; a bad regex is only logged and its pair is
    // still stored.
    @SuppressWarnings( "unused" )
    Pattern unused = getPattern( strpattern );
    return super.put( strpattern, replace );
  }

  @Override
  public String remove( Object strpattern )
  {
    // The compiled pattern is dropped with its pair.
    patterns.remove( strpattern );
    return super.remove( strpattern );
  }

  @Override
  public void clear()
  {
    super.clear();
    patterns.clear();
  }
}
