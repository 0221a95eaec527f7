package com.id.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static utility functions.
 */
public class FileUtils {
	public static final String  ENCODING_UTF_8      = "UTF-8";
	public static final String  ENCODING_UTF_16BE   = "UTF-16BE";
	public static final String  ENCODING_UTF_16LE   = "UTF-16LE";
	public static final String  ENCODING_LATIN_1    = "ISO-8859-1";
	public static final String  ENCODING_LATIN_15   = "ISO-8859-15";

	public final static String 	FILE_SEPARATOR  = System.getProperty("file.separator");
	public final static File 	USER_DIR		= new File(System.getProperty("user.dir"));
	public static final int 	BUFFER_SIZE 	= 4096;
	
	/** Log specifics. */
	private static final Logger 	logger 					= LoggerFactory.getLogger(FileUtils.class);

	
	/*#######################################################################################################
	 *#
	 *#		Copy
	 *#
	 *#######################################################################################################*/
	
	/**
	 * Copy a file.
	 * @param pSource
	 * @param pDest
	 */
	public static void copy(File pSource, File pDest) throws IOException {
		try(InputStream in = new FileInputStream(pSource)) {
			// Append is false, so an existing destination is truncated first.
			try(OutputStream out = new FileOutputStream(pDest, false)) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int    count  = 0;
				// The loop ends when read returns 0 or -1, so the copy stops at end of stream.
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer,0,count);
				}
			}
		}
	}

	
	/**
	 * Copy a file.
	 * @param pSource
	 * @param pDest
	 */
	public static void copy(File pSource, File pDest, boolean pAppend) throws IOException {
		try(InputStream in = new FileInputStream(pSource)) {
			try(OutputStream out = new FileOutputStream(pDest, pAppend)) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int    count  = 0;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer,0,count);
				}
			}
		}
	}

	
	/**
	 * Copy a file. If the file's dir does not exist, it will be created.
	 * @param pSource
	 * @param pDest
	 */
	public static void copyEx(File pSource, File pDest) throws IOException {
		if (pSource==null || pDest==null) {return;}
		
		// The absolute form gives a bare file name the working directory as its parent.
		pDest.getAbsoluteFile().getParentFile().mkdirs();

		try(InputStream in = new FileInputStream(pSource)) {
			try(OutputStream out = new FileOutputStream(pDest)) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int    count  = 0;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer,0,count);
				}
			}
		}
		
		// Copies the source time stamp so the copy looks unchanged by modification time.
		pDest.setLastModified(pSource.lastModified());
	}
	
	
	
	/**
	 * Copy a file or a folder.
	 * @param pSource
	 * @param pDest
	 */
	public static void copyFolder(File pSource, File pDest) throws IOException{
		if (pSource==null || pDest==null) {return;}
		
		if (pSource.isDirectory()) {
			if (!pDest.exists()) {
				pDest.mkdirs();
			}
			// list() returns null when the directory cannot be read, which throws here.
			for (String f : pSource.list()) {
				copyFolder(new File(pSource,f), new File(pDest,f));
			}
		}
		else{
			// The absolute form is used so that a bare file name still has a parent directory to
			// create.
			File dir =pDest.getAbsoluteFile().getParentFile();
			if (dir !=null && !dir.exists())   {dir.mkdirs();}
			
			try(InputStream in = new FileInputStream(pSource)) {
				try(OutputStream out = new FileOutputStream(pDest)) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int    count  = 0;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer,0,count);
					}
				}
			}
			
			pDest.setLastModified(pSource.lastModified());
		}
	}
	

	/*#######################################################################################################
	 *#
	 *#		File cosntructor
	 *#
	 *#######################################################################################################*/
	
	/**
	 * Optional directory constructor. If the passed pDir arg is a dir, this dir will
	 * be returned; else, the containing dir will be returned. If the passed arg is not 
	 * a dir, the file is not created.
	 * 
	 * @param pDir
	 * @return
	 */
	public static File optDirectory(String pDir) {
		if (pDir != null) {
			File dir = new File(pDir);
			// A path that does not exist is not a directory, so its parent is returned, which may
			// be null for a bare name.
			if (dir.isDirectory()) {
				return dir;
			}
			else {
				return dir.getParentFile();
			}
		}
		return null;
	}
	
	/*#######################################################################################################
	 *#
	 *#		File search
	 *#
	 *#######################################################################################################*/
	
	/**
	 * Search files.
	 * 
	 * @param pDir
	 * @param pPattern
	 * @return
	 */
	public static File[] searchFiles(File pDir, String pPattern) {
		if (pDir!=null && pDir.isDirectory()) {
			File[] list = null;
			try {
				// Filter failures are logged and give null; listFiles also gives null when the
				// directory cannot be read.
				list = pDir.listFiles(new FileListFilter(pPattern));
			}
			catch (Exception e) {logger.error("Failed to search <"+pDir+"> for <"+pPattern+">", e);}
			return list;
		}
		return null;
	}
	
	/**
	 * Delete files, stopping at the first delete that fails.
	 * @param pFile
	 * @param pDeleteDir
	 * @return
	 */
	public static boolean deleteFileEx(File pFile, boolean pDeleteDir) {
		if (pFile==null) {
			return true;
		}
		
		if (pFile.isDirectory()) {
			File[] files = pFile.listFiles();
			// listFiles() returns null for an unreadable directory, which throws here.
			for (int i = 0; i < files.length; i++) {
				if (!deleteFileEx(files[i], true)) {
					return false;
				}
			}
			// When pDeleteDir is false the directory itself is kept and only its content is
			// removed; recursive calls always pass true.
			if (pDeleteDir) {return pFile.delete();}
		}
		else{
			return pFile.delete();
		}
		
		return true;
	}
	
	/**
	 * Delete files, logging failed deletes and going on with the rest.
	 * @param pFile
	 * @param pDeleteDir
	 * @return
	 */
	public static boolean deleteFile(File pFile, boolean pDeleteDir) {
		if (pFile==null) {return true;}
		
		boolean ok = true;
		if (pFile.isDirectory()) {
			File[] files = pFile.listFiles();
			// Unlike deleteFileEx, every entry is tried even after a failure; the result is false
			// if any delete failed.
			for (int i = 0; i < files.length; i++) {
				if (!deleteFile(files[i], true)) {
					ok = false;
				}
			}
			if (pDeleteDir && !pFile.delete()) {
				logger.warn("Unable to delete <"+pFile+">");
				ok = false;
			}
		}
		else{
			if (!pFile.delete()) {
				logger.warn("Unable to delete <"+pFile+">");
				ok = false;
			}
		}
		
		return ok;
	}
	
	/**
	 * Search files within a folder. If recursive is true, the seach is done recursively.
	 * @param pList
	 * @param pDir
	 * @param pPattern
	 * @param pRecursive
	 */
	private static void search4Files(Vector<File> pList, File pDir, String pPattern, boolean pRecursive) {
		if (pList==null || pDir==null) {return;}
		boolean match = pPattern==null || TextMatch.match(pDir.getName(), pPattern);
		if (pDir.isDirectory()) {
			// Directories matching the pattern are added to the result as well as files.
			if (match) {pList.add(pDir);}
			if (pRecursive) {
				File[] files = null;
				// Every subdirectory is entered; the pattern only decides what is added.
				files = pDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					search4Files(pList, files[i],pPattern, pRecursive);
				}
			}
		}
		else if (match) {
			pList.add(pDir);
		}
	}
	
	/**
	 * Search all files starting in pDir.
	 * @param pDir
	 * @param pPattern
	 * @param pRecursive
	 * @return
	 */
	public static File[] searchFiles(File pDir, String pPattern, boolean pRecursive) {
		Vector<File> v = new Vector<File>();
		if (pDir!=null) {
			if (pDir.isDirectory()) {
				File[] files = pDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					search4Files(v, files[i], pPattern, pRecursive);
				}
			}
			else{
				// pDir to find is a file. No tests apply....
				v.add(pDir);
			}
		}
		// Never null: an empty array is returned for a null pDir or when nothing matches.
		return v.toArray(new File[]{});
	}
	
	/*#******************************************************************************************************
	 *# Optional file constructor.
	 *#
	 *#******************************************************************************************************/
	/**
	 * Build a file optionally.
	 * @param pFileLocation
	 * @return
	 */
	public static File optFile(String pFileLocation) {
		if (pFileLocation != null) {
			return new File(pFileLocation);
		}
		return null;
	}
	
	/*#******************************************************************************************************
	 *# Extract the extension (type) of this file.
	 *#
	 *#******************************************************************************************************/
	public static String getExtension(File pFile) {
		return getExtension(pFile.getName());
	}
	
	/*#******************************************************************************************************
	 *# Change the file's extension to <Ext>.
	 *#
	 *#******************************************************************************************************/
	public static File withExtension(File pFile, String pExt) {
		// Only the file name loses its extension; dots in directory names are kept.
		String fileName = getNameRoot(pFile.getName()) + (pExt.startsWith(".") ? "" : ".") + pExt;
		return new File(pFile.getParentFile(), fileName);		
	}
	
	/*#******************************************************************************************************
	 *# Extract the "root" from this file name, i.e. strip the extension.
	 *#
	 *#******************************************************************************************************/
	public static String getNameRoot(String pFileName) {
		String nameRoot = pFileName;
		// The last dot counts, so "a.tar.gz" gives "a.tar"; a leading dot as in ".profile" gives
		// an empty root.
		int    idx      = nameRoot.lastIndexOf('.');
		if (idx>-1) {
			nameRoot = nameRoot.substring(0,idx);
		}
		return nameRoot;
	}
	public static String getNameRoot(File pFile) {
		return getNameRoot(pFile.getName());
	}
	
	/*#******************************************************************************************************
	 *# Extract the extension (type) from this file name.
	 *#
	 *#******************************************************************************************************/
	public static String getExtension(String pFileName) {
		String ext = null;
		// Returns null when there is no dot and "" when the name ends with a dot.
		int    idx = pFileName.lastIndexOf('.');
		if (idx>-1) {
			ext = pFileName.substring(idx+1);
		}
		return ext;
	}
	
	/*#******************************************************************************************************
	 *# Read all characters from the reader.
	 *#
	 *#******************************************************************************************************/
	public static String readAll(InputStreamReader ir) throws IOException {
		char[]  		buffer = new char[BUFFER_SIZE];
		int             read   = 0;
		StringBuilder 	bf     = new StringBuilder();
		
		// Stops on a read of 0 as well as at end of stream (-1).
		while ((read=ir.read(buffer,0,BUFFER_SIZE))>0) {
			bf.append(buffer,0,read);
		}
		
		return bf.toString();
	}
	
	/*#******************************************************************************************************
	 *# Retrieve the content from an url.
	 *#
	 *#******************************************************************************************************/
	public static String urlContent(URL pURL) throws IOException {
		URLConnection 	uc  	 = pURL.openConnection();
		String 			charset	 = null;
		// determine the character set used to encode the page from the Content-Type header
		Matcher m = Pattern.compile("(?i)charset=\"?([^;\"\\s]+)").matcher(String.valueOf(uc.getContentType()));
		if (m.find()) {charset = m.group(1);}
		
		InputStreamReader is;
		if (charset != null) {
			is = new InputStreamReader(uc.getInputStream(), charset);
		}
		else {
			is = new InputStreamReader(uc.getInputStream());
		}
		// extract the content; closing the reader releases the connection's stream
		try {
			return readAll(is);
		} finally {
			is.close();
		}
	}
	
	
	/*#******************************************************************************************************
	 *# Grab the content from a file.
	 *#
	 *#******************************************************************************************************/
	public static String fileContent(File pFile) throws IOException {
		return fileContent(pFile, Charset.defaultCharset());
	}
	
	/**
	 * If no encoding is giuven, it will be determined from file using EF BB BF (UTF-8) , FF FE (UTF-16LE) or FE FF (UTF-16BE)
	 * at offset 0 of the file, else from the bytes of the content. If not found, the encoding ISO-8859-1 will be set as default.
	 * 
	 * @param pFile
	 * @param pCharset
	 * @return
	 * @throws IOException
	 */
	public static String fileContent(File pFile, Charset pCharset) throws IOException {
		Charset 			charset = null;
		InputStreamReader	reader  = null; 

		if (pCharset == null) {
			// With no charset given, the charset is guessed from the file. The one-argument
			// overload always passes the platform default, so it never guesses.
			charset = detectEncoding(pFile);
		}
		else {
			charset = pCharset;
		}
		
		// The reader wraps the stream directly; closing it in finally also closes the file stream.
		reader = new InputStreamReader(new FileInputStream(pFile), charset);
		
		try {
			return readAll(reader);
		} finally {
			reader.close();
		}
	}
	
	
	/**
	 * Guess the encoding of a file from its byte order mark or its content.
	 * Returns null if the file can not be read; defaults to ISO-8859-1.
	 * 
	 * @param pFile
	 * @return
	 */
	public static Charset detectEncoding(File pFile) {
		// An unreadable file gives null rather than the ISO-8859-1 default; the writeStringToFile
		// callers map null to UTF-8.
		if (!pFile.canRead()) {
			return null;
		}
		
		Charset 			charset = null;
		InputStream			in      = null;
		BufferedInputStream reader  = null; 

		try {
			in 		= new FileInputStream(pFile);
			reader 	= new BufferedInputStream(in);
			// Marks the start so that, when no byte order mark matches, reset() rewinds and the
			// content scan also looks at the first three bytes.
			reader.mark(10);

			int c1 = reader.read();
			int c2 = reader.read();
			int c3 = reader.read();
			
			if (c1==0xEF && c2==0xBB && c3==0xBF) {
				reader.close();
				charset = Charset.forName(ENCODING_UTF_8);
			}
			else if (c1==0xFF && c2==0xFE) {
				reader.close();
				charset = Charset.forName(ENCODING_UTF_16LE);
			}
			else if (c1==0xFE && c2==0xFF) {
				reader.close();
				charset = Charset.forName(ENCODING_UTF_16BE);
			}
			else {
				int c;
				reader.reset();
				// Stops at the first byte that decides the charset; pure 7-bit input leaves
				// charset null and falls through to ISO-8859-1 below.
				while ((c=reader.read())>-1 && charset==null) {
					if ((c & 0x80)==0x00) {
						// Not inetersting...
					}
					else if ((c & 0xC0)==0x80) {
						// Latin assumed...
						if (c == 164) {
							charset = Charset.forName(ENCODING_LATIN_15);
						} else {
							charset = Charset.forName(ENCODING_LATIN_1);
						}
					}
					else if ((c & 0xE0)==0xC0) {
						// 2 octett should follow...
						c1 = reader.read();
						if ((c1 & 0xC0)==0x80) {
							charset = Charset.forName(ENCODING_UTF_8);
						}
						else {
							charset = Charset.forName(ENCODING_LATIN_1);
						}
					}
					else if ((c & 0xF0)==0xE0) {
						// 3 octett should follow...
						c1 = reader.read();
						c2 = reader.read();
						if ((c1 & 0xC0)==0x80 && (c2 & 0xC0)==0x80) {
							charset = Charset.forName(ENCODING_UTF_8);
						}
						else {
							charset = Charset.forName(ENCODING_LATIN_1);
						}
					}
					else if ((c & 0xF8)==0xF0) {
						// 4 octett should follow...
						c1 = reader.read();
						c2 = reader.read();
						c3 = reader.read();
						if ((c1 & 0xC0)==0x80 && (c2 & 0xC0)==0x80 && (c3 & 0xC0)==0x80) {
							charset = Charset.forName(ENCODING_UTF_8);
						}
						else {
							charset = Charset.forName(ENCODING_LATIN_1);
						}
					}
				}		
				reader.close();
			}
		} catch (IOException e) {
			logger.warn("Failed to read from <" + pFile + ">", e);
		} 
		finally{
			if (reader !=null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
		// Used when no byte decided the charset, and also when reading failed partway.
		if (charset == null) {
			charset = Charset.forName(ENCODING_LATIN_1);
		}
		
		return charset;
	}

	
	/*#******************************************************************************************************
	 *# Recursively delete content from passed directory.
	 *#
	 *#******************************************************************************************************/
	public static boolean cleanDirectory(File pDir) {
		File[]  files  = pDir.listFiles();
		boolean result = true;
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					// Every entry is tried even after a failure; subdirectories are emptied and removed.
					result = cleanDirectory(files[i]) && files[i].delete() && result;
				}
				else{
					result = files[i].delete() && result;
				}
			}
		}
		else{
			// A null listing means pDir is not a directory or cannot be read.
			result = false;
		}
		return result;
	}

	
	
    /*#******************************************************************************************************
     *# Print a hex dump of the string to stdout.
     *#
     *#******************************************************************************************************/
    public static void hexDump(String pString) {
    	hexDump(pString, 16, new PrintWriter(System.out));
    }
	
    /*#******************************************************************************************************
     *# Print a hex dump of the string, pBlocSize characters per line.
     *#
     *#******************************************************************************************************/
    public static void hexDump(String pString , int pBlocSize, PrintWriter pOut) {
		int length = pString.length();
		
		if (length > 0) {
			// Rounds up: 17 characters with pBlocSize 16 give 2 lines, the second padded with
			// blanks.
			int blocs = (length - 1)/pBlocSize + 1;
			
			for(int blocIdx = 0; blocIdx < (blocs); blocIdx++) {
				for(int c = 0; c < pBlocSize; c++) {
					int i = (blocIdx*pBlocSize)+c;
					
					if (i < length) {
						// Indexes are char positions, so for a surrogate pair the first position
						// shows the full code point and the second shows the low surrogate alone.
						int    codepoint = pString.codePointAt(i);
						// Padding to at least four hex digits then keeping the last five
						// characters (four digits plus a blank) gives fixed-width columns; code
						// points above FFFF lose their leading digit.
						String s         = "0000"+Integer.toHexString(codepoint)+" ";
						pOut.print(s.substring(s.length()-5, (s.length())));
					}
					else{
						pOut.print("     ");
					}
				}
				pOut.print("; ");
				for(int c = 0; c < pBlocSize; c++) {
					int i = (blocIdx*pBlocSize)+c;
					if (i < length) {
						char ch = pString.charAt(i);
						// Control characters and characters above 255 print as '.' so the text
						// column stays one char per cell.
						if (ch<32 || ch > 255) {
							ch = '.';
						}
						pOut.print(ch);
					}
				}
				pOut.println();
			}
		}
		pOut.println();
		pOut.flush();
    }
    
    /*#******************************************************************************************************
     *# Transform a file into a relative file,
     *#
     *#******************************************************************************************************/
    public static File asRelativeFile(File pAbsoluteFile) {
    	if (pAbsoluteFile.isAbsolute()) {
    		return asRelativeFile(pAbsoluteFile, new File(System.getProperty("user.dir")));
    	}
    	else {
    		return pAbsoluteFile;
    	}
    }

    /*#******************************************************************************************************
     *# Transform a file into a relative file, relative to pBaseDir.
     *#
     *#******************************************************************************************************/
    public static File asRelativeFile(File pAbsoluteFile, File pBaseDir) {
    	String absPath  = pAbsoluteFile.getAbsolutePath();
    	
    	// A base ending in "." refers to its parent, so the dot is dropped before comparing paths;
    	// a bare "." is the working directory.
    	if (".".equals(pBaseDir.getName())) {
    		pBaseDir = pBaseDir.getAbsoluteFile().getParentFile();
    	}
    	
    	String basePath = pBaseDir.getAbsolutePath();
    	
    	// Whole path elements are compared, so "/a/bc" is outside base "/a/b". A file outside
    	// the base gives null.
    	if (new File(absPath).toPath().startsWith(new File(basePath).toPath())) {
    		int len = basePath.length();
    		// Skips the separator after the base so the result does not start with one.
    		if (absPath.startsWith(FILE_SEPARATOR,len)) {
    			len += FILE_SEPARATOR.length();
    		}
    		
    		String relative = absPath.substring(len);
    		return new File(relative);
    	}
    	else {
    		return null;
    	}
    }
    
    /*#******************************************************************************************************
     *# Return true if pFileToTest is writable.
     *#
     *#******************************************************************************************************/
    public static boolean isWritable(File pFileToTest) {
    	if (pFileToTest == null) {
            return false;
         }
    	
        if (pFileToTest.isDirectory()) {
            try {
                // Create a temporary file in this new location.
                File file = File.createTempFile("writeTest", ".tmp", pFileToTest);
                if ( file != null && !file.delete()) {
                	file.deleteOnExit();
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        else {
        	// Check whether the parent is also writable....
        	File dir = pFileToTest.getAbsoluteFile().getParentFile();
        	if (dir != null && !isWritable(dir)) {
            	return false;
            }
        }
        
        // A file that does not exist yet is writable if its parent directory is.
        if (!pFileToTest.exists()) {
        	return true;
        }
        else {
	        try{
	        	if (pFileToTest.canWrite()) {
		        	// Opened for appending, so the file's content is kept.
		        	FileWriter fw = new FileWriter(pFileToTest, true);
		        	fw.close();
		        	return true;
	        	}
	        	else {
	        		return false;
	        	}
	        }
	        catch (IOException | SecurityException e) {
	        	return false;
	        }
        }
        
    }
    
    /*#######################################################################################################
     *#
     *#		Zip the given files into pFileToZip
     *#
     *#######################################################################################################*/
    public static boolean zipFile(File pFileToZip, File... pFiles) {
    	FileOutputStream fos = null;
    	ZipOutputStream  zos = null;
    	// Any failure below makes the result false, so the caller knows the archive is not complete.
    	boolean          ok  = true;
    	
    	try {
    		fos = new FileOutputStream(pFileToZip);
    		zos = new ZipOutputStream(new BufferedOutputStream(fos));
    		
    		byte[] buff = new byte[2048];
    		
    		for (File f : pFiles) {
    			// Entries use the bare file name, so files with the same name from different
    			// directories give duplicate entries and the zip fails.
    			ZipEntry entry = new ZipEntry(f.getName());
    			zos.putNextEntry(entry);
    			
    			FileInputStream fis = null;
    			try {
    				fis = new FileInputStream(f);
    				int cnt = 0;
    				
    				while ((cnt = fis.read(buff, 0, 2048)) != -1) {
    					zos.write(buff, 0, cnt);
    				}
    			}
    			catch (Exception e) {
    				logger.error("Failed to read input file <"+f+">", e);
    				ok = false;
    			}
    			finally{
    				if (fis != null) {
						fis.close();
					}
    			}
    			
    			zos.closeEntry();
    		}
    	} catch (Exception e) {
    		logger.error("Failed to zip files into <"+pFileToZip.getAbsoluteFile()+">: " + e);
    		ok = false;
		}
    	finally{
    		if (zos != null) {
    			try {
					zos.close();
				} catch (IOException e) {
					logger.error("Failed to close zip file output stream for <"+pFileToZip.getAbsoluteFile()+">: " + e);
					ok = false;
				}
    		}
    		if (fos != null) {
    			try {
					fos.close();
				} catch (IOException e) {
				}
    		}
    	}
    	return ok;
    }
    
    /*#******************************************************************************************************
     *# Unzip all contents from <zipFile> in <outputDir>
     *# 
     *#******************************************************************************************************/
    public static void unzip(File zipFile, File outputDir) {
    	if (outputDir.isFile()) {
    		throw new IllegalArgumentException("output dir is not a directory: " + outputDir);
    	}
    	
    	if (!outputDir.exists()) {
    		// Missing parent directories are created as well.
    		outputDir.mkdirs();
    	}
    	
    	// Errors, including entries outside outputDir, are logged and not thrown; files already
    	// extracted are kept.
    	try (ZipFile zip = new ZipFile(zipFile);) {
    		File baseDir = outputDir.getCanonicalFile();
    		Enumeration<? extends ZipEntry> entries = zip.entries();

    		while (entries.hasMoreElements()) {
    			ZipEntry entry = entries.nextElement();

    			logger.info("Extracting: " + entry);

    			File target = new File(outputDir, entry.getName()).getCanonicalFile();
    			// Canonical paths are compared so that entries containing ".." or absolute names
    			// cannot be written outside outputDir.
    			if (!target.toPath().startsWith(baseDir.toPath())) {
    				throw new IOException("Entry is outside of the output dir: " + entry.getName());
    			}

    			// Directory entries are created as folders, and every file gets its parent folders.
    			if (entry.isDirectory()) {
    				target.mkdirs();
    				continue;
    			}
    			target.getParentFile().mkdirs();

    			try (BufferedInputStream is = new BufferedInputStream(zip.getInputStream(entry));) {
    				int      read;
    				byte[]   buffer      = new byte[2048];

    				try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target), 2048);) {
						while ((read = is.read(buffer, 0, 2048)) != -1) {
							bos.write(buffer, 0, read);
						}
					}
    			}
    		}


    	} catch (Exception e) {
    		logger.error("Failed to unzip <" + zipFile + "> to <" + outputDir + ">", e);
    	}
    }

    /*#******************************************************************************************************
     *# Write a string to a file, using the file's detected encoding.
     *# 
     *#******************************************************************************************************/
    public static void writeStringToFile(File file, String content) throws IOException {
    	Charset charset = detectEncoding(file);
        // The detected charset of an existing file is reused. A missing file cannot be read, so
        // detection gives null and UTF-8 is used.
        writeStringToFile(file, content, charset != null ? charset.toString() : "UTF-8", false);
    }

    /*#******************************************************************************************************
     *# Write or append a string to a file, using the file's detected encoding.
     *# 
     *#******************************************************************************************************/
    public static void writeStringToFile(File file, String content, boolean appendToEnd) throws IOException {
    	Charset charset = detectEncoding(file);
        writeStringToFile(file, content, charset != null ? charset.toString() : "UTF-8", appendToEnd);
    }

    /*#******************************************************************************************************
     *# Write or append a string to a file in the given encoding.
     *# 
     *#******************************************************************************************************/
    public static void writeStringToFile(File file, String content, String charset, boolean appendToEnd) throws IOException {
        OutputStream os = new FileOutputStream(file, appendToEnd);
        try {
        	// The whole content is encoded into one array before writing, and no byte order mark
        	// is written.
        	os.write(content.getBytes(charset));
        } finally {
            try {os.close();} catch (IOException ioe) {}
        }
    }
    
    /*#******************************************************************************************************
     *# Count the number of lines.
     *# 
     *#******************************************************************************************************/
    public static int countLines(File f) {
        BufferedReader br      = null;
        int            counter = 0;
        
        try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));

			while (br.readLine() != null) {
				counter++;
			}
			br.close();
		} catch (IOException e) {
			// A read failure returns 0, the same as for an empty file.
			counter = 0;
			logger.warn("Could not count lines in " + f + " because of " + e.getMessage());
		}
        finally {
        	try {
	        	if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				logger.warn("Could not close stream from " + f + " because of " + e.getMessage());
			}
		}
        
        return counter;
	}
    
    /*#******************************************************************************************************
     *# Return the most recently modified sub directory, or null.
     *# 
     *#******************************************************************************************************/
    public static File getLatestSubDirectory(File f) {
    	File    subDir    = null;
        long    last      = -1;
        File[]  listFiles = f.listFiles();
        
        if (listFiles != null) {
        	for (File workDir : listFiles) {
        		if (workDir.isDirectory()) {
        			long tmp = workDir.lastModified();
        			// Strictly greater, so on equal time stamps the first directory listed wins.
        			if (tmp > last) {
        				last   = tmp;
        				subDir = workDir;
        			}
        		}
        	}
        }
        
        return subDir;
	}
    
    
    /*#******************************************************************************************************
     *# Create temp dir
     *# 
     *#******************************************************************************************************/
    public static File createTempDir(String pPrefix) {
    	try {
			// Create a temp file and use its name without extension for the dir to reserve a tmp dir.
    		// createTempFile needs a prefix of at least three characters.
    		File dummy = File.createTempFile(pPrefix.length() < 3 ? pPrefix + "_tmp" : pPrefix, ".dummy");
    		dummy.deleteOnExit();

    		String tmpDirName = getNameRoot(dummy);

    		File dir = new File(dummy.getParentFile(), tmpDirName);

			if (dir.mkdir()) {
				// deleteOnExit only removes the directory if it is empty at exit.
				dir.deleteOnExit();
			}
			else {
				dir = null;
				logger.error("failed to create tmp dir <" + pPrefix + ">");
			}
			return dir;
		} catch (IOException e) {
			logger.error("failed to create tmp dir <" + pPrefix + ">: " + e);
		}

    	return null;
    }
    
    /*#******************************************************************************************************
     *# Retrieve an iterator over last <amount> of lines from a file.
     *# 
     *#******************************************************************************************************/
    public static Iterator<String> tail(String pFileName, long pAmount) {
    	return tail(pFileName, pAmount, "UTF-8");
    }
    
    /*#******************************************************************************************************
     *# Retrieve an iterator over last <amount> lines from a file.
     *# 
     *#******************************************************************************************************/
    public static Iterator<String> tail(String pFileName, long pAmount, String pEncoding) {
    	try {
			// Any IO failure, such as a missing file, returns null rather than an iterator.
			return new MMapFile(pFileName, pEncoding).tail(pAmount);
		} catch (IOException e) {
			logger.error("IO exception", e);
		}
    	
    	return null;
    }
    
    /*#######################################################################################################
     *#
     *#		MMapFile
     *#
     *#######################################################################################################*/
    private static class MMapFile {
    	private ByteBuffer 	buffer;
    	long 				size;
    	private String 		encoding;
    	private long   		numLines = -1;
    	
    	/*#################################################################################################
         *# MMapIterator
         *#
         *#################################################################################################*/
    	private class MMapIterator implements Iterator<String> {
    		private int offset;
    		
    		public MMapIterator(int offset) {
    			this.offset = offset;
    		}
    		
    		@Override
    		public boolean hasNext() {
    			return (offset < buffer.limit());
    		}

    		@Override
    		public String next() {
    			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    			// Checked before the loop so that a call past the end throws rather than returning
    			// an empty string.
    			if (offset >= buffer.limit()) {throw new NoSuchElementException();}

    			// Reads one line as raw bytes up to and including the next '\n'; the newline is
    			// consumed but not returned, and every '\r' in the line is dropped, not only one
    			// before the newline.
    			while (offset < buffer.limit()) {
    				byte c = buffer.get(offset);

    				// todo: handle odd non-compliant text files (only ascii \r, only ascii \n)?
    				if (c == '\n') {
    					offset++; break;
    				}
    				if (c != '\r') {
    					bytes.write(c);
    				}

    				offset++;
    			}

    			try {
    				// Bytes are collected first and decoded as a whole line, so multi-byte
    				// characters are not split; an unknown encoding name falls back to the
    				// platform default.
    				return bytes.toString(encoding);
    			} catch (UnsupportedEncodingException e) {
    				return bytes.toString();
    			}
    		}

    		@Override
    		public void remove() {
    		}

    	}
    	
	    public MMapFile(String fileName, String encoding) throws FileNotFoundException, IOException {
	    	// The whole file is mapped read-only in one region; the mapping stays valid after the
	    	// channel, and with it the file stream, is closed.
	    	try (FileChannel fc = new FileInputStream(new File(fileName)).getChannel()) {
	    		size           = fc.size();
	    		this.buffer    = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
	    	}
	    	this.encoding  = encoding;
	    }
	    
	    public long getNumLines() {
	    	// Caches the count; -1 marks "not yet counted", since a real count is never negative.
	    	if (numLines != -1) return numLines;
	    	
	    	long lines = 0;
	    	// Counts '\n' bytes only, so a last line without a trailing newline is not counted.
	    	for (int i = 0; i < size; i++) {
	    		if (buffer.get(i) == '\n') {
					lines += 1;
				}
			}
	    	
	    	numLines = lines;
	    	return lines;
	    }
	    
	    public Iterator<String> tail(long amount) {
	    	long i          = 0;
	    	// A last line without a trailing newline is counted as if it had one.
	    	long newlines   = (size > 0 && buffer.get((int)size - 1) != '\n') ? 1 : 0;
	    	// Walks backwards from the last byte and stops on the (amount+1)-th newline, so the
	    	// lines after it are the last amount lines. A trailing newline counts as one of them:
	    	// for "a\nb\nc\n" (or "a\nb\nc") and amount 2 the loop stops at the newline after
	    	// "a" and the iterator yields "b" and "c".
	    	for (i = size - 1; i >= 0; i--) {
	    		// The mapped buffer is indexed by int, so positions beyond Integer.MAX_VALUE
	    		// cannot be addressed by this cast.
	    		if (buffer.get((int)i) == '\n') {
	    			newlines += 1;
	    			if (newlines == amount + 1) break;
	    		}
	    	}
	    	
	    	// If fewer than amount+1 newlines exist the loop ends with i at -1, so the iterator
	    	// starts at offset 0 and yields the whole file.
	    	return new MMapIterator((int)i+1);
	    }
	    
	    public Iterator<String> head() {
	    	return new MMapIterator(0);
	    }
    }
    
    /*#######################################################################################################
     *#
     *#		MAIN
     *#
     *#######################################################################################################*/
    public static void main(String[] argv) {
    	Iterator<String> it = tail("t:\\ExampleApp\\Applikationsserver\\ExampleCustomer\\Server\\serviceout.txt", 200);
    	
    	if (it != null) {
	    	while (it.hasNext()) {
	    		System.out.println(it.next());
			}
    	}
    }
    
}
