package com.id.shared;

import com.id.shared.app.InfoBlock;
import com.id.shared.app.util.TextUtils;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

/**
 * <p>The generic base for parameter object. Implements a string key/value
 * storage object.</p>
 * <p>NOTE: Values are converted to strings using toString() method.</p> 
 *
 */
public abstract class Parameter extends Properties
{
    /**
     * Transient, so the info block is not written when the parameter set is serialized.
     */
    private transient InfoBlock infoBlock ; 

    public InfoBlock getInfoBlock()
    {
        return infoBlock;
    }

    public void setInfoBlock( InfoBlock infoBlock )
    {
        this.infoBlock = infoBlock;
    }

    /**
	 * <p>Check the parameter before executing.</p>
	 * 
	 * @throws MissingRequiredParameter
	 */
	public void checkParameter() throws MissingRequiredParameter
	{
		// Uses getProperty, so a required key supplied only by the defaults counts as present.
		String[] requiredParameter = getRequiredParameter();
		for( int i=0; i<requiredParameter.length; i++ )
		{
			// The first missing key aborts the check; later keys are not examined.
			if( getProperty( requiredParameter[i] )==null )
				throw new MissingRequiredParameter( requiredParameter[i] );
		}		
	}

	/**
	 * <p>Has to return an array of required parameter.</p> 
	 * 
	 * @return array with required parameters
	 */
	public abstract String[] getRequiredParameter();
	

	/**
	 * <p>Set a property using its string representation.</p>
	 * 
	 * @param key	parameter key
	 * @param intValue	parameter value as Integer
	 * @return Previous property value as Object
	 */
	public Object setIntProperty( String key, int intValue )
	{
		// Stored as a decimal string so that getProperty and the extract helpers can read it back.
		return setProperty( key, String.valueOf( intValue ));
	}
	
	/**
	 * <p>Return a property as integer.</p>
	 * 
	 * @param key	the key
	 * @param defaultValue	the default value
	 * @return the property value as int, or the default value
	 */
	public int getIntProperty( final String key, final int defaultValue )
	{
	    return getIntProperty( key, defaultValue, false );
	}
	
    
    /**
     * <p>Return a property as integer and checks for allowed value range.
     * If the value is not within range, the default is returned.</p>
     * 
     * @param key the key
     * @param defaultValue the default value
     * @param minimumExpected minimim allowed value
     * @param maximumExpected maximum allowed value
     * @return the property value as int, or the default value
     */
    public int getIntProperty( final String key, final int defaultValue, final int minimumExpected, final int maximumExpected )
    {
        // A value outside the range falls back to defaultValue, which is itself not range-checked.
        // For example, with range 1..10, a value of "20" returns the default.
        int result = getIntProperty( key, defaultValue, false );
        
        if( result < minimumExpected || result > maximumExpected )
            result = defaultValue;
            
        return result;
    }
    
	
	/**
     * <p>Return a property as integer.</p>
     * 
     * @param key	the key
     * @param defaultValue	the default value
     * @param strict If <code>true</code> - exceptions will be thrown
     * @return the property value as int, or the default value
     */
	public int getIntProperty( final String key, final int defaultValue, final boolean strict )
	{
	    Object object = null;
	    
		try
		{
		    // Hashtable.get does not consult the defaults table, so values that exist only there
		    // yield defaultValue.
		    object = get(key);
		    
		    if( object == null )
		        return defaultValue;
		    
            // Any object is accepted; it is parsed through its toString form.
            return Integer.parseInt (object.toString());
		}
        catch( Exception ex )
        {
            if( strict )
                throw (RuntimeException) ex;

            // Non-numeric text gets a second chance as a boolean, mapped to 1 or 0, before the
            // default is used.
            Boolean result = Utils.toBoolean(object);
            if( result != null )
                return (result.booleanValue() ? 1 : 0);
            
            return defaultValue;
        }
	}
    
	
	/**
	 * <p>Return a property as integer.</p>
	 * 
	 * @param key	the key
	 * @return the property value as int, or -1
	 */
	public int getIntProperty( String key )
	{
	    // -1 doubles as the "not set" marker, so a stored -1 cannot be told apart from a missing
	    // key.
	    return getIntProperty( key, -1, false );
	}
	
	/**
     * <p>Return a property as integer.</p>
     * 
     * @param key	the key
     * @param strict If <code>true</code> - exceptions will be thrown
     * @return the property value as int, or the default value
     */
    public int getIntProperty( String key, boolean strict )
    {
        return getIntProperty( key, -1, strict );
    }
    
    /**
     * <p>Set a property using its string representation.</p>
     * 
     * @param key	parameter key
     * @param doubleValue	parameter value as double
     * @return Previous property value as Object
     */
    public Object setDoubleProperty( String key, double doubleValue )
    {
        // Double.toString always uses '.', so the first parse below succeeds on values written
        // here.
        return setProperty( key, Double.toString( doubleValue ));
    }
	
	/**
	 * <p>Return a property as double.</p>
	 * 
	 * @param key	the key
	 * @return the property value as double, or the default value
	 */
	public double getDoubleProperty( String key )
	{
		return getDoubleProperty( key, false );
	}
	
	/**
     * <p>Return a property as double.</p>
     * <p>If the value is <code>NULL</code> or the
     * <code>Object.toString()</code> result is <code>NULL</code>,
     * <code>0.0</code> is returned.</p>
     * 
     * @param key   the key
     * @param strict If <code>true</code> - exceptions will be thrown
     * @return the property value as double, or the default value
     * @throws RuntimeException
     * @see #getDoubleProperty(String)
     */
    public double getDoubleProperty( String key, boolean strict )
    {
        return getDoubleProperty( key, 0, strict );
    }
	
	/**
	 * <p>Return a property as double.</p>
	 * <p>If the value is <code>NULL</code> or the
	 * <code>Object.toString()</code> result is <code>NULL</code>,
	 * <code>defaultValue</code> is returned.</p>
	 * 
	 * @param key the key
	 * @param defaultValue the default value
	 * @return the property value as double, or the default value
	 */
	public double getDoubleProperty( String key, double defaultValue )
	{
	    return getDoubleProperty( key, defaultValue, false );
	}
	    
    /**
     * <p>Return a property as double.</p>
     * <p>If the value is <code>NULL</code> or the
     * <code>Object.toString()</code> result is <code>NULL</code>,
     * <code>defaultValue</code> is returned.</p>
     * 
     * @param doubleKey the key
     * @param defaultValue the default value
     * @param strict If <code>true</code> - exceptions will be thrown
     * @return the property value as double, or the default value
     * @throws RuntimeException
     */
    public double getDoubleProperty( String doubleKey, double defaultValue, boolean strict )
	{
        // Hashtable rejects null keys, so a null key is handled before get is reached.
        if( doubleKey == null )
        {
            if( strict )
                throw new IllegalArgumentException("Key == null");
            
            return defaultValue;
        }
        
		Object object = get( doubleKey );
		String stringValue;
		
		if( object == null )
			return defaultValue;
		
		try
		{
		    // A custom toString can throw; non-strict callers get the default instead.
		    stringValue = object.toString();
		}
		catch( RuntimeException ex )
		{
		    if( strict )
		        throw ex;
		    
		    return defaultValue;
		}
		
		if( stringValue == null )
			return defaultValue;
		
		try
		{
			return Double.parseDouble( stringValue );
		}
		catch( NumberFormatException ex )
		{
		    try
		    {
                // This is a fallback for a decimal comma: "3,5" parses as 3.5. A string like
                // "1,000" becomes 1.0 rather than 1000.
                return Double.parseDouble( stringValue.replaceAll( ",", "." ));
            }
            catch( Exception cex )
            {
                if( strict )
                    throw ex;
                
                // As with ints, unparseable text may still map to 1 or 0 as a boolean.
                Boolean result = Utils.toBoolean(object);
                if( result != null )
                    return (result.booleanValue() ? 1 : 0);
                
                return defaultValue;
            }
		}
		
	}
	
	/**
	 * <p>Set a property using its string representation.</p>
	 * 
	 * @param key	parameter key
	 * @param boolValue	parameter value as boolean
	 * @return Previous property value as Object
	 */
	public Object setBoolProperty( String key, boolean boolValue )
	{
		// "1"/"0" is the form accepted by the private toBoolean below and by extractBoolProperty.
		return setProperty( key, boolValue?"1":"0");
	}
		
	/**
	 * <p>Return a property as boolean.</p> 
	 *
	 * @param key	the key
	 * @param defaultValue	the defalt value
	 * @return the property value as boolean, or the default value
	 */
	public boolean getBoolProperty( String key, boolean defaultValue )
	{
		// null means the value is unset or not recognizable as a boolean; both fall back to
		// defaultValue.
		Boolean result = getBoolProperty( key );
		
		if( result != null )
		    return result;
		
		return defaultValue;
	}
	
    /**
     * <p>Return a property as boolean.</p> 
     *
     * @param key   the key
     * @return the property value as boolean, or NULL, if the value is not set
     */
    public Boolean getBoolProperty( String key )
    {
        // Reads this table only, so defaults are ignored here as well.
        return Utils.toBoolean( get(key) );
    }
	
	/**
	 * <p>Return a property as long.</p>
	 * 
	 * @param key	the key
	 * @param defaultValue	the default value
	 * @return the property value as long, or the default value
	 */
	public long getLongProperty( String key, long defaultValue )
	{
	    return getLongProperty( key, defaultValue, false );
	}
	
	
    /**
     * <p>Return a property as long.</p>
     * 
     * @param key   the key
     * @param defaultValue  the default value
     * @param strict If <code>true</code> - exceptions will be thrown
     * @return the property value as long, or the default value
     */
    public long getLongProperty( String key, long defaultValue, boolean strict )
    {
        Object object = null;
        
        try
        {
            object = get( key );
          
            if( object == null )
                return defaultValue;
            
            // Parsing goes through toString, so a stored Integer or Long object is also accepted.
            return Long.parseLong( object.toString() );
        }
        catch(Exception ex)
        {
            if( strict )
                throw (RuntimeException) ex;
            
            // Try to interpret value as boolean
            Boolean result = Utils.toBoolean(object);
            if( result != null )
                return (result.booleanValue() ? 1 : 0);
            
            return defaultValue;
        }
    }
	
	/**
	 * <p>Set a property using its string representation.</p>
	 * 
	 * @param key	parameter key
     * @param longValue parameter value as Long
	 * @return Previous property value as Object
	 */
	public Object setLongProperty( String key, long longValue )
	{
		return setProperty( key, Long.toString( longValue ));
	}
	
	/**
	 * <p>Return the string representation of the parameter set.</p>
	 * 
	 */
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		
		appendTo( buffer );
		
		return buffer.toString();
	}
	
	/**
	 * <p>Append the string representation of the parameter set.</p>
	 * 
	 * @param buffer the buffer to append to
	 */
	protected void appendTo( StringBuilder buffer )
	{
		Object value;
		
		// propertyNames also yields keys from the defaults, but get below reads only this table.
		// Default-only keys therefore produce null and are skipped.
		for( Enumeration n = propertyNames(); n.hasMoreElements(); )
		{
			String key = (String)n.nextElement();	
			value = get( key );
			if( value != null ) {
                buffer.append( key ).append( "=" ).append( value );
                // Non-string values are tagged with their class so that the dump shows they were
                // not stored as text.
                if( !(value instanceof String) )
                    buffer.append( "\n# instanceof " ).append( value.getClass().getSimpleName() );
                buffer.append( "\n" );
            }
		}
		
		if( infoBlock != null )  {
            // The info block is appended after the properties, under the fixed key INFO_BLOCK,
            // using its pipe-delimited toString form.
            buffer.append( "INFO_BLOCK=" ).append( infoBlock );
            buffer.append( "\n# instanceof " ).append( InfoBlock.class.getSimpleName() ).append( "\n" );
		}
	}
	
	public static String extractStringProperty( Properties properties, String key, String defaultValue ) {
		if( properties == null )
			return defaultValue;
		try { 
			// Unlike the other extract helpers, an empty string is returned as-is rather than
			// replaced by the default.
			String value = properties.getProperty( key, defaultValue ); 
			return value;
		} catch ( Exception ex ) {
			return defaultValue;
		}
	}
	
	public static int extractIntegerProperty( Properties properties, String key, int defaultValue ) {
		if( properties == null )
			return defaultValue;
		String stringValue = properties.getProperty( key );
		// Whitespace is not trimmed here, so " 5" fails to parse and yields the default.
		if( stringValue == null || TextUtils.isEmpty( stringValue ))
			return defaultValue;
		try { return Integer.parseInt( stringValue ); } catch ( NumberFormatException ex ) { return defaultValue; } 
	}

	public static float extractRatioFromPercentage( Properties properties, String key, float defaultValue ) {
		if( properties == null )
			return defaultValue;
		String stringValue = properties.getProperty( key );
		if( TextUtils.isEmpty( stringValue ))
			return defaultValue;
		// The value is a percentage converted to a ratio: "25" gives 0.25 and " 150 " gives 1.5.
		try { return Float.parseFloat( stringValue.trim()) / 100f; } catch ( NumberFormatException ex ) { return defaultValue; } 
	}
	
	private final static boolean toBoolean( String stringValue ) {
		// Only "true" (in any case) and "1" are true; every other text, such as "yes", is false.
		return "true".equalsIgnoreCase( stringValue ) || "1".equalsIgnoreCase( stringValue );
	}

	public static boolean extractBoolProperty( Properties properties, String key, boolean defaultValue ) {
		if( properties == null )
			return defaultValue;
		String stringValue = properties.getProperty( key );
		if( stringValue == null || TextUtils.isEmpty( stringValue ))
			return defaultValue;
		// A present but unrecognized value returns false, not defaultValue.
		return toBoolean( stringValue );
	}

	public static long extractLongProperty( Properties properties, String key, long defaultValue ) {
		if( properties == null )
			return defaultValue;
		String stringValue = properties.getProperty( key );
		if( stringValue == null || TextUtils.isEmpty( stringValue ))
			return defaultValue;
		try { return Long.parseLong( stringValue ); } catch ( NumberFormatException ex ) { return defaultValue; } 
	}

	/**
	 * <p>Set a boolean property only if not set before.</p>
	 * 
	 * @param key
	 * @param b
	 */
	public void setBoolDefault( String key, boolean b ) {
		// containsKey checks only this table, so a key present only in the defaults is still
		// overwritten here.
		if( ! containsKey( key ) )
			setBoolProperty( key, b );
	}

	/**
	 * <p>Set a property if the property value is not <code>NULL</code>
	 * and not already set.</p> 
	 * 
	 * @param key   the key
	 * @param objValue  the property value
	 */
	public void setDefault( final String key, final Object objValue )
	{
		// A null value is never stored, because Hashtable rejects null values.
		if( ! containsKey( key ) && (objValue != null) )
			put( key, objValue );
	}
	
	/**
	 * <p>Set an int property only if not set before.</p> 
	 * 
	 * @param key
	 * @param i
	 */
	public void setIntDefault( String key, int i ) {
		if( ! containsKey( key ) )
			setIntProperty( key, i );
	}

	/**
	 * <p>Store the defaults.</p>
	 * 
	 * @param defaults the defaults to set
	 */
	public void setDefaults( final Properties defaults )
	{
		// Replaces the inherited Properties.defaults field; getProperty and propertyNames consult
		// it from then on.
		this.defaults = defaults;
	}

	/**
	 * <p>Return the defaults</p>
	 * 
	 * @return the defaults
	 */
	public Properties getDefaults()
	{
		return defaults;
	}
	
    /**
     * <p>Compares the specified object with this map for equality.
     * Returns <tt>true</tt> if the given object is also a map and the
     * two maps represent the same mappings.</p>
     *
     * @param o object to be compared for equality with this map
     * @return <tt>true</tt> if the specified object is equal to this map
     */
    public synchronized boolean equals(Object o) {
        // Map equality against any Map: only this table's own entries are compared, and defaults
        // and the info block are ignored.
        if (o == null)
            return false;
        
        if (o == this)
            return true;
 
        if (!isInstanceOfMap(o))
            return false;
        
        Map<?,?> map = (Map) o;
        // The size check ensures the other map has no extra keys, since the loop only walks this
        // map's entries.
        if (map.size() != size())
            return false;
            
        for( Map.Entry<Object, Object> e : entrySet() ) {
            Object key = e.getKey();
            Object value = e.getValue();
            if ( valueNotEquals(map, key, value) )
                return false;
        }
            
        return true;
    }

    private static boolean isInstanceOfMap(Object o) {
        if (!(o instanceof Map))
            return false;
        return true;
    }

    static boolean valueNotEquals(Map<?,?> map, Object key, Object value) {

        // A null value matches only when the other map explicitly maps the key to null. A missing
        // key counts as different.
        if (value == null) {
            if (map.get(key) != null || !map.containsKey(key))
                return true;
        } else {
            if (!value.equals(map.get(key)))
                return true;
        }
        
        return false;
    }

    /**
     * <p>Returns the hash value of the super type.<p> 
	 */
	public synchronized int hashCode() {
		// Hashtable's hash is based on the entries, consistent with the entry-based equals above.
		int hashCode = super.hashCode();
		return hashCode;
	}

}
