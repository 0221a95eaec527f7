package com.id.shared.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for reading and writing configuration-entries in a Properties-File.
 */
public class PropertiesFile extends Properties implements Config
{
  /**
   * Config that keeps a java.util.Properties table in memory. Every write saves the whole table
   * back to the file.
   */
  private static final long serialVersionUID = 1L;

  private String propFile; 

  /**
   * Why an existing, non-empty file could not be loaded; writes then leave the file alone.
   */
  private Exception loadError = null;

  /**
   * Loads the properties from the given file, or from the classpath resource of that name.
   */
  public PropertiesFile(String filename)
  {
    // A null filename leaves the object empty and getFileName returns null.
    if (filename == null) {
      return;
    }
    
    File file;
    try {
      file = new File(filename);
    } catch (RuntimeException e) {
      Logger log = LoggerFactory.getLogger(getClass());
      log.error("Failed to read properties from <" + filename + ">", e);
      return;
    }
    // The absolute path is recorded even when the properties end up coming from the classpath, or
    // when nothing is loaded at all.
    propFile = file.getAbsolutePath();
    
    InputStream inStream = null;
    try {
      // First try to read in filesystem, then in classpath.
      inStream = new FileInputStream(file);
      load(inStream);
      return;
    } catch (Exception e) {
      // Das ist OK, solange die Datei fehlt oder leer ist; sonst wird sie nicht überschrieben.
      if (file.length() > 0) loadError = e;
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
          // Here, nothing can be done.
        }
      }
      inStream = null;
    }

    try {
      // The class loader resolves the name from the root of the class path.
      inStream = PropertiesFile.class.getClassLoader().getResourceAsStream(filename);
      if (inStream != null) {
        load(inStream);
      } else {
        // Failing to load is only logged; the object stays usable but empty.
        Logger log = LoggerFactory.getLogger(getClass());
        log.error("Failed to read properties from <" + filename + ">");
        return;
      }
    } catch (Exception e) {
      Logger log = LoggerFactory.getLogger(getClass());
      log.error("Failed to read properties from <" + filename + ">: missing resource", e);
      log.error("Failed to read properties from <" + filename + ">");
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
          // Here, nothing can be done.
        }
      }
    }
  }
  
  /**
   * Name of the file.
   * @return file-name
   */
  public String getFileName()
  {
  	return propFile;
  }

  /**
   * reads a property.
   * @return String for a given Key.
   */
  public String readString(String key, String def)
  {
    return(getProperty(key, def));
  }

  /**
   * writes a property.
   */
  public void  writeString(String key, String value)
  {
    setProperty(key, value);
    if (loadError != null) {
      Logger log = LoggerFactory.getLogger(getClass());
      log.error("Failed to write properties to <" + propFile + ">, it could not be read", loadError);
      return;
    }
    try (OutputStream outStream = new FileOutputStream(propFile)) {
      store(outStream, null);
    } catch (Exception e) {
      Logger log = LoggerFactory.getLogger(getClass());
      log.error("Failed to write properties to <" + propFile + ">", e);
    }
  }
    
	/**
	 * write a property.
	 * @param path left part is name of section, right side is name of the key
	 * @param o value of the key to write. The toString() method will be invoked to get a String representation.
	 */
	public void write(String path, Object o)
	{
		// A null o throws NullPointerException.
		writeString(path, o.toString());
	}
	

  /**
   * reads a property.
   * @return boolean-value
   */
  public boolean readBool(String key, boolean def)
  {
    String value = this.readString(key, String.valueOf(def));
		// Only "true", "1", "false" and "0" are recognised, in any case. Any other text returns
		// def.
		if(value.toUpperCase().equalsIgnoreCase("TRUE")) return(true);
		if(value.toUpperCase().equalsIgnoreCase("1")) return(true);
		if(value.toUpperCase().equalsIgnoreCase("FALSE")) return(false);
		if(value.toUpperCase().equalsIgnoreCase("0")) return(false);
		
    return(def);
  }

  /**
   * write a property.
   */
  public void writeBool(String key, boolean value)
  {
    // Booleans are stored as "1" and "0", which readBool accepts.
    if(value){
      this.writeString(key, "1");
    } else {
      this.writeString(key,"0");
    }    
  }

  
  /**
   * reads a property.
   * @return int-value
   */
  public int readInt(String key, int def)
  {
    int result = def;
    String value = this.readString(key, String.valueOf(def));
		try {
      // Non-numeric or out-of-range text returns def.
      result=Integer.parseInt(value);
		}	catch(NumberFormatException e) {
      result=def;
		}	
    
    return(result);
  }

  /**
   * write a property.
   */
  public void writeInt(String key, int value)
  {
    this.writeString(key, String.valueOf(value));
  }

  /**
   * Arrays are not supported in properties files.
   * @param path key in the properties
   * @param def default-value to initial
   * @return always an empty array
   */
  public String[] readStrings(String path, String def)
  {
     String[] result = {};
    return(result);
  }

  /**
   * Arrays are not supported in properties files; nothing is written.
   * @param path key in the properties
   * @param values String values to write
   */
  public void writeStrings(String path,String[] values)
  {
    
  }


  /**
   * Arrays are not supported in properties files.
   * @param path key in the properties
   * @param def default-value to initial
   * @return always an empty array
   */
  public int[] readInts(String path, int def)
  {
     int[] result = {};
    return(result);
  }

  /**
   * Arrays are not supported in properties files.
   * @param path key in the properties
   * @param def default-value to initial
   * @return always an empty array
   */
  public boolean[] readBools(String path, boolean def)
  {
     boolean[] result = {};
    return(result);
  }
  
  /**
   * Wrapper for easy handling with @Config parameter in classes.
   * @param filename
   * @return config for the properties file
   */
  public static Config getConfigFile(String filename)
  {
    return new PropertiesFile(filename); 
  }

  /**
   * method main provided for tests.
   * @param args parameter from command-line
   */
  public static void main(String args[])
  {
    System.out.println("");
    if(args.length > 2)
    {
      try
      {
        switch (Integer.parseInt(args[1]))
        {
          case 0 :
            System.out.println("read from Properties-Config: "+args[0]);
            System.out.println(args[2]+"="+
                getConfigFile(args[0]).readString(args[2],"def"));
            break;
          case 1 :
            System.out.println("write to Properties-Config: "+args[0]);
            getConfigFile(args[0]).writeString(args[2],args[3]);
            break;
          default :
        }
      }
      catch(Exception e)
      {
        System.out.println("Error: "+e);
      }
    }
  }
}
