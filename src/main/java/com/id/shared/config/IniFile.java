package com.id.shared.config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Config backed by a plain INI file. Every read reopens the file and every write rewrites it, so
 * nothing is cached between calls.
 */
public class IniFile implements Config
{
  private String iniFile; 

  /**
   * Constructor sets the Iniconfiguration File
   * @param filename filename of the configfile
   */
  public IniFile(String filename)
  {
    iniFile=filename;
  }
  
  /** 
   * @param path path in the configfile <config.path>
   * @param def Default value for read String 
   * @return value of the key was found at the path
   */
  public String readString(String path, String def)
  {
    // A path such as "db.host" splits at the first dot into section "db" and key "host". A path
    // with no dot, or one that starts with a dot, gives an empty section.
    String[] entitys = parseEntitys(path);
    return(this.readString(entitys[0],entitys[1],def));
  }

  /**
   * @param section section in the configfile
   * @param key key in the configfile
   * @param def Default value for read String 
   * @return value of the key was found at the path
   */

  public String readString(String section,String key,String def)
  {
    // A missing file is not an error and yields the default. Any exception while reading also
    // yields the default.
    File cfgfile = new File(iniFile);
    if (!cfgfile.exists()) return(def);
    boolean inSection=false; 
    try {
      RandomAccessFile input = new RandomAccessFile(cfgfile,"r");
      try {
        input.seek(0);
        String inString;
        int n=0;
        while((inString = input.readLine()) != null) {
          // readLine turns each byte into one char; the bytes are decoded again as UTF-8.
          String inStr=new String(inString.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
          // Section headers match case-insensitively. A repeated header for the same section
          // switches matching back on, so keys from a later duplicate block are found too.
          if(inStr.toUpperCase().equals("["+section.toUpperCase()+"]")) inSection=true;
          if(inSection)
          {
            // The section's own header line passes through this branch. Any other line wrapped in
            // brackets ends the section.
            if(inStr.toUpperCase().equals("["+section.toUpperCase()+"]") 
            ||!(inStr.startsWith("[") && inStr.endsWith("]")))
            {
              // Keys match case-insensitively here, but writeString matches them case-sensitively.
              // The value is everything after the first '=' of the trimmed line, so "host=a=b"
              // returns "a=b".
              if(inStr.toUpperCase().startsWith(key.toUpperCase()+"=")) return(inStr.substring(key.length()+1));
            } else {
                // another section begins
                inSection=false;
            }
          }
          n++;
        }
      } finally{ 
        input.close();
      }
    } 
    catch(Exception e) //Catch exception if any
    {
      return(def);
    }
    return(def);
  }

  /**
   * @param path path in the configfile <config.path>
   * @param value value to write
   */

  public void writeString(String path, String value)
  {
    String[] entitys = parseEntitys(path);
    this.writeString(entitys[0],entitys[1], value);
  }

  /**
   * @param section section in the configfile
   * @param key key in the configfile
   * @param value value to write
   */
 
   public void writeString(String section,String key, String value)
  {
    // The update works in three steps: read all lines, delete the file, then write it out again.
    // If the process stops between the delete and the final close, the file's contents are lost.
    Vector text = new Vector();
    PrintWriter outfile;
    File cfgfile = new File(iniFile);
    int keypos=-1;
    int sectionpos=-1;
    boolean foundkey=false;
    boolean foundsection=false;
    boolean inSection=false; 
    try {
      // first read lines
      RandomAccessFile input = new RandomAccessFile(cfgfile,"rw");
      try {
        input.seek(0);
        String inString;
        int n=0; 
        while((inString = input.readLine()) != null) {
          // Lines are stored trimmed, so rewriting the file drops leading and trailing whitespace
          // from every line, including unrelated ones. The bytes are decoded as UTF-8.
          String inStr=new String(inString.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
          // Only the first matching key is recorded; later duplicates stay in the file unchanged.
          if(!foundkey)
          {
            if(inStr.toUpperCase().equals("["+section.toUpperCase()+"]")) 
            {
              inSection=true;
              // Only the first header of the section is remembered, so a new key goes under the
              // first block even if the section appears again later.
              if(!foundsection){ sectionpos=n; foundsection=true;}
            }
            if(inSection)
            {
              if(inStr.toUpperCase().equals("["+section.toUpperCase()+"]") 
              ||!(inStr.startsWith("[") && inStr.endsWith("]")))
              {
                // Key matching is case-sensitive here. A key written in a different case is not
                // replaced; a second entry is added instead.
                if(inStr.startsWith(key+"=")) {keypos=n; foundkey=true;}
              } else {
                inSection=false;
              }
            }
          }
          text.addElement(inStr);
          n++;
        }
      } finally{ 
        input.close();
      }
    } 
    catch(Exception e) //Catch exception if any
    {
      System.out.println("Can not read the file: "+iniFile+"\n"+e);
      return;
    }
    // The return value of delete is not checked. FileWriter below truncates the file anyway.
    cfgfile.delete();
    //Open the file
    try
    {
      // Lines are read as UTF-8, so they are written the same way.
      FileWriter fstream = new FileWriter(iniFile, StandardCharsets.UTF_8);
      outfile = new PrintWriter(fstream);
    } 
    catch(Exception e)
    {
      System.err.println("Can not open file: "+iniFile+"\n"+e);
      return;
    }
    try
    {
      int size=text.size();
      // If the key exists, its line is replaced in place and all other lines keep their order.
      if(keypos!=-1)
      {
        for(int i=0;i<keypos;i++)
        {
          outfile.println((String)text.elementAt(i));
        } 
        outfile.println(key+"="+value);
        for(int i=keypos+1;i<size;i++)
        {
          outfile.println((String)text.elementAt(i));
        } 
        
      } else {
        // If only the section exists, the new key is inserted directly after its header line.
        if(sectionpos!=-1)
        {
          for(int i=0;i<=sectionpos;i++)
          {
            outfile.println((String)text.elementAt(i));
          } 
          outfile.println(key+"="+value);
          for(int i=sectionpos+1;i<size;i++)
          {
            outfile.println((String)text.elementAt(i));
          } 
          
        } else {
          // at first we entitle the section
          outfile.println("["+section+"]");
          outfile.println(key+"="+value);
          // add a empty line to make it clear
          outfile.println("");
          // and now the old text from the top
          for(int i=0;i<size;i++)
          {
            outfile.println((String)text.elementAt(i));
          } 
        }
      }
      // PrintWriter swallows IOExceptions; checkError reports them to this catch.
      outfile.close();
      if (outfile.checkError()) throw new IOException("write error");
    } catch(Exception e) {
      System.out.println("Can not write to file: "+iniFile+"\n"+e);
      return;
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
   * @param path path in the configfile <config.path>
   * @param def Default value for read boolean 
   * @return value of the key was found at the path
   */
  public boolean readBool(String path, boolean def)
  {
    String[] entitys = parseEntitys(path);
    return(this.readBool(entitys[0],entitys[1],def));
  }

  /**
   * @param section section in the configfile
   * @param key key in the configfile
   * @param def Default value for read boolean 
   * @return value of the key was found at the path
   */
  public boolean readBool(String section,String key,boolean def)
  {
    // The default goes through readString as text, so a missing key returns def through the
    // fallback at the end.
    String value = this.readString(section, key, String.valueOf(def));
		// Only "true", "1", "false" and "0" are recognised, in any case. Any other text returns
		// def.
		if(value.toUpperCase().equalsIgnoreCase("TRUE")) return(true);
		if(value.toUpperCase().equalsIgnoreCase("1")) return(true);
		if(value.toUpperCase().equalsIgnoreCase("FALSE")) return(false);
		if(value.toUpperCase().equalsIgnoreCase("0")) return(false);
		
    return(def);
  }

  /**
   * @param path path in the configfile <config.path>
   * @param value boolean value to write
   */
  public void writeBool(String path, boolean value)
  {
    String[] entitys = parseEntitys(path);
    this.writeBool(entitys[0],entitys[1], value);
  }

  /**
   * @param section section in the configfile
   * @param key key in the configfile
   * @param value boolean value to write
   */
  public void writeBool(String section,String key, boolean value)
  {
    this.writeString(section, key, String.valueOf(value));
  }

  /**
   * @param path path in the configfile <config.path>
   * @param def Default value for read int 
   * @return value of the key was found at the path
   */
  public int readInt(String path, int def)
  {
    String[] entitys = parseEntitys(path);
    return(this.readInt(entitys[0],entitys[1],def));
  }

  /**
   * @param section section in the configfile
   * @param key key in the configfile
   * @param def Default value for read int 
   * @return value of the key was found at the path
   */

  public int readInt(String section,String key,int def)
  {
    int result = def;
    // A value that is not a decimal int, including one out of int range, falls back to def.
    String value = this.readString(section, key, String.valueOf(def));
		try {
      result=Integer.parseInt(value);
		}	catch(NumberFormatException e) {
      result=def;
		}	
    
    return(result);
  }

  /**
   * @param path path in the configfile <config.path>
   * @param value int value to write
   */
  public void writeInt(String path, int value)
  {
    String[] entitys = parseEntitys(path);
    this.writeInt(entitys[0],entitys[1],value);
  }
  
  /**
   * @param section section in the configfile
   * @param key key in the configfile
   * @param value int value to write
   */
  public void writeInt(String section,String key, int value)
  {
    this.writeString(section, key, String.valueOf(value));
  }

  /**
   * Arrays are not supported in INI files.
   * @param path path in the configfile <config.path>
   * @param def default-value to initial
   * @return always an empty array
   */
  public String[] readStrings(String path, String def)
  {
     String[] result = {};
    return(result);
  }

  /**
   * Arrays are not supported in INI files; nothing is written.
   * @param path path in the configfile <config.path>
   * @param values String values to write
   */
  public void writeStrings(String path,String[] values)
  {
    
  }


  /**
   * Arrays are not supported in INI files.
   * @param path path in the configfile <config.path>
   * @param def default-value to initial
   * @return always an empty array
   */
  public int[] readInts(String path, int def)
  {
     int[] result = {};
    return(result);
  }

  /**
   * Arrays are not supported in INI files.
   * @param path path in the configfile <config.path>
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
   * @return config for the INI file
   */
  public static Config getConfigFile(String filename)
  {
    return new IniFile(filename); 
  }


	/**
	 * parse a String to section and key.
	 * 
	 * @param path contains the needed value.
	 * @return String[2] -> [0] is section, [1] is key.
	 */
	private String[] parseEntitys(String path)
	{
		// Both parts default to "". For example, "a." gives section "a" with an empty key, and
		// ".b" gives an empty section and an empty key, because the dot must be at index 1 or
		// later.
		String section=""; 
		String key="";
		int trenner = -1;
		if(path!=null)
		{
			trenner = path.indexOf('.');
			if(trenner>0)
			{
				section=path.substring(0,trenner);
			}
			if(trenner>0 && trenner < (path.length()-1))
			{
				key=path.substring(trenner+1);
			}
		}
		
		String[] r = new String[2];
		r[0] = section;
		r[1] = key;
		return r;
	}

  /**
   * method main provided for tests.
   * @param args parameter from command-line
   */
  public static void main(String args[])
  {
    System.out.println("");
    // Arguments are: file, mode (0 = read, 1 = write), path and, for mode 1, a value. With exactly
    // three arguments, mode 1 throws on args[3]; the catch below reports it.
    if(args.length > 2)
    {
      try
      {
        switch (Integer.parseInt(args[1]))
        {
          case 0 :
            System.out.println("read from INI-Config: "+args[0]);
            System.out.println(args[2]+"="+
                getConfigFile(args[0]).readString(args[2],"def"));
            break;
          case 1 :
            System.out.println("write to INI-Config: "+args[0]);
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
