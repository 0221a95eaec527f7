/*
 * Matches a whole string case-insensitively against a wildcard pattern, where '?' stands for any
 * one character and '*' for any run, including none. The recursive method walks both char arrays
 * by index.
 */
package com.id.shared;

public class TextMatch
{
	public static boolean match( String string, String pattern )
	{
		if( string == null || pattern == null )
			return false;
		return match( string.toUpperCase().toCharArray(), 0, pattern.toUpperCase().toCharArray(), 0 );
	}

	public static boolean match( char[] str, int strIx, char[] pat, int patIx )
	{
		if( pat == null )
			return true;
		if( patIx >= pat.length )
			return strIx >= str.length;
		// Once the input is used up, only trailing '*'s can still match.
		if( strIx >= str.length )
			if( pat[patIx] == '*' )
				return match( str, strIx, pat, patIx + 1 );
			else
				return false;
		if( pat[patIx] == '?' )
		{
			return match( str, strIx + 1, pat, patIx + 1 );
		}
		else if( pat[patIx] == '*' )
		{
			// A trailing '*' accepts whatever remains; otherwise each start from strIx onward is
			// tried, e.g. "A*C" on "ABC" tries "C" at indexes 1 and 2.
			if( patIx == pat.length - 1 )
				return true;
			for( int i = strIx; i < str.length; i++ )
			{
				if( match( str, i, pat, patIx + 1 ) )
					return true;
			}
			return false;
		}
		else if( pat[patIx] == str[strIx] )
		{
			return match( str, strIx + 1, pat, patIx + 1 );
		}
		return false;
	}
}
