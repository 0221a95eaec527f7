package com.id.shared;

import com.id.shared.app.util.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URL;
import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class to an Vector<String>. Store some metainformation and give extra printing methods.
 */
@SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
public class BStringList implements Serializable, Cloneable, Appendable {

	/** Our logger */
	private static final Logger logger = LoggerFactory.getLogger(BStringList.class);

	/** Possible duplicate behaviors. */
 	public static final int DUP_ACCEPT	= 0;
 	// DUP_IGNORE and DUP_ERROR both scan the whole list with indexOf on every add, so each add is
 	// linear in the list size.
 	public static final int DUP_IGNORE	= 1;
 	public static final int DUP_ERROR	= 2;
 	
 	/** actual String storage. */
 	private final Vector<String> vector;
 	
 	/** what char we use to split strings. */
 	private String delimiters = " \t";

	/** What action to take if we encounter duplicate. */
	private int duplicates = DUP_ACCEPT;

	/** Formatter instance for the format functions; not serialized, it is rebuilt when needed. */
	private transient Formatter formatter = null;

    // =============================================================================
    // ctor's
    // =============================================================================

    /**
     * Constructs an empty StringList.
     */
    public BStringList() {
        super();
        vector = new Vector<String>();
    }
    
    /**
     * Constructs a new <code>StringList</code> by splitting the given string on spaces and tabs.
     * Text between double quotes is kept together (the quotes themselves are dropped).
     */
    public BStringList(String line) {
        // Default ctor and adds.
        this();
        // Split line.
        String res = null;
        // State 0 is outside quotes and state 1 is inside them, where delimiters are taken as
        // plain characters.
        int state = 0; // Normal
        line = (line==null?"":line);
        for(int i=0; i < line.length(); i++) {
            char c = line.charAt(i);
            switch(state) {
              default:
                logger.debug("Unknown state");
            break;
              case 0: // Normal
                // The delimiter set is the field's default of space and tab, because the parameter
                // is the text being split. For example, a b "c d" gives three rows: a, b and c d.
                if (delimiters.indexOf(c) != (-1)) {
                    // Delimiter found
                    if (res != null) try {
                        // Runs of delimiters never add empty rows, because res is null until a
                        // character is seen. A quoted empty pair sets no character either, so it
                        // adds nothing.
                        add(res);
                    } catch (DuplicateStringException e) {
                        // ok
                    }
                    res = null;
                } else if (c == '"') {
                    state = 1; // Sitring state
                } else {
                  // We need to add character
                  res = res == null ? "" : res;
                  res += c;
                }
            break;
              case 1: // String
                if (c == '"') {
                    state = 0;
                } else {
                  // We need to add character
                  res = res == null ? "" : res;
                  res += c;
                }
            break;
            }
        }
        // Next string
        if (res != null) try {
            // A quote left unclosed keeps its text, which is added here as the last row.
            add(res);
        } catch (DuplicateStringException e) {
            // ok
        }
    }

    /** Private ctor for cloning */
    private BStringList(final Vector<String> vec, String del,	int dups) {
        // The clone is shallow: only the Vector is copied, and the strings themselves are shared.
        this.vector = (Vector<String>) (vec != null ? vec.clone() : null);
        this.delimiters = del;
        this.duplicates = dups;
    }

    // =============================================================================
    // Access
    // =============================================================================
    /** Internal Vector resource getter. */
    public Vector<String> internal() {
        // This returns the live Vector, not a copy. Changes made through it skip the duplicate
        // rules in add.
        return vector;
    }
    
    /** Retrives a string from the list.
     @param index the index */
    public String get(final int index) {return vector.get(index);}
    
    /** Sets a string.
     @param index the index */
    public void set(final int index, String row) {
        vector.set(index,row);
    }
    
    /** Get number of elements in list. */
    public int getCount() {return vector.size();}
    
    /** Add an Element. */
    public void add(String row) throws DuplicateStringException {
        switch (duplicates) {
          case DUP_ACCEPT:
            vector.add(row);
          break;
          case DUP_IGNORE:
            if (indexOf(row) == (-1)) {
              vector.add(row);
            }              
          break;
          case DUP_ERROR:
            if (indexOf(row) != (-1)) {
              // The row is not added when this is thrown.
              throw new DuplicateStringException();
            }
            vector.add(row);
          break;
        }
    }

	/**
	 * Add a trace to this list. Same as add(&lt;strace&gt;, 0)
	 * @param strace trace to add (se add(&lt;strace&gt;, &lt;level&gt;)), null for use current
	 */
	public void add(StackTraceElement[] strace) {add(strace, 0);}

	/**
	 * Add a trace to this list, one row per trace element.
	 * @param strace trace to add, null for use current (in this case you will use thread as
	 *               entry point)
     * @param level indentation level passed to TextUtils.space()
	 */
	public void add(StackTraceElement[] strace, int level) {
		int start_pos = 0;
		if (strace == null) {
			// With no trace given, the current thread's trace is taken, and start_pos skips the
			// frames from getStackTrace and this method's own call chain.
			strace = Thread.currentThread().getStackTrace();
			// skip the frames of getStackTrace() and this method's own call chain
			start_pos = 3;
		}
		String space = TextUtils.space(level);
		for (int i=start_pos;i<strace.length;i++) {
			// addSecure drops null and duplicate rows, so under DUP_IGNORE or DUP_ERROR a repeated
			// frame line is left out.
			addSecure(space+strace[i]);  //<-- nicer (but fails when adding dups...)
		}
	}

    
    /** Add an Elements. */
    public void addAll(BStringList add_list) throws DuplicateStringException {
        // The first duplicate stops the copy with an exception, and the rows added before it stay
        // in the list.
        for (int i=0;i<add_list.getCount();i++) {
            add(add_list.get(i));
        }
    }

    /**
     * Add an Elements, never throws.
     * @return false if the list is null or any element could not be added
     */
    public boolean addAllSecure(final BStringList add_list) {
    	return addAllSecure(add_list, null);
    }

    /**
     * Add an Elements, never throws. Each element is prefixed with the given prefix (if any).
     * @return false if the list is null or any element could not be added
     */
    public boolean addAllSecure(final BStringList add_list, final String prefix) {
    	boolean ok_flag = true;
    	if (add_list == null) return false;
    	if (add_list.getCount() < 1) return true;
    	final boolean use_prefix = prefix != null && prefix.length() > 0 ? true : false;
    	for (int i=0;i<add_list.getCount();i++) {    		
    		// Every element is tried even after a failure; the result is false if any one of them
    		// was not added.
    		ok_flag = addSecure(use_prefix ? prefix+add_list.get(i) : add_list.get(i)) ? ok_flag : false;
    	}
    	return ok_flag;
    }

    /**
     * Add an Element, will never throws.
     * @return true if the list grew
     */
    public boolean addSecure(String row) {
        if (row == null) return false;
        final int count = getCount();
        try {
            add(row);
        } catch (DuplicateStringException e) {
            return false;
        }
    	// Under DUP_IGNORE a duplicate is dropped without an exception, so checking the count is
    	// the only way to see that it was not added.
    	return count < getCount();
    }

       
    /** Remove an element. */
    public void remove(final int index) {
        vector.remove(index);
    }
    
    /** Remove an element. */
    public void remove(String s) {
        vector.remove(s);
    }
    
    /** Get part of current list.
     * @param begin first index (inclusive) in current list.
     * @param end last index (exclusive) in current list.
     */
    public BStringList getSubstringList(final int begin, final int end) {
        BStringList sl = new BStringList();
        // The indexes are not range-checked, so a bad begin or end throws from get.
        for (int i=begin;i<end;i++) try {
            sl.add(get(i));
        } catch (DuplicateStringException e) {
            // ok
        }
        return sl;
    }
    
    /** Split the text on newlines and add each row.*/
    public void assign(String text) {
        String row = "";
        // A trailing newline yields a final empty row. For example, "a\nb\n" gives the rows a, b
        // and "". A '\r' is kept as part of the row. A null text throws.
        for (int i=0;i<text.length();i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                // We are done with row
                try { add(row); } catch (DuplicateStringException e) {
                    // ok
                }
                row = "";
            } else {
                row+=c;
            }
        }
        // Add what done thus far.
        try { add(row); } catch (DuplicateStringException e) {
            // ok
        }
    }

    /** Clear. */
    public void clear() {
        vector.clear();
    }
    
    /** Insert an element at a specific point. */
    public void insert(int index, String s) {
      vector.insertElementAt(s,index);
    }
    
	/**
	 * Insert a set of elements to a specific point in list. If index is outside the
	 * current elements, the elements are appended instead
	 * @param index [0-...
	 * @param list list to insert
	 * @return true if ok
	 */
	@SuppressWarnings("ParameterHidesMemberVariable")
	public boolean insertAll(final int index, final BStringList list) {
		if (list==null) return false;
		if (list.getCount()<1) return true;
		// An index equal to getCount() also appends, and appending goes through the duplicate
		// rules. Inserting at a valid index uses Vector.addAll, which skips them.
		if (index<0 || index>=getCount()) return addAllSecure(list);
		vector.addAll( index /* in */, list.internal());
		return true;
	}

    // =============================================================================
    // Format
    // =============================================================================
    /**
     * Get as string:
     * <pre>
     * str  = '[' str[0] [, str[1] [, str[2] ...]]  ']'
     * </pre>
     */
    @Override public String toString() {
        return vector.toString();
    }


    /** Get as string. One can treat the result of this as a "text file". If the list is empty
     * an empty string (i.e a string of length 0) is returned.
     */
    public String toPrettyString() {
      return toPrettyString(0);
    }

    /**
     * Get as string. One can treat the result of this as a "text file". If the list is empty
     * an empty string (i.e a string of length 0) is returned.
     * @param level indentation level passed to TextUtils.space()
     */
    public String toPrettyString(final int level) {
      // The vector null check only matters for instances built by the private clone constructor
      // from a null vector.
      if (vector == null || vector.isEmpty()) return "";
      final StringBuilder sb = new StringBuilder();
      print(sb, level);
      return sb.toString();
    }
    
    // =====================================================================
    // java.lang.Appendable implemenation
    // =====================================================================

	public Appendable append(final CharSequence csq) {
        // Syncronize
        synchronized (vector) {
			// See if we have a 'current' row to act upon
			int idx = vector.isEmpty() || vector.lastElement() == null ? -1 : vector.size()-1;
			// Handle null passed string
			if (csq ==  null) {
				// A null value is written as the text "null", the same as StringBuilder does.
				if (idx < 0) vector.add("null"); else vector.set(idx, vector.get(idx)+"null");
				return this;
			}
			final int l = csq.length();
			switch (l) {
				case 0 :  // No change, that is: invisible.
					return this;
				case 1 :  // Single character (tab, space etc in separate method below).
					// A single character goes to append(char), which drops a line break when the
					// current row is empty.
					return append(csq.charAt(0));
				case 2 :
					// "\r\n" on its own counts as one line break, not two.
					if (csq.charAt(0) == '\r' && csq.charAt(1) == '\n') return append('\n');
				break;    // Let in  general case below handle all other +2 components
			}
			// Without a current row a leading line break ('\n', '\r' or "\r\n") is skipped.
			int start_p = 0;
			// A leading line break with no current row is dropped, so no empty first row is made.
			if (idx < 0) {
				switch(csq.charAt(0)) {
					case '\n': {start_p = 1;}break;
					case '\r': {
						start_p = 1;
						// If csq is "\r" plus another character, only the '\r' is skipped.
						if (csq.charAt(1) == '\n') start_p = 2;
					}break;
				}
			}
			// Now run: every line break ('\n', '\r' or "\r\n") ends a row, start_p is -1
			// while no text of the next row has been seen yet.
			CharSequence cs = null;
			for (int i=start_p;i<l;i++) {
				switch(csq.charAt(i)) {
					case '\n' : {
						// After the first break idx is -1, so every later completed row is added
						// as a new element and never appended to the current one.
						cs = start_p < 0 ? "" : csq.subSequence(start_p,i); start_p = -1;
					}break;
					case '\r' : {
						cs = start_p < 0 ? "" : csq.subSequence(start_p,i); start_p = -1;
						// A "\r\n" pair is one break: the '\n' is consumed here.
						if (i+1 < l && csq.charAt(i+1) == '\n') i++;
					}break;
					default   : { if (start_p < 0) start_p = i; }break;
				}
				if (cs != null) {
					if (idx < 0) {vector.add(cs.toString());idx=-1;} else {vector.set(idx,vector.get(idx)+cs);idx=-1;}
					cs = null;
				}
			}
			// Take care of the last in the sequence...
			cs = start_p < 0 ? "" : csq.subSequence(start_p,csq.length());
			// The text after the last break always makes a row, even an empty one. For example,
			// appending "x\n" to ["a"] gives ["ax", ""].
			if (idx < 0) {vector.add(cs.toString());idx=-1;} else {final String s = vector.get(idx);vector.set(idx,s==null ? cs.toString() : s+cs);idx=-1;}
			return this;// And return
        }
    }
	
    public Appendable append(CharSequence csq, int start, int end) {
        // Handle null CharSequence (same as above)
        if (csq == null) csq = "null";
        // Startindex check
        if (start < 0) throw new IndexOutOfBoundsException("negative start index passed: "+start);
        // Fin
        if (end < start) throw new IndexOutOfBoundsException("start index is larger than end index: "+start+">"+end);
        // These checks follow the Appendable contract. A null csq is checked against the length of
        // "null".
        if (end > csq.length()) throw new IndexOutOfBoundsException("character sequence is to short for passed end index: "+end+">"+csq.length());
        return append(csq.subSequence(start,end));
    }

    public Appendable append(char c) {
        // Syncronize
        synchronized (vector) {
            String s = null;
            int    idx = -1;
            // Find the current (last) row, if any
            if (vector.isEmpty()) {
                s = null;
            } else {
                idx = vector.size()-1;
                s   = vector.get(idx);
            }
            // Handle line breaks: start a new row unless the current one is empty
            switch (c) {
              case '\n' :
              case '\r' :{
                // A line break starts a new row only when the last row has text, so repeated
                // breaks never make empty rows.
                if (s != null && !s.isEmpty()) vector.add("");
              return this;
              }
            }
            // Any other character (hopfully)
            if (idx < 0) vector.add(s==null ? String.valueOf(c) : s+c); else vector.set(idx,s==null ? String.valueOf(c) : s+c);
        return this;
        }
    }

	// =====================================================================
	// Formatting
	// =====================================================================

    public void add(final String fmt, final Object... o) throws IllegalFormatException,NullPointerException {
        // A new row is started first so the formatted text does not join onto the last row.
        if (!vector.isEmpty()) vector.add("");
        format(fmt,o);
    }

    public void add(final Locale l, final String fmt, final Object... o) throws IllegalFormatException,NullPointerException {
        if (!vector.isEmpty()) vector.add("");
        format(l,fmt,o);
    }

    public BStringList format(final String fmt, final Object... o) throws IllegalFormatException,NullPointerException {
        // Syncronize
        synchronized (vector) {
            // create Formatter lasily
            if (formatter==null||!Locale.getDefault().equals(formatter.locale())) formatter=new Formatter(this);
            formatter.format(Locale.getDefault(),fmt,o);
        }
        return this;
    }

    public BStringList format(final Locale l, final String fmt, final Object... o) throws IllegalFormatException,NullPointerException {
        // Syncronize
        synchronized (vector) {
            // create Formatter lasily
            if (formatter==null||(l==null?formatter.locale()!=null:!l.equals(formatter.locale()))) formatter=new Formatter(this,l);
            // A null locale means no localization, and the Formatter is rebuilt when the locale
            // differs from the cached one.
            formatter.format(l,fmt,o);
        }
        return this;
    }

    
    // =============================================================================
    // cStatic functions
    // =============================================================================
    
    /** Load from {@link #toPrettyString()}. */
    public static BStringList fromPrettyString(BStringList lst_in, String row) {
        return fromPrettyString(lst_in, row, 0);
    }
    
    /**
     * Load from {@link #toPrettyString()}. Omits empty rows.
     * @param level indentation level, >0 will remove the indentation of TextUtils.space(level)
     *              from each row, <0 will remove all leading spaces of each row and 0 leaves
     *              string untouched.
     */
    public static BStringList fromPrettyString(BStringList lst_in, final String row, final int level) {
         final BStringList lst = ((lst_in==null)?(new BStringList()):lst_in);
         if (row == null) return lst;
         if (row.length() == 0 ) return lst;
         // Clean up strings
		 final StringBuilder re_build = new StringBuilder();
		 // The pattern splits on each newline, and the start-of-line anchor lets the indent
		 // pattern after it be removed too. For example, level 2 with " +" style gives "\n|^  ".
		 re_build.append("\n|^");
		 switch (level) {
    	 	case  0 : break;
    	 	default : {
    	 		// A negative level removes one or more spaces; a positive level removes exactly
    	 		// the text of TextUtils.space(level).
    	 		re_build.append(level > 0 ? TextUtils.space(level) : " +"); 
    	 	}
    	 	break;
		 }
		 // Build pattern, run and go
		 final Pattern p = Pattern.compile(re_build.toString(), Pattern.MULTILINE);
		 String[] tmp = p.split(row,0);
		 for (int i=0;i<tmp.length;i++) {
			 // Empty pieces are dropped here, and addSecure also drops duplicates when the list's
			 // rule asks for that.
			 if (tmp[i].length() != 0 ) lst.addSecure(tmp[i]);
		 }
         return lst;
    }

    /** Returns first index where string is.
     @return -1 if not found, >=0 index.
     */
    public int indexOf(String findrec) {
        for (int i=0;i<getCount();i++) {
            // A null row in the list is skipped, and a null findrec is never found.
            if (findrec != null && findrec.equals(get(i))) return i;
        }
        return -1; // not found
    }

	/**
	 * Get as a string array.
	 * @return can never be returned null
	 */
	public String[] toArray() {
		final String[] ret_values = new String[getCount()];
		for (int i=0;i<getCount();i++) ret_values[i] = get(i);
		return ret_values;			
	}

    // =============================================================================
    // Properties
    // =============================================================================
    
    /**
	 * Get what we do if duplicate.
	 */
	public int getDuplicates() {return duplicates;}

	/**
	 * Set what we do if duplicate.
	 */
	public void setDuplicates(int v) {duplicates = v;}

    /**
     * Fill this StringList with contents of text file.
     */
    public void loadFromFile(String fname) {
        loadFromFile(fname,false,null);
    }
    
    /**
     * Fill this StringList with contents of text file.
     */
    public void loadFromFile(String fname, boolean empty) {
        loadFromFile(fname,empty,null);
    }
    
    /**
     * Fill this StringList with contents of text file.
     */
    public void loadFromFile(String fname, String encoding) {
        loadFromFile(fname,false,encoding);
    }

    /**
     * Fill this StringList with contents of text file (or URL if no such file exists).
     * @param empty if true, blank rows are skipped
     */
    public void loadFromFile(String fname, boolean empty, String encoding) {
        // The list is cleared before any open is tried, so a file that cannot be read leaves it
        // empty.
        clear();
        BufferedReader fr;
        try {
            final File f = new File(fname);
            final FileInputStream fis = new FileInputStream(f);
            if (encoding == null) {
              fr = new BufferedReader(new InputStreamReader(fis));
            } else try {
              fr = new BufferedReader(new InputStreamReader(fis, encoding));
            } catch (IOException e) {
              // An unknown encoding name: the opened file is closed before giving up.
              fis.close();
              throw e;
            }
        } catch(FileNotFoundException e) {
        	// Try as URL
        	try {
        		final URL url = new URL(fname);
        		// The URL is read in the given encoding, or in the platform default charset without one.
        		fr = new BufferedReader(encoding == null ? new InputStreamReader(url.openStream()) : new InputStreamReader(url.openStream(), encoding));
        	} catch (Exception e2) {
        		return;
        	}
        } catch(Exception e) {
            return;
        }
        try {
            String row;
            while ((row=fr.readLine()) != null) {
                // A row is added if empty is false or if the row is not blank.
                if (((row.trim().length() > 0)|!empty) != false) {
                    add(row);
                }
            }
        } catch (Exception e) {
            // A read error or a duplicate under DUP_ERROR ends loading, and the rows read so far
            // are kept.
            ;
        } finally {
            if (fr != null) try {
                fr.close();
            } catch (IOException e) {
                ;
            }
        }
    }
    
    /** Print {@link #toPrettyString()} to STDOUT. */
    public boolean print() {
        return print(System.out);
    }

    /** Print {@link #toPrettyString()} to STDOUT. */
    public boolean print(PrintStream ps) {
        return print(ps,0);
    }

    /** Print {@link #toPrettyString()} to STDOUT. */
    public boolean print(PrintStream ps, int level) {
        if (ps == null) ps = System.out;
        String indent = "";
        // The indent here is plain spaces, one per level, not TextUtils.space.
        for (int i=0;i<level;i++) indent+=" ";
        for (int i=0;i<getCount();i++) {
            ps.print(indent);
            ps.println(get(i));
        }
        ps.flush();
        return !ps.checkError();
    }

    /** Print {@link #toPrettyString()} */
    public boolean print(PrintWriter pw) {
        return print(pw, 0);
    }

    /** Print {@link #toPrettyString()} */
    public boolean print(PrintWriter pw, int level) {
		// A null writer falls back to System.out.
		if (pw == null) return print(System.out,level);
        String indent = "";
        for (int i=0;i<level;i++) indent+=" ";
        for (int i=0;i<getCount();i++) {
            pw.print(indent);
            pw.println(get(i));
        }
        pw.flush();
        return !pw.checkError();
    }
    
	/** Same as {@link #toPrettyString()} delivered to Appendable. */
	public boolean print(final Appendable appendable) {
		return print(appendable, 0);
	} 
	
    /**
     * Same as {@link #toPrettyString()} delivered to Appendable.   
     * @param level indentation level {@link TextUtils#space}
     */
	public boolean print(final Appendable appendable, final int level) {
		if (appendable==null) return false;
		final int count = getCount();
		if (count<1) return true;
		final String space = TextUtils.space(level);
		try {
			final String new_line = "\n";
			for (int i=0;i<count;i++) {
				// The separator goes between rows only, with none at the end, which matches
				// toPrettyString.
				if (i!=0) appendable.append(new_line);
				appendable.append(space).append( get(i) );
			}
			return true;
		} catch (IOException ioe) {
			return false;
		}
	}



	// =============================================================================
	// Object methods
	// =============================================================================
	
	/**
     * Returns a clone of this <code>StringList</code> instance.
     *
     * @return  a clone of this <code>StringList</code> instance.
     */
    @Override public Object clone() {
        // The Formatter is not carried over to the clone; the clone builds its own when it first
        // needs one.
        return new BStringList(vector, delimiters, duplicates);
    }
    
	/**
	 * Returns true if this object is <i>equal to</i> the given object, which
	 * means that they are of the same class and have matching field values.
	 */
	@Override public boolean equals(final Object obj) {
		if ( (obj == null) 
		   ||(!(obj instanceof BStringList)) ) return false;
		final BStringList val = (BStringList)obj;
		if (this.duplicates!=val.duplicates) return false;
		if (this.delimiters==null?val.delimiters!=null:!this.delimiters.equals(val.delimiters)) return false;
		if (this.vector==null?val.vector!=null:!this.vector.equals(val.vector)) return false;
		return true;		
	}
	@Override public int hashCode() {
		int hash = 0;
		// The shifts spread the fields apart before summing. Overflow wraps, which is harmless for
		// a hash.
		hash += (duplicates << 2);
		if (delimiters!=null) hash += (delimiters.hashCode() << 4);
		if (vector!=null) hash += (vector.hashCode() << 8);
		return hash;
	}

}
