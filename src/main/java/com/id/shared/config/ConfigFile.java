/*
 * Reads and writes configuration values through a backend chosen once from the file extension.
 * "xml" goes to XmlFile, "properties" to PropertiesFile, and "ini" or any other extension,
 * including none, to IniFile. Each string and array call fetches the backend by file name with
 * getConfigFile and forwards to it. Booleans and ints are converted to and from text on top of
 * readString and writeString. A main method exercises reads and writes from the command line.
 */
package com.id.shared.config;

 /**
  * Reads / writes configuration from configfile
  * 
  * <p>Example:
  * <code>
  * <BR>String for6_1DeviceName;
  * <BR>int    for6_1PortNumber;
  * <BR><BR>
  * <BR>public void read_config()
  * <BR>{
  * <BR>    ConfigFile cf6 = new ConfigFile("for6_1.ini");
  * <BR>    for6_1DeviceName = cf6.readString("DEV_ID", "undef");
  * <BR>    for6_1PortNumber = cf6.readInt(   "PORT", -1);
  * <BR>}
  * </code>
  * </p>
  */
public class ConfigFile implements Config
{
    /**
     * The file types, used as case labels in the switch statements below.
     */
    private static final int INI_CONFIG_FILE        = 0;
    private static final int XML_CONFIG_FILE        = 1;
    private static final int PROPERTY_CONFIG_FILE   = 2;


    /**
     * Always one of the three constants above, fixed in the constructor.
     */
    private int type;
    private String fileName;

  	/**
  	 * Typically used constructor
  	 * @param file Name of the file which contains the values
  	 * example
  	 * <code>
  	 * <br>
  	 * <br>myConfig = new ConfigFile(fn);
  	 * <br>
  	 * <br>String str_val;
  	 * <br>str_val=myConfig.readString("ident", "None");
  	 * <br>
  	 * </code>
  	 */
    public ConfigFile( String file )
    {
      fileName = file;
      type = INI_CONFIG_FILE;
      // getExtension lowercases and the tests ignore case, so "App.XML" selects XML and "app.cfg"
      // stays INI.
      String ext = getExtension( fileName );
      if( ext.toUpperCase().equalsIgnoreCase( "INI" ) )
        type = INI_CONFIG_FILE;
      if( ext.toUpperCase().equalsIgnoreCase( "XML" ) )
        type = XML_CONFIG_FILE;
      if( ext.toUpperCase().equalsIgnoreCase( "properties" ) )
        type = PROPERTY_CONFIG_FILE;
    }

    @Override
    public String readString( String ident, String None )
    {
        switch ( type )
        {
            case INI_CONFIG_FILE :
                // The backend is fetched anew by file name on every call; this class keeps no
                // values of its own.
                return IniFile.getConfigFile( fileName ).readString( ident, None );
            case XML_CONFIG_FILE :
                return XmlFile.getConfigFile( fileName ).readString( ident, None );
            case PROPERTY_CONFIG_FILE :
                return PropertiesFile.getConfigFile( fileName ).readString( ident, None );
            default :
                return None;
        }
    }

    @Override
    public void writeString( String ident, String val )
    {
        switch ( type )
        {
            case INI_CONFIG_FILE :
                IniFile.getConfigFile( fileName ).writeString( ident, val );
                break;
            case XML_CONFIG_FILE :
                XmlFile.getConfigFile( fileName ).writeString( ident, val);
                break;
            case PROPERTY_CONFIG_FILE :
                PropertiesFile.getConfigFile( fileName ).writeString( ident, val );
                break;
        }
    }

    @Override
    public void write( String ident, Object val )
    {
      // val must not be null, since its toString() is what gets written.
      writeString( ident, val.toString() );
    }

    @Override
    public boolean readBool( String ident, boolean None )
    {
        String tmp;
        // The default goes down as "true" or "false", which the checks below turn back into the
        // same value. Recognized text ignores case: "TRUE" or "1" give true, "false" or "0" give
        // false, and anything else, such as "yes", gives None.
        tmp = readString( ident, new Boolean( None ).toString() );
        if( tmp.toUpperCase().equalsIgnoreCase( "TRUE" ) ) return true;
        if( tmp.toUpperCase().equalsIgnoreCase( "1" ) ) return true;
        if( tmp.toUpperCase().equalsIgnoreCase( "FALSE" ) ) return false;
        if( tmp.toUpperCase().equalsIgnoreCase( "0" ) ) return false;
        return None;
    }

    @Override
     public void writeBool( String ident, boolean val )
    {
      // Stored as "true" or "false", which readBool reads back.
      writeString( ident, new Boolean( val ).toString() );
    }

  @Override
  public int readInt( String ident, int None )
    {
        String tmp;
        // Integer.parseInt neither trims nor accepts hex, so " 5", "0x10" or an empty value give
        // None. The default goes down as its decimal text and parses back to itself.
        tmp = readString( ident, new Integer( None ).toString() );
        try
        {
          return Integer.parseInt( tmp );
        }
        catch (NumberFormatException e)
        {
          return None;
        }
    }

    @Override
    public void writeInt( String ident, int val )
    {
      // Stored as decimal text, which readInt reads back.
      writeString( ident, new Integer( val ).toString() );
    }

    @Override
    public String[] readStrings( String ident, String None )
    {
        switch ( type )
        {
            case INI_CONFIG_FILE :
                return IniFile.getConfigFile( fileName ).readStrings( ident, None );
            case XML_CONFIG_FILE :
                return XmlFile.getConfigFile( fileName ).readStrings( ident, None );
            case PROPERTY_CONFIG_FILE :
                return PropertiesFile.getConfigFile( fileName ).readStrings( ident, None );
            // Empty arrays are the fallback when no backend matches.
            default : {
                String[] none = {};
                return none;
            }
        }
    }

    @Override
    public void writeStrings( String ident, String[] val )
    {
        switch ( type )
        {
            case INI_CONFIG_FILE :
                 IniFile.getConfigFile( fileName ).writeStrings( ident, val );
                break;
            case XML_CONFIG_FILE :
                XmlFile.getConfigFile( fileName ).writeStrings( ident, val );
                break;
            case PROPERTY_CONFIG_FILE :
                PropertiesFile.getConfigFile( fileName ).writeStrings( ident, val );
                break;
        }
    }


    @Override
    public int[] readInts( String ident, int None )
    {
        switch ( type )
        {
            case INI_CONFIG_FILE :
                return IniFile.getConfigFile( fileName ).readInts( ident, None );
            case XML_CONFIG_FILE :
                return XmlFile.getConfigFile( fileName ).readInts( ident, None );
            case PROPERTY_CONFIG_FILE :
                return PropertiesFile.getConfigFile( fileName ).readInts( ident, None );
            default : {
                int[] none = {};
                return none;
            }
        }
    }


    @Override
    public boolean[] readBools( String ident, boolean None )
    {
        switch ( type )
        {
            case INI_CONFIG_FILE :
                return IniFile.getConfigFile( fileName ).readBools( ident, None );
            case XML_CONFIG_FILE :
                return XmlFile.getConfigFile( fileName ).readBools( ident, None );
            case PROPERTY_CONFIG_FILE :
                return PropertiesFile.getConfigFile( fileName ).readBools( ident, None );
            default : {
                boolean[] none = {};
                return none;
            }
        }
    }





      private String  getExtension(String s) 
      {
         // Examples: "a.b.xml" gives "xml"; ".ini" and "conf." give "" because the dot may be
         // neither first nor last; a null name also gives "".
         String ext = "";
         int i = -1;

         if (s != null) {
            i = s.lastIndexOf('.');
            if (i > 0 &&  i < fileName.length() - 1) 
               ext = s.substring(i+1).toLowerCase();
            
         }
         return ext; 
        }
    
    /**
     * Creates a configuration accessor for the given file
     * @param file Name of the file which contains the values
     * @return a Config for the file
     *
     * example
     * <code>
     * String val;
     * val = ConfigFile.getConfigFile("config.ini").readString("ident","Default Value");
     * </code>
     */
    public static  Config getConfigFile(String file)
      {
          // Each call builds a new ConfigFile; it holds only the name and type, so nothing is
          // shared between instances.
          return new ConfigFile( file);
      }


  /**
   * Usage: file, mode, ident and, for mode 1, a value. Modes: 0 reads a string with default "def",
   * 1 writes args[3], 2 reads a string array, 3 reads ints with default 0, 4 writes the fixed
   * values Test1 to Test3.
   */
  public static void main( String[] args )
  {
    System.out.println( "" );
    // With fewer than three arguments only a blank line is printed.
    if( args.length > 2 )
    {
      try
      {
        // A non-numeric mode, or mode 1 without a fourth argument, throws and is printed by the
        // catch below; unknown modes do nothing.
        switch( Integer.parseInt( args[1] ))
        {
          case 0: //read string
            System.out.println("read from Configfile: "+args[0]);
            System.out.println(args[2]+"="+getConfigFile(args[0]).readString(args[2],"def"));break;
          case 1: //write string
            System.out.println("write to Configfile: "+args[0]);
            getConfigFile(args[0]).writeString(args[2], args[3]);break;
          case 2: //read strings
            System.out.println("read from Configfile: "+args[0]);
            String[] s = getConfigFile(args[0]).readStrings(args[2], "def");
            for (int i=0; i < s.length; i++)
              System.out.println(args[2]+"="+s[i]);
            break;
          case 3: //read ints
            System.out.println("read from Configfile: "+args[0]);
            int[] r = getConfigFile(args[0]).readInts(args[2], 0);
            for (int i=0; i < r.length; i++)
              System.out.println(args[2]+"="+r[i]);
            break;
          case 4: //write Strings
            System.out.println("write Strings to Configfile: "+args[0]);
            String[] v = new String[3];
            v[0]="Test1";v[1]="Test2";v[2]="Test3";
            getConfigFile(args[0]).writeStrings(args[2],v);break;
          }
      }
    catch(Exception e)
      {
        System.out.println("Error: "+e);
      }
    }
	}


}
