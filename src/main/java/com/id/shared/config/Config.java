package com.id.shared.config;

/**
   * Defines methods for reading/writing values from configfile
   */
public interface Config
{
	/**
	 * write an property to the configfile
	 * @param ident		identifier 
	 * @param val		value to write
	 */
	public void write(String ident, Object val);
	/**
	 * read string from configfile
	 * @param ident		identifier to read value from
	 * @param None		default value
	 * @return			value from configfile, if not found default value
	 */
	public String readString(String ident, String None);
   /**
    * write an string to the configfile
    * @param ident		identifier 
    * @param val		value to write
    */
	public void writeString(String ident, String val);
	/**
	 * read boolean from configfile
	 * @param ident	identifier to read value from
	 * @param None	default value
	 * @return		value from configfile, if not found default value
	 */
	public boolean readBool(String ident, boolean None);
   /**
    * write an boolean to the configfile
    * @param ident		identifier 
    * @param val		value to write
    */
	public void writeBool(String ident, boolean val);
	/**
	 * read int from configfile
	 * @param ident	identifier to read value from
	 * @param None	default value
	 * @return		value from configfile, if not found default value
	 */
	public int readInt(String ident, int None);
   /**
    * write an int to the configfile
    * @param ident		identifier 
    * @param val		value to write
    */
	public void writeInt(String ident, int val);
	/**
	 * read an array of strings from configfile
	 * @param ident	the identifier to read from
	 * @param None	the delimiter used in configfile for array of strings.
	 * @return	String array read from configfile
	 */
	public String[] readStrings(String ident, String None);
	/**
	 * write an array of strings to configfile
	 * @param ident identifier to write
	 * @param val	the strings to write
	 */
	public void writeStrings(String ident, String[] val);
	/**
	 * read an array of int from configfile
	 * @param ident	the identifier to read from
	 * @param None	default value
	 * @return	int array read from configfile
	 */
	public int[] readInts(String ident, int None);
	/**
	 * read an array of bools from configfile
	 * @param ident the identifier to read from
	 * @param None	default value
	 * @return	bool array read from configfile
	 */
	public boolean[] readBools(String ident, boolean None);

}
