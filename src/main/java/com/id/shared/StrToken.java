/*
 * Splits a string on a literal delimiter ("|" unless given) into a token list, and toString joins
 * the tokens back with that delimiter. The string constructors split at once; the array
 * constructor copies the elements and builds value by joining them. A cursor, position, drives
 * hasMoreTokens and nextToken and is reset to 0 on each split.
 */
package com.id.shared;

import java.util.Vector;

public class StrToken
{
	protected String		delim			= "|";
	protected String		value			= "";
	protected Vector<String>		v				= new Vector<String>();
	protected int			position		= 0;

	public StrToken()
	{
	}

	public StrToken( String value )
	{
		this.value = value;
		generateTokens();
	}

	public StrToken( String value, String delim )
	{
		this.value = value;
		this.delim = delim;
		generateTokens();
	}

	public StrToken( String[] value, String delim )
	{
		if( value != null )
			for( int i = 0; i < value.length; i++ )
				v.add( value[i] );
		this.delim = delim;
		this.value = toString();
	}

	/**
	 * Affects only later joins; the current tokens are not split again.
	 */
	public void setDelim( String delim )
	{
		this.delim = delim;
	}

	private void generateTokens()
	{
		String origString;
		String token;

		v.clear();

		if( value != null )
		{
			origString = value;
			// Empty pieces are kept: "a||b" with "|" gives "a", "", "b". A string without the
			// delimiter, or an empty string, gives a single token.
			int p = origString.indexOf( delim );
			while( p > -1 )
			{
				token = origString.substring( 0, p );
				origString = origString.substring( p + delim.length() );
				p = origString.indexOf( delim );
				v.add( token );
			}
			v.add( origString );
		}
		position = 0;
	}

	public int countTokens()
	{
		return v.size();
	}

	public void addToken(String token, boolean strict)
	{
		if (strict) {
			if (!existToken(token)) {
				v.add(token);
			}
		} else {
			v.add(token);
		}
	}
	
	public boolean existToken(String token) {
		boolean exist = false;
		for (int ix = 0; ix < v.size(); ix++) {
			if (v.get(ix).equals(token)) {
				exist = true;
				break;
			}
		}
		return exist;	
	}
	
	/**
	 * Out-of-range positions yield "" rather than an exception, so nextToken past the end also
	 * returns "" while still advancing.
	 */
	public String getToken( int position )
	{
		String token = "";
		if( position > -1 && position < v.size() )
			token = v.get( position );
		return token;
	}

	public void setToken( int position, String value )
	{
		if( position > -1 && position < v.size() )
			v.set( position, value );
	}

	public int getTokenAsInt( int position )
	{
		// Returns -1 both when the position is out of range and when the token is not a whole int.
		int iRet = -1;
		if( position > -1 && position < v.size() )
		{
			String value = v.get( position );
			if( value != null )
				try
				{
					iRet = Integer.parseInt( value );
				}
				catch (Exception e) {}	
		}
		return iRet;
	}

	public boolean hasMoreTokens()
	{
		return position < v.size();
	}

	public String nextToken()
	{
		String ret = getToken( position );
		position++;
		return ret;
	}

	public String getValue( String name )
	{
		String ret = "";
		String token = "";

		for( int i = 0; i < v.size(); i++ )
		{
			token = v.get( i );
			// Only the first token starting with name= counts, and everything after its first '='
			// is returned, so "k=a=b" gives "a=b".
			if( token.startsWith( name + "=" ) )
				return token.substring( token.indexOf( "=" ) + 1 );
		}
		return ret;
	}

	public String toString()
	{
		String ret = "";
		String token = "";
		for( int i = 0; i < v.size(); i++ )
		{
			token = v.get( i );
			if( i == 0 )
				ret = ret.concat( token );
			else
				ret = ret.concat( delim ).concat( token );
		}
		return ret;
	}
}
