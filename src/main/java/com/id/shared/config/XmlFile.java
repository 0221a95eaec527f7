package com.id.shared.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Config backed by an XML DOM that is parsed once in the constructor. Every write saves the whole
 * document back to the file.
 */
public class XmlFile implements Config
{
  /**
   * Standard-Node for the configroot
   */
  private static String ROOT_NODE_NAME = "Config";
  /**
   * Standard-encoding for xml-files
   */
  private static String XML_ENCODING = "ISO-8859-1";
  /**
   * Standard-comment for xml-files
   */
  private static String XML_CONFIG_COMMENT = "Konfigurations - Daten";

  private String xmlFile; 
  /**
   * This field is shared state. Each public call overwrites it with the parsed path before walking
   * the tree, so an instance must not be used from several threads at once.
   */
  private Vector entitys = null; 
  private Document document;
  private Element root = null;
  /**
   * Why an existing, non-empty file could not be read; writes then leave the file alone.
   */
  private Exception loadError = null;

  /**
   * This is the cursor for gotoNextNode. resetIndex sets it to -1, so the first step lands on item
   * 0.
   */
  private int index = 0;


  /**
   * Constructor get filename of the xml-configfile
   */
  public XmlFile(String filename)
  {
    this.xmlFile = filename;
    // An unreadable or missing file gives a new document that holds only a comment, with no root
    // element. The root element is created on the first write; an unreadable file that is not
    // empty is never written over.
    this.document = this.getDocument();
  }

  /**
   * Einträge müssen in der Form "blockname.key" oder 
   * "config.blockname.key" übergeben werden

   * @param path path-pointer in the XML-Config
   * @param def default-value to initial
   * @return value of the key was found at the path
   */
  public String readString(String path, String def)
  {
    this.entitys = parseEntitys(path);
    // Path parts are looked up starting below the root element; parseEntitys drops a leading
    // "config" part.
    Element entiat = gotoNode(this.getRoot(),false);
    if (entiat == null) return(def);
    else
    {
      // When the path resolves to the root itself, as with an empty path, the root's text is never
      // returned and def is used instead.
      if(entiat != this.getRoot())
      {
        if (entiat.hasChildNodes())
         return (entiat.getFirstChild().getNodeValue());
      }
    }
    return(def);
  }

  /**
   * Einträge müssen in der Form "blockname.key" oder 
   * "config.blockname.key" übergeben werden

   * @param path path-pointer in the XML-Config
   * @param value to write
   */
  public void writeString(String path, String value)
  {
      this.entitys = parseEntitys(path);
      // The missing elements along the path are created. For an empty path this returns the root
      // and nothing is written.
      Element entiat = gotoNode(this.getRoot(),true);

      if (entiat == null)
        return;
      else
      {
        if(entiat != this.getRoot())
        {
          if (!entiat.hasChildNodes())
            entiat.appendChild(document.createTextNode(value));
          else
            entiat.getFirstChild().setNodeValue(value);
          // The whole document is saved on every single write.
          this.writeXMLConfig();
        }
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
    this.writeString(path, o.toString());
	}
	
  /**
   * Einträge müssen in der Form "blockname.key" oder 
   * "config.blockname.key" übergeben werden

   * @param path path-pointer in the XML-Config
   * @param def default-value to initial
   * @return value of the key was found at the path
   */
  public boolean readBool(String path, boolean def)
  {
    String value = this.readString(path, String.valueOf(def));
		// Only "true", "1", "false" and "0" are recognised, in any case. Any other text returns
		// def.
		if(value.toUpperCase().equalsIgnoreCase("TRUE")) return(true);
		if(value.toUpperCase().equalsIgnoreCase("1")) return(true);
		if(value.toUpperCase().equalsIgnoreCase("FALSE")) return(false);
		if(value.toUpperCase().equalsIgnoreCase("0")) return(false);
		
    return(def);
  }

  /**
   * Einträge müssen in der Form "blockname.key" oder 
   * "config.blockname.key" übergeben werden

   * @param path path-pointer in the XML-Config
   * @param value to write
   */
  public void writeBool(String path, boolean value)
  {
    this.writeString(path,String.valueOf(value));
  }

  /**
   * Einträge müssen in der Form "blockname.key" oder 
   * "config.blockname.key" übergeben werden

   * @param path path-pointer in the XML-Config
   * @param def default-value to initial
   * @return value of the key was found at the path
   */
  public int readInt(String path, int def)
  {
    int result = def;
    String value = this.readString(path, String.valueOf(def));
		try {
      // If the path is missing or the text is not an int, def is returned.
      result=Integer.parseInt(value);
		}	catch(NumberFormatException e) {
      result = def; 
		}	
    return(result);
  }

  /**
   * Einträge müssen in der Form "blockname.key" oder 
   * "config.blockname.key" übergeben werden

   * @param path path-pointer in the XML-Config
   * @param value to write
   */
  public void writeInt(String path, int value)
  {
    this.writeString(path,String.valueOf(value));
  }
  
  /**
   * Die letzte Ebene im Path wird als Value der einzelnen Key-Einträge interpretiert
   * path.lastnode.key und path.lastnode.value

   * @param path path-pointer in the XML-Config
   * @param def default-value to initial
   * @return value of the key was found at the path
   */
  public String[] readStrings(String path, String def)
  {
    this.entitys = parseEntitys(path);
    String lastnode = "";
    // The last path part names the repeated element. For example, "list.item" collects every
    // "item" element under "list".
    if(this.entitys.size()>0)
    {
      lastnode = ((String)this.entitys.get(this.entitys.size() - 1));
      this.entitys.remove(this.entitys.size() - 1);
    }
    Vector temp = new Vector();
    String result[] = {};
    // An empty result is returned when the parent is missing. If the parent exists but has no
    // matches, the result is also empty.
    Element entiat = gotoNode(this.getRoot(),false);
    if (entiat != null)
    {
      this.resetIndex();
      Element nexti = gotoNextNode(entiat,lastnode,false);
      while(nexti != null)
      {
        if (nexti.hasChildNodes())
          temp.add(nexti.getFirstChild().getNodeValue());
        else
          temp.add(def);
        nexti = gotoNextNode(entiat,lastnode,false);
      }
      result = (String[])temp.toArray(new String[0]);
    }
    return(result);
  }

  /**
   * Die letzte Ebene im Path wird als Value der einzelnen Key-Einträge interpretiert
   * path.lastnode.key und path.lastnode.value

   * @param path path-pointer in the XML-Config
   * @param values to write
   */
  public void writeStrings(String path, String[] values)
  {
    // A null array is ignored and the file is not touched.
    if (values == null) return;
    this.entitys = parseEntitys(path);
    String lastnode = "";
    if(this.entitys.size()>0)
    {
      lastnode = ((String)this.entitys.get(this.entitys.size() - 1));
      this.entitys.remove(this.entitys.size() - 1);
    }
    Element entiat = gotoNode(this.getRoot(),true);
    if (entiat != null)
    {
      Element nexti = null;
      this.resetIndex();
      // Existing elements are overwritten in document order and extra ones are appended. Surplus
      // old elements are removed.
      for(int i=0;i<values.length;i++)
      {
        nexti = gotoNextNode(entiat,lastnode,true);
        if (nexti == null) return;
        if (!nexti.hasChildNodes())
          nexti.appendChild(document.createTextNode(values[i]));
        else
          nexti.getFirstChild().setNodeValue(values[i]);
      }
      NodeList old = entiat.getElementsByTagName(lastnode);
      while (old.getLength() > values.length)
        old.item(values.length).getParentNode().removeChild(old.item(values.length));
      this.writeXMLConfig();
    }
  }


  /**
   * Die letzte Ebene im Path wird als Value der einzelnen Key-Einträge interpretiert
   * path.lastnode.key und path.lastnode.value

   * @param path path-pointer in the XML-Config
   * @param def default-value to initial
   * @return value of the key was found at the path
   */
  public int[] readInts(String path, int def)
  {
    String value[] = this.readStrings(path, String.valueOf(def));
    int[] result = new int[value.length];
    for(int i=0;i<value.length;i++)
    {
      try {
        result[i]=Integer.parseInt(value[i]);
		  }	catch(NumberFormatException e) {
        result[i]=def;
		  }	
    }
    return(result);
  }

  /**
   * Die letzte Ebene im Path wird als Value der einzelnen Key-Einträge interpretiert
   * path.lastnode.key und path.lastnode.value

   * @param path path-pointer in the XML-Config
   * @param def default-value to initial
   * @return value of the key was found at the path
   */
  public boolean[] readBools(String path, boolean def)
  {
    String value[] = this.readStrings(path, String.valueOf(def));
    boolean[] result = new boolean[value.length];
    for(int i=0;i<value.length;i++)
    {
      // Values that are not recognised keep def.
      result[i]=def;
		  if(value[i].toUpperCase().equalsIgnoreCase("TRUE")) result[i]=true;
		  if(value[i].toUpperCase().equalsIgnoreCase("1")) result[i]=true;
		  if(value[i].toUpperCase().equalsIgnoreCase("FALSE")) result[i]=false;
		  if(value[i].toUpperCase().equalsIgnoreCase("0")) result[i]=false;
    }
    return(result);
  }

  /**
   * Wrapper for easy handling with @Config parameter in classes.
   * @param filename
   * @return config for XML
   */
  public static Config getConfigFile(String filename)
  {
    return new XmlFile(filename); 
  }

  /**
   * split a path at the dots.
   * 
   * @param path contains the needed value.
   * @return List with values of the classtree
   */
  private Vector parseEntitys(String path)
  {
    // Empty parts are dropped, so "a..b" gives the two parts "a" and "b". A leading "config" part
    // names the root element and is dropped too.
    StringTokenizer stk = new StringTokenizer(path,".");
    Vector result = new Vector();
    while(stk.hasMoreTokens())
    {
      result.add(stk.nextToken());
    }
    if(result.size()>0 && ((String)result.get(0)).equalsIgnoreCase(ROOT_NODE_NAME)) result.remove(0);
    return(result);    
  }
  

  /**
   * Returns the root-element of the xml-configtree.
   */
  public Element getRoot()
  {
    if (this.root==null) this.root = this.document.getDocumentElement();
    return(this.root);
  }


  /*
   * Document-Handling
   */

  /**
   * open a xml-document
   */
  private org.w3c.dom.Document getDocument()
  {
    Document result = null;

    // External entities and DTD loading are turned off. A parser that does not support these
    // features is used without them.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try
    {
      // no external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e)
    {
      // parser does not support these features
    }
    DocumentBuilder builder;
    try 
    {
      builder = factory.newDocumentBuilder();
      try
      {
 	      result = builder.parse(new File(xmlFile));
      }
      catch(Exception e)
      {
        // A missing or empty file starts a new document. Any other failure is kept, so that no
        // write overwrites the file it could not read.
        if (new File(xmlFile).length() > 0) this.loadError = e;
        result = builder.newDocument();
        result.appendChild(result.createComment(XML_CONFIG_COMMENT));
      }
    } catch (ParserConfigurationException e)
    {
      // If this happens, document stays null, and later calls throw NullPointerException.
      e.printStackTrace();
    }

    return(result);
  }

  /**
   * write the document to the xml-file
   */
  private void writeXMLConfig()
  {
    OutputStream outfile;
    try
    {
      // The output carries no XML declaration. The transformer writes the bytes in UTF-8, its
      // default, which is what the parser assumes for a file without a declaration.
      if (this.loadError != null) throw this.loadError;
      outfile = new FileOutputStream(this.xmlFile);
      DOMSource source = new DOMSource(this.document);
      StreamResult result = new StreamResult(outfile);
      Transformer transformer =   TransformerFactory.newInstance().newTransformer();

      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

      transformer.transform(source, result);

      outfile.close();
    }
    catch(Exception e)
    {
      System.out.println("Can not write the file: "+this.xmlFile+"\n"+e);
    }
  }

  /**
   * Zum Postiton in der XML-Datei navigieren 

   * @param root Ab welchem Knoten als Wurzel beginnen.
   * @param create create, if missing
   * @return the found or created element, or null
   */
  private Element gotoNode(Element root, boolean create)
  {
    NodeList deter = null;
    Element entiat = root;
    if(entiat == null)
    {
      // A document without a root element gets one named ROOT_NODE_NAME, but only when create is
      // set.
      if (!create) return null;
      try {
        entiat = this.document.createElement(ROOT_NODE_NAME);
        this.document.appendChild(entiat);
      } catch (DOMException e) { return (null); }
    }
    for(int i=0;i<this.entitys.size();i++)
    {
      // getElementsByTagName searches all descendants, so only a direct child is taken: "a.b"
      // never matches a "b" nested deeper in another block. The first one in document order wins.
      deter = entiat.getElementsByTagName((String)this.entitys.get(i));
      Element next = null;
      for(int k=0;k<deter.getLength() && next==null;k++)
        if (deter.item(k).getParentNode() == entiat) next = (Element)deter.item(k);
      if (next == null)
      {
        if (!create) return null;
        try {
          Element newElement = this.document.createElement((String)this.entitys.get(i));
          entiat.appendChild(newElement);
          entiat = newElement;
        } catch (DOMException e) { return (null); }
      }
      else
      {
        entiat = next;
      }
    }
    return(entiat);
  }

  /**
   * Zum Postiton in der XML-Datei navigieren 

   * @param parent Von wo beginnen
   * @param name Welche Knoten sucht man
   * @param create create, if missing
   * @return the next element with that name, a created one, or null
   */
  private Element gotoNextNode(Element parent, String name, boolean create)
  {
    Element root = parent;
    NodeList deter = null;
    if (root == null) return(null);
    deter = root.getElementsByTagName(name);
    // The index is incremented before it is used. After resetIndex the calls return item 0, 1, 2
    // and so on. Once past the end, a new element is appended when create is set, and otherwise
    // null is returned.
    this.index = this.index +1;
    if (deter.getLength() > 0 && this.index<deter.getLength())
    {
      return ((Element)deter.item(this.index));
    }
    else
    {
      if (this.index >= deter.getLength() && create)
        return ((Element)root.appendChild(this.document.createElement(name)));
      else
        return(null);
    }
  }

  /**
   * Knotenzähler zurücksetzen, der nächste Knoten ist dann der erste
   */
  private void resetIndex()
  {
    this.index = -1;
  }

  /**
   * method main provided for tests.
   * @param args parameter from command-line
   */
  public static void main(String args[])
  {
    System.out.println("");
    // Modes 0 to 4 are read, write, read strings, read ints and write a fixed test list. Mode 1
    // needs a fourth argument.
    if(args.length > 2)
    {
      try
      {
        switch (Integer.parseInt(args[1]))
        {
          case 0 :
            System.out.println("read from XML-Config: "+args[0]);
            System.out.println(args[2]+"="+
                getConfigFile(args[0]).readString(args[2],"def"));
            break;
          case 1 :
            System.out.println("write to XML-Config: "+args[0]);
            getConfigFile(args[0]).writeString(args[2],args[3]);
            break;
          case 2 :
            System.out.println("read from XML-Config: "+args[0]);
            String value[] = getConfigFile(args[0]).readStrings(args[2],"def");
            for(int i=0;i<value.length;i++)
              System.out.println(args[2]+"="+value[i]);
            break;
          case 3 :
            System.out.println("read from XML-Config: "+args[0]);
            int ivalue[] = getConfigFile(args[0]).readInts(args[2],0);
            for(int i=0;i<ivalue.length;i++)
              System.out.println(args[2]+"="+ivalue[i]);
            break;
          case 4 :
            System.out.println("write Strings to XML-Config: "+args[0]);
            String ivalue2[] = {"Test1","Test2","Test3"};
            getConfigFile(args[0]).writeStrings(args[2],ivalue2);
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
