package com.id.shared.app;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.slf4j.LoggerFactory;

/**
 * <p>Info blocks can be used to attach additional informations, e.g. for showing it to the user.</p>
 * <p>Each info block has a type (information, warning, error); the infos, warnings and errors are identified
 * with additional tags.</p>
 * 
 * 
 */
public class InfoBlock
{

	/**
	 * Never null unless setSubItems is given null; print and the search methods tolerate null, but
	 * add and clearSubItems do not.
	 */
	private List<InfoBlock> subItems = new ArrayList<>();
	private int type;

	/**
	 * TYPE_* values are stored in type; SUBTYPE_* values are stored in subType.
	 */
	public static final int TYPE_INFORMATION = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_ERROR = 2;
    
	public static final int SUBTYPE_EXPLANATION = 0;
	public static final int SUBTYPE_HINT = 1;
	public static final int SUBTYPE_UNCRITICAL_ERROR = 2;
	public static final int SUBTYPE_CRITICAL_ERROR = 3;
	public static final int SUBTYPE_SEVERE_WARNING = 4;
	
	private int subType;
	
	/**
	 * <p>The source of this block.</p>
	 */
	private String source;
	/**
	 * <p>Short info</p>
	 */
	private String caption;
	/**
	 * <p>Full text</p>
	 */
	private String text;
	/**
	 * <p>An optional action, like an URL or program or similar ...</p>
	 * <p>Syntax: <i>actionType:action</i></p> 
	 */
	private String action;
	/**
	 * <p>and optional hyper-link.</p>
	 */
	private String link;

	/**
	 * <p>Default constructor.</p>
	 */
	public InfoBlock()
	{
	}

	/**
	 * <p>Full constructor.</p>
	 * 
	 * @param type block type
	 * @param subType block subtype
	 * @param source source of block
	 * @param caption short info
	 * @param text full text
	 * @param action action to execute
	 * @param link optional link
	 */
	public InfoBlock( int type, int subType, String source, String caption, String text, String action, String link )
	{
		this();
		this.type = type;
		this.subType = subType;
		this.source = source;
		this.caption = caption;
		this.text = text;
		this.action = action;
		this.link = link;
	}

	/**
	 * <p>Clones the current info block. Also the subItems are "deep" cloned.</p> 
	 * @see java.lang.Object#clone()
	 */
	public InfoBlock clone() {
		InfoBlock newBlock = new InfoBlock(type, subType, source, caption, text, action, link);
		for( InfoBlock subItem : subItems )
			newBlock.add( subItem.clone(), true );
		return newBlock;
	}

	/**
	 * <p>Add an info block</p>
	 * @param infoBlock the info block to add
	 */
	public void add(InfoBlock infoBlock) {
		add(infoBlock, false);
	}
	
	/**
	 * <p>Add an info block. Set strict to true to force a distinct item in every case, even
	 * when an equal block exists.</p> 
	 * @param infoBlock the info block to add
	 * @param strict if true, add the block, even when an equal block exists already.
	 */
	public void add( InfoBlock infoBlock, boolean strict ) {
		// Duplicates are found with equals, which compares only the block's own fields and ignores
		// sub items.
		if (strict || subItems.indexOf(infoBlock) < 0)
			subItems.add( infoBlock );
	}

	/**
	 * <p>Returns true, if objects are also InfoBlocks and their string
	 * form is equal. String from is returned by toString().
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( ! (obj instanceof InfoBlock) )
			return false;
		// The string form leaves out sub items, so two blocks whose children differ still compare
		// equal.
		return ((InfoBlock)obj).toString().equals( this.toString() );
	}
	
	/**
	 * <p>Hashcode is based on the string form.</p>
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// This is consistent with equals, which is also based only on the string form.
		return toString().hashCode();
	}

	/**
	 * <p>Provides a string form of the block.</p>
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return toString( "|" );
	}
	
	/**
	 * <p>Provides a string form of the block.</p>
	 * 
	 * @param delimiter the delimiter between the fields.
	 * @return a string representation of this class
	 */
	public String toString( String delimiter ) {
		StringBuilder buffer = new StringBuilder();
		try {
			append( buffer, delimiter );
		} catch ( IOException ex ) {
			// String Builder wont't throw IOExceptions
		}
		return buffer.toString();
	}
	
	/**
	 * <p>Append this InfoBlock to an Appendable.</p>
	 * 
	 * @param appendable Appendable to append to
	 * @param delimiter  Delimiter to use     
	 * @throws IOException
	 */
	private void append( Appendable appendable, String delimiter ) throws IOException {
		appendable.append( Integer.toString( type ) ).append( delimiter );
		appendable.append( Integer.toString( subType ) ).append( delimiter );
		// StringBuilder writes a null field as the text "null", so null fields round-trip through
		// fromString as "null".
		appendable.append( source ).append( delimiter );
		appendable.append( caption ).append( delimiter );
		appendable.append( text ).append( delimiter );
		appendable.append( action ).append( delimiter );
		appendable.append( link );
	}

	/**
	 * <p>initializes this object from a string form.</p>
	 * 
	 * @param stringRep string representation
	 */
	private void initFromString( String stringRep ) {
		// Limit 8 keeps any text after a seventh '|' in an ignored eighth field. A '|' inside a
		// field shifts the fields that follow it.
		String[] fields = stringRep.split( "\\|", 8 );
		if( fields.length < 7 )
			throw new IllegalArgumentException("Wrong number of input fields, expected: 7, found: " + fields.length);
		// A non-numeric type or subtype throws NumberFormatException, which fromString turns into
		// null.
		type = Integer.parseInt( fields[0] );
		subType = Integer.parseInt( fields[1] );
		source = fields[2];
		caption = fields[3];
		text = fields[4];
		action = fields[5];
		link = fields[6];
	}

	/**
	 * <p>Creates an InfoBlock from its string representation.</p>
	 * 
     * @param stringRep the string representation
     * @return the InfoBlock object or NULL, if the input could not be processed.
	 */
	public static InfoBlock fromString( String stringRep ) {
	    try
	    {
	        InfoBlock infoBlock = new InfoBlock();
	        infoBlock.initFromString( stringRep );
	        return infoBlock;
	    }
	    catch( RuntimeException ex )
	    {
	        // Malformed input is logged and reported as null, not thrown.
	        LoggerFactory.getLogger( InfoBlock.class ).error( "Parsing error for <" + stringRep + ">: " + ex );
	        return null;
	    }
	}
	
	/**
	 * <p>Prints out the block to a string</p>
	 * 
	 * @return formatted representation of this object.
	 */
	public String printToString()
	{
		return this.printToString( null );
	}
	
	/**
	 * <p>Prints out the block to a string.</p>
	 * <p>If logPrefix is not null, it is prepended to the output.</p>
	 * 
	 * @param logPrefix the prefix for a log-line
	 * @return formatted representation of this object.
	 */
	public String printToString( String logPrefix )
	{
		StringBuilder buffer = new StringBuilder();
		if( logPrefix != null )
			buffer.append( logPrefix );
		print( buffer );
		return buffer.toString();
	}
	
	/**
	 * <p>Prints the InfoBlock to the stream.</p>
	 * 
     * @param buffer the buffer
	 */
	public void print( Appendable buffer )
	{
	    try
	    {
	        // Printing starts at depth 0, so the top-level block is preceded by a newline with no
	        // indent.
	        this.print( buffer, 0 );
	    }
	    catch( IOException ex )
	    {
	        // Write errors of the appendable are only logged
	        LoggerFactory.getLogger( getClass() ).error( "Laufzeitfehler", ex );
	    }
	}

	/**
     * <p>Prints out an InfoBlock with subitems recursively.</p>
     * 
     * @param buffer the buffer
     * @param depth the nesting depth
	 * @throws IOException 
     */
	protected void print( Appendable buffer, int depth ) throws IOException {
			indent(buffer, depth);
			// Each block prints on its own line, indented two spaces per nesting level, before its
			// children.
			append( buffer, "|" );
			if( subItems != null )
				for(InfoBlock sub : subItems)
					sub.print( buffer, depth + 1 );
	}

	private void indent(Appendable buffer, int depth) throws IOException {
		buffer.append( "\n" );
		for( int i = 0; i < depth; i++ )
			buffer.append( "  " );
	}

	/**
	 * <p>Return the list of sub-blocks.</p>
	 * 
	 * @return the list of sub-blocks as List (May be empty, when no sub items exist)
	 */
	public List<InfoBlock> getSubItems()
	{
		// This is the live list, not a copy; changes to it alter this block.
		return subItems;
	}
	
	/**
     * <p>Return the first sub item for a matching type.</p>
     * 
     * @param walkingDown whether to look sub sub-levels, too
     * @param type the type to look for or -1, if don't care.
     * @param subType the subtype to look for or -1, if don't care.
     * @param source the source to look for or NULL, if don't care.
     * @param caption a caption to look for (regexp) or NULL, if not needed.
     * @return first matching sub item or NULL.
     */
	public InfoBlock getFirstSubItem( boolean walkingDown, int type, int subType, String source, String caption ) {
	    // The caption regex is compiled on every call and must match the whole caption.
	    return this.getFirstSubItem( walkingDown, type, subType, source, (caption == null ? null : Pattern.compile(caption)) );
	}
	
	/**
     * <p>Return the first sub item for a matching type.</p>
     * 
     * @param walkingDown whether to look sub sub-levels, too
     * @param type the type to look for or -1, if don't care.
     * @param subType the subtype to look for or -1, if don't care.
     * @param source the source to look for or NULL, if don't care.
     * @param caption the regexp-caption or null, if not needed
     * @return first matching sub item or NULL.
     */
	public InfoBlock getFirstSubItem( boolean walkingDown, int type, int subType, String source, Pattern caption ) {
	    return this.getFirstSubItem(walkingDown, b -> b.matches( type, subType, source, caption ));
	}
	
	/**
     * <p>Return the first sub item for a matching predicate.</p>
     * 
     * @param walkingDown whether to look sub sub-levels, too
     * @param selector selects matching subitems.
     * @return first matching sub item or NULL.
     */
	public InfoBlock getFirstSubItem( boolean walkingDown, Predicate<InfoBlock> selector ) {
	    // Search is depth-first: each child is tested before its own descendants, and then the
	    // next sibling.
	    List<InfoBlock> lst = this.getSubItems();
		if (lst != null)
			for(InfoBlock ib : lst) {
			    if (selector.test(ib))
					return ib;
				if (walkingDown) {
					ib = ib.getFirstSubItem(walkingDown, selector);
                    if( ib != null )
                        return ib;
                }
			}
		return null;
	}
	
    /**
     * <p>Return matching sub items</p>
     * 
     * @param walkingDown whether to look sub sub-levels, too
     * @param type the type to look for or -1, if don't care.
     * @param subType the subtype to look for or -1, if don't care.
     * @param source the source to look for or NULL, if don't care.
     * @param caption a caption to look for (regexp) or NULL, if not needed.
     * @param result the list of matching InfoBlocks or NULL
     * 
     * @return any matching sub item or NULL.
     */
    public List<InfoBlock> getMatchingSubItems( boolean walkingDown, int type, int subType, String source, String caption, List<InfoBlock> result )  {
        return getMatchingSubItems( walkingDown, type, subType, source, (caption == null ? null : Pattern.compile( caption )), result );
    }
    
    /**
     * <p>Return matching sub items</p>
     * 
     * @param walkingDown whether to look sub sub-levels, too
     * @param type the type to look for or -1, if don't care.
     * @param subType the subtype to look for or -1, if don't care.
     * @param source the source to look for or NULL, if don't care.
     * @param caption the regexp-caption or null, if not needed
     * @param result the list of matching InfoBlocks or NULL
     * 
     * @return any matching sub item or NULL.
     */
    public List<InfoBlock> getMatchingSubItems( boolean walkingDown, int type, int subType, String source, Pattern caption, List<InfoBlock> result )  {
        return getMatchingSubItems( walkingDown, b -> b.matches( type, subType, source, caption), result );
    }
    
    /**
     * <p>Return matching sub items</p>
     * 
     * @param walkingDown whether to look sub sub-levels, too
     * @param selector selects matching subitems.
     * @param result the list of matching InfoBlocks or NULL
     * 
     * @return any matching sub item or NULL.
     */
    public List<InfoBlock> getMatchingSubItems( boolean walkingDown, Predicate<InfoBlock> selector, List<InfoBlock> result ) {
        List<InfoBlock> subItemsList = this.getSubItems();
        if (subItemsList != null) {
            for(InfoBlock ib : subItemsList)    {
                if( selector.test(ib) )   {
                    // The list is created lazily, so the result stays null when nothing matches
                    // and no list was passed in.
                    if( result == null )
                        result = new ArrayList<>();

                    result.add(ib);
                }
                if (walkingDown)
                    result = ib.getMatchingSubItems(walkingDown, selector, result);
            }
        }
        
        return result;
    }


	/**
     * <p>Check if a InfoBlock matches given criteria.</p>
     * 
     * @param type the type to look for or -1, if don't care.
     * @param subType the subtype to look for or -1, if don't care.
     * @param source the source to look for or NULL, if don't care.
     * @param caption the regexp-caption or null, if not needed
     * @return true if all criteria match, false if not.
     */
    public boolean matches( int type, int subType, String source, Pattern caption )  {
        return matchesType(type) && matchesSubType(subType) && matchesSource(source) && matchesCaption(caption);
    }


    /**
     * Check if the caption matches the expression.
     * 
     * @param expression the expression
     * @return true on match, false if not.
     */
    private boolean matchesCaption( Pattern expression )    {
        // With a pattern given, a block with a null caption never matches.
        return expression == null || (this.getCaption() != null && expression.matcher( this.getCaption() ).matches());
    }

    
    /**
     * Check if the source equals the string.
     * 
     * @param source the source string
     * @return true on match, false if not.
     */
    private boolean matchesSource( String source )  {
        return source == null || source.equals( this.getSource() );
    }


    /**
     * Check if the subtype equals the given subType
     * 
     * @param subType the subtype to compare with
     * @return true on match, false if not.
     */
    private boolean matchesSubType( int subType )   {
        // -1 is the wildcard, so a block whose subtype is literally -1 cannot be selected
        // specifically.
        return subType == -1 || this.getSubType() == subType;
    }


    /**
     * Check if the type equals the given type
     * 
     * @param type the type to check
     * @return true on match, false if not.
     */
    private boolean matchesType( int type ) {
        return type == -1 || this.getType() == type;
    }

	/**
	 * <p>Set the list of sub items. Use {@link #add(InfoBlock)} to
	 * add an block to the list.</p>
	 * 
	 * @param subItems the subItems to set
	 * @see #add(InfoBlock)
	 */
	public void setSubItems( List<InfoBlock> subItems )
	{
		this.subItems = subItems;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType( int type )
	{
		this.type = type;
	}

	/**
	 * @return the subType
	 */
	public int getSubType()
	{
		return subType;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType( int subType )
	{
		this.subType = subType;
	}

	/**
	 * @return the source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource( String source )
	{
		this.source = source;
	}

	/**
	 * @return the caption
	 */
	public String getCaption()
	{
		return caption;
	}

	/**
	 * @param caption the caption to set
	 */
	public void setCaption( String caption )
	{
		this.caption = caption;
	}

	/**
	 * @return the text
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText( String text )
	{
		this.text = text;
	}

	/**
	 * @return the action
	 */
	public String getAction()
	{
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction( String action )
	{
		this.action = action;
	}

	/**
	 * @return the link
	 */
	public String getLink()
	{
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink( String link )
	{
		this.link = link;
	}

	/**
	 * <p>Removes all sub items from this InfoBlock.</p>
	 */
	public void clearSubItems() {
		subItems.clear();
	}
	
}
