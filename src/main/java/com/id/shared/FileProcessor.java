package com.id.shared;

import com.id.shared.app.util.TextUtils;
import com.id.shared.io.FileExtFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Verarbeitet eine Liste von Eingabedateien bzw. Verzeichnissen
 * und erzeugt daraus entsprechende Ausgabedateien.
 * 
 */
public class FileProcessor {

    private static final String REVISION = "$LastChangedRevision$";
    private static final String NAME_TMP_OUTPUT_DIR = "Out";
    private static final String NAME_TMP_INPUT_DIR = "In";

	private static final String PROPERTY_INPUT_EXTENSION = "inputExtension";
	private static final String PROPERTY_OUTPUT_ENCODING = "outputEncoding";
	private static final String PROPERTY_INPUT_ENCODING = "inputEncoding";
	private static final String PROPERTY_SPLIT = "split";
	private static final String PROPERTY_CLEAN = "clean";
	/** Deprecated, less expressive than {@link #PROPERTY_OUTPUT_DIR} & 
	 * {@link #PROPERTY_OUTPUT_FILE} */
	@Deprecated
	private static final String PROPERTY_OUTPUT = "output";
	private static final String PROPERTY_OUTPUT_DIR = "outputDir";
	private static final String PROPERTY_OUTPUT_FILE = "outputFile";
	private static final String PROPERTY_OUTPUT_EXTENSION = "outputExtension";
	private static final String PROPERTY_EXPAND_ARCHIVES = "expandArchives";
    private static final String PROPERTY_CREATE_ARCHIVES = "createArchives";
    private static final String PROPERTY_COUNT_LINES = "countLines";

	private static final Logger logger = LoggerFactory.getLogger(FileProcessor.class);

	/** Endung der Eingabedateien, falls nicht aus dem Dateinamen ableitbar */
	protected String inputExtension;
	/** Zeichenkodierung der Eingabedateien */
	protected String inputEncoding;
	protected Charset inputCharset;
	/** Endung der Ausgabedateien ohne vorangestellten Punkt.
	 * #getDefaultOutputExtension() wird verwendet, falls nil */
	protected String outputExtension;
	/** Format für Ausgabedateinamen. */
	protected String outputFormat;
	
	/** Ausgabedatei, in die alles geschrieben werden soll.
	 *  @see outputDir */
	protected File outputFile;

    /** Aktuelle Eingabedatei (momentan in #process(File)) */
    private File currentInputFile;

    /** Aktuelle Ausgabedatei (momentan in #process(File)) */
    private File currentOutputFile;
	
	/** Ausgabeverzeichnis, Auslesen erfolgt über {@link #getOutputDir()} */
	protected File outputDir;
	protected String outputEncoding;
	protected Charset outputCharset;
	protected String[] fileNames;
	protected List<File> inputFiles;

	/** Alle erzeugten Ausgabedateien - egal ob frisch erzeugt oder
	 * überschrieben. */
	protected Set<File> outputFiles;
	protected boolean split;
	protected int inputDocumentCount = 0;
	protected int outputDocumentCount = 0;
	protected boolean clean;

	private boolean recursive = false;
	/** Ersten Dateinamen zum Beginnen angeben. Funktioniert auch
	 * für Unterverzeichnisse, es muß dann nur die Dateiendung 
	 * mit angegeben werden. */
	protected String startFileName = null;
	/** Den Inhalt von Zip-Archiven verarbeiten, keine zip-Dateien passieren lassen */
    private boolean expandArchives = false;
    /** Aus Ausgangsdateien aus Zip-Archiven entsprechende Zip-Dateien erzeugen  
     * @see #expandArchives */
	private boolean createArchives = false;
    private boolean countLines = false;
    /** tmpDirPath -> Archive */
	private Map<String, File> tmpDir2Archive = null;
	/** Fortschritt alle X Millisekunden berichten
	 * @see #processLines() */
	private int progressReportInterval = 1000 * 60;



	/** Initialisiert einen FileProcessor auf Basis von Programmargumenten.
	 * @param args Eingabedateien und Optionen *
	 * @see Utils#parseSysargs(String...) */
	public FileProcessor(final String[] args) {
		if (args != null) {
			fileNames = Utils.parseSysargs(args);
			if (fileNames.length == 0) {
				usage();
			}
		}
	}

	public void process(final File aCurrentInputFile) {
		if (logger.isInfoEnabled())
			logger.info("Eingabedatei " + (inputDocumentCount + 1) + "/" + inputFiles.size() + "=  <"
					+ aCurrentInputFile + "> in Kodierung " + inputCharset + " bearbeiten... ");
		this.currentInputFile = aCurrentInputFile;
		if (split) {
			// Split mode writes one output file per sub-document and bypasses the identical-file
			// check below, since split itself builds each target name from the input root, the
			// split number and the output extension.
			split(currentInputFile);
		} else {
			currentOutputFile = getOutputFile(currentInputFile, null);
			// With an input-extension-free output format, no outputDir and no outputExtension, the
			// derived name can equal the input file; processing it would overwrite the input while
			// it is still needed, so the file is skipped.
			if (currentInputFile.equals(currentOutputFile)) {
				logger.error("Eingabedatei <" + currentInputFile + "> und Ausgabedatei <" + currentOutputFile
						+ "> sind identisch. Übersprungen.");
			} else {
				try {
					if (logger.isInfoEnabled())
						logger.info("Ausgabe nach <" + currentOutputFile + ">, Kodierung  " + outputCharset + " ... ");

					boolean success = process(currentInputFile, currentOutputFile);
					// The target is registered even when processing failed, so a later input
					// mapped to the same outputFile appends to it instead of overwriting what was
					// already written.
					outputFiles.add(currentOutputFile);
					inputDocumentCount++;
					if (success) {
						outputDocumentCount++;
						logger.info("Eingabedatei " + inputDocumentCount + "/" + inputFiles.size() + "=\n\t<"
								+ currentInputFile + "> bearbeitet und nach\n\t<" + currentOutputFile
								+ "> geschrieben.");
					} else {
						logger.warn("Bearbeitung von Eingabedatei " + inputDocumentCount + "/" + inputFiles.size()
								+ "= <" + currentInputFile + "> fehlgeschlagen");
					}
				} catch (Exception e) {
					logger.error("Fehler beim Bearbeiten von Datei <" + aCurrentInputFile + ">.", e);
				}
			}
		}
	}

	/** Überstreichen, um den Verarbeitungsmodus zu ändern
	 * @return Ob die Verarbeitung Zeilenweise erfolgen soll */
    public boolean processLines() {
        return false;
    }

    /** @param inputFile
     * @return Success */
	public boolean process(final File inputFile, final File outputTarget) throws IOException {
	    if (processLines()) {
	        // -1 is only a placeholder; it is printed only when countLines is set, so it never
	        // shows up in a log line.
	        int lineCount = countLines ? FileUtils.countLines(inputFile) : -1;
	        if (countLines)
	            logger.info("Processing " + lineCount + " lines of <"+inputFile+">...");
	        
	        BufferedReader br = getBufferedReader(inputFile);
	        
	        try {
                // Appending is decided only by whether this run already wrote the target; a file
                // left over from an earlier run is overwritten on first use.
                PrintWriter printWriter = getPrintWriter(outputTarget, outputFiles.contains(outputTarget));
                if (printWriter == null) {
                    logger.error("Failed to create a writer for <"+outputTarget.getAbsolutePath()+">");
                    return false;
                } 
                try {
                    writeHeader(printWriter);
                    long nextProgressReport = System.currentTimeMillis() + progressReportInterval;
                    int lineNo = 0;
                    int linesOut = 0;
                    String line;
                    while ((line = br.readLine()) != null) {
                        String outLine = processLine(lineNo++, line);
                        if (outLine != null) {
                            printWriter.println(outLine);
                            // processLine may return several lines joined by "\n"; they are
                            // counted as separate output lines, e.g. "a\nb" adds 2.
                            linesOut += getLineCount(outLine);
                        }
                        long now = System.currentTimeMillis();
                        // A report is due either when the interval has passed or on every 1000th
                        // input line, whichever comes first; the flush makes the written lines
                        // visible on disk at the same moment the log line claims them.
                        if (now > nextProgressReport || lineNo % 1000 == 0) {
                            printWriter.flush();
                            logger.info(lineNo + (countLines ? "/"+lineCount : "") + 
                                    " lines processed, " + linesOut +" lines written. Continuing...");
                            // The next deadline is measured from this report, so reports triggered
                            // by the 1000-line rule also push the time-based one back.
                            nextProgressReport = now + progressReportInterval;
                        }
                    }
                    logger.info(lineNo + (countLines ? "/"+lineCount : "") + 
                            " lines processed, " + linesOut +" lines written.");
                    writeFooter(printWriter);
                } finally {
                    printWriter.close();
                }
            } finally {
                br.close();
            }
	    } else {
	        String content = FileUtils.fileContent(inputFile, getInputCharset());
	        // A null result from process(File, String) reaches save, which treats it as "no
	        // output" and returns false.
	        content = process(inputFile, content);
	        return save(content, outputTarget);
	    }
        // The line-wise branch returns true whenever it reaches the end, even if processLine
        // dropped every line.
        return true;
    }

    /** @return Number of "\n" occurrences in <code>text</code> + 1 */
    private static int getLineCount(String text) {
        // Starting at -1 lets the first search begin at index 0; the count starts at 1 because
        // text without any "\n" is still one line, so "" also counts as 1.
        int pos = -1;
        int count = 1;
        while ((pos = text.indexOf("\n", pos+1)) > -1)
            count++;
        return count;
    }

    /**
     * @param inputFile
     * @return
     * @throws FileNotFoundException
     */
    protected BufferedReader getBufferedReader(File inputFile)
            throws FileNotFoundException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), getInputCharset()));
    }

	/** Erzeugt einen Header für die Bearbeitungsausgabe, z.B. zwei XML-Startelemente, mit Newline. Default: Nichts hinzufügen
	 * @param pw Ausgabe, wird direkt beschrieben, auf <code>getOutputCharset()</code>-Zeichensatzkodierung achten.*/
	public void writeHeader(final PrintWriter pw) {
		// Sinn/Default: Nichts tun.
	}

	/** Erzeugt einen Footer für die Ausgabedatei, an deren Ende.
	 * Default: Nichts hinzufügen
	 * @param pw Ausgabe, wird direkt beschrieben, auf <code>getOutputCharset()</code>-Zeichensatzkodierung achten. */
	public void writeFooter(final PrintWriter pw) {
		// Sinn/Default: Nichts tun
	}
	
	/** Verarbeitet eine Zeile.
	 * @param lineNo
	 * @param line
	 * @return A processed line. May contain "\n"
	 * @see #processLines() */
	public String processLine(int lineNo, String line) {
	    return line;
	}
	
	/** Führt einen Speichervorgang aus, hängt an, wenn outputFile schon
	 * als Ausgabedatei verwendet wurde. </p> 
	 * Differenz zu {@link #getWriter(File)}: Diese Methode is für einfache
	 * Grund-Speichervorgänge, #getWriter für alles andere */
    public boolean save(final String content, final File outputFile) throws IOException {
        // Appending to an output already written in this run keeps the results of several inputs
        // together in one shared outputFile.
        boolean append = outputFiles.contains(outputFile);
        if (content == null) {
            logger.error("Keine Ausgabe für Ausgabedatei <" + outputFile + ">: löschen");
            // A null result removes an existing target only if this run has not written to it yet;
            // a file already holding earlier results of this run is kept.
            if (!append && outputFile.exists())
                outputFile.delete();
            return false;
        }
        
        PrintWriter pw = getPrintWriter(outputFile, append);
        // Header and footer are written on every save, so appended outputs repeat them once per
        // input file.
        writeHeader(pw);
        pw.append(content);
        writeFooter(pw);
        pw.close();
        return true;
    }

	/** Writer für <code>outputFile</code>, überschreibt die Datei */
    protected Writer getWriter(File outputFile) throws FileNotFoundException {
        return getWriter(outputFile, false);  
    }

	/** @see #getOutputCharset()
	 * @param append Ob an <code>outputFile</code> angehängt werden soll
     * @return OutputStreamWriter für datei outputFile && #getOutputCharset() */
    protected Writer getWriter(File outputFile, boolean append) throws FileNotFoundException {
        return new OutputStreamWriter(new FileOutputStream(outputFile, append), getOutputCharset());  
    }


    /** @param outputFile
     * @return PrintWriter für <code>outputFile</code>, überschreibt die Datei
     * @throws FileNotFoundException 
     * @see #getWriter(File)
     * @see {@link #getWriter(File, boolean)}*/
    protected PrintWriter getPrintWriter(File outputFile) throws FileNotFoundException {
        return getPrintWriter(outputFile, false);
    }

	/** @param outputFile
	 * @param append Ob die Datei schon existiert und an sie nur angehängt werden
	 * soll muß sich der aufrufende Kontext selbst ermitteln */
    protected PrintWriter getPrintWriter(File outputFile, boolean append) throws FileNotFoundException {
        // Ob die Datei existiert, muß Caller selbst einschätzen, sonst Redundanz
        Writer writer = getWriter(outputFile, append);
        // The null check only matters for subclasses whose getWriter may return null; the default
        // implementation either returns a writer or throws.
        return (writer == null) ? null : new PrintWriter(writer);
    }
	/** Grundlegende Verarbeitung einer Datei.
	 * Default: Inhalt der Datei wird unmodifiziert ausgegeben.
	 * @param file Eingabedatei
	 * @param content Datei-Inhalt
	 * @return Das zu speichernde Verarbeitungsergebnis, {@code null} zum Erkennen von Nichtverarbeitung */
    public String process(final File file, String content) {
		return content;
	}

	/** Verarbeitet eine Eingabedatei, ggf. unter Aufspaltung in mehrere Ausgabedateien
	 * @param file
	 */
	public void split(final File file) {
		File aOutputDir = getOutputDir();
		final File inDir = file.getParentFile();
		// As in getOutputFile: a file unpacked for archive re-creation writes into the sibling
		// "<tmp>/Out", which finish zips; other contents of an unpacked archive go beside the
		// archive, since finish deletes its folder.
		if (createArchives && NAME_TMP_INPUT_DIR.equals(inDir.getName()) && tmpDir2Archive != null
				&& tmpDir2Archive.containsKey(inDir.getParent()))
			aOutputDir = new File(inDir.getParentFile(), NAME_TMP_OUTPUT_DIR);
		else if (aOutputDir == null)
			aOutputDir = getArchiveOf(inDir) == null ? inDir : getArchiveOf(inDir).getParentFile();
		try {
			split(file, FileUtils.fileContent(file, getInputCharset()), aOutputDir);
		} catch (IOException e) {
			logger.error("Fehler beim Splitten von <" + file + ">", e);
		}
	}

	/** Verarbeitet  Eingabedatei-Inhalt, ggf. unter Aufspaltung in mehrere Ausgabedateien
	 * @param file Dateiname
	 * @param aInput Dateiinhalt
	 * @param aOutputDir Ausgabeverzeichnis
	 */
	protected void split(final File file, final String aInput, final File aOutputDir) {
		String outputExt = getOutputExtension(file.getName());
		Collection<String> subDocs = split(file, aInput);
		if (subDocs != null) {
			if (subDocs.isEmpty()) {
				logger.info("Datei <" + file + ">: leere Resultatliste");
			} else {
				String root = file.getName();
				int i=0;
				for (String subDoc : subDocs) {
					// Split numbers start at 1 and go up by one per sub-document, e.g. root
					// "a.txt" with format "%s-%d.%s" and extension "txt" gives "a-1.txt",
					// "a-2.txt".
					String docFileName = getOutputFileName(root, ++i, outputExt);
					try {
						File target = new File(aOutputDir, docFileName);
                        save(subDoc, target);
						// Adding the target after save means a second input yielding the same
						// split name appends to it instead of overwriting.
						outputFiles.add(target);
					} catch (Exception e) {
						logger.error("Fehler beim Abspeichern von Ausgabedatei <" + docFileName + "> in <" + aOutputDir + ">", e);
					}
				}
				inputDocumentCount++;
				// All sub-documents are counted as output, even those whose save failed or
				// returned false.
				outputDocumentCount+=subDocs.size();
				logger.info("Datei <" + file + "> verarbeitet und in " + i + " Ausgabedateien in <" + aOutputDir + "> geschrieben.");
			}
		} else {
			logger.info("Datei <" + file + ">: keine Resultatliste");
		}
	}

	/** Überschreiben um split-Splitting zu erledigen */
	protected Collection<String> split(final File file, final String aInput) {
		// The default produces exactly one sub-document, which may be null; save then deletes or
		// skips that target.
		return Collections.singletonList(process(file, aInput));
	}

	/** Ermittelt eine Ausgabedatei für eine Eingabedatei.
	 * @param file Eingabedatei
	 * @param outputExtension Vorgezogene Ausgabe-Endung
	 * @return Die Ausgabedatei */
	protected File getOutputFile(final File file, final String outputExtension) {
		final File inDir = file.getParentFile();

		File outFile;
		// Temporäres Ausgabeverzeichnis eines Archivs ist vorrangig, gefolgt von outputDir, wenn gegeben
		File outDir = null;
		// A file unpacked for archive re-creation lies in "<tmp>/In"; its output goes into the
		// sibling "<tmp>/Out", so finish can zip that folder back into an archive.
		if (createArchives && inDir != null && NAME_TMP_INPUT_DIR.equals(inDir.getName())) {
			File tmpDir = inDir.getParentFile();
			if (tmpDir != null && tmpDir2Archive != null && tmpDir2Archive.containsKey(tmpDir.getAbsolutePath())) {
				outDir = new File(tmpDir, NAME_TMP_OUTPUT_DIR);
			}
		}
		// Without an outputDir each output lands next to its input file.
		if (outDir == null)
            if (outputDir == null) 
                outDir = inDir;
            else
                outDir = outputDir;
		// Contents of an unpacked archive, also from its subfolders, go beside the archive, since
		// finish deletes its folder.
		if (outDir == inDir && getArchiveOf(inDir) != null)
			outDir = getArchiveOf(inDir).getParentFile();

        if (outputFile != null) {		
            File absOutputFile;
            if (outputExtension != null) {
                absOutputFile = FileUtils.withExtension(outputFile, outputExtension);
            } else {
                absOutputFile = outputFile;
            }
            // An absolute outputFile ignores every output directory, including the archive's
            // temporary one; a relative one is resolved against the chosen directory.
            if (absOutputFile.isAbsolute()) {
                outFile = absOutputFile;
            } else {
                outFile = new File(outDir, absOutputFile.getPath());
            }
        } else {
			outFile = new File(outDir, getOutputFileName(file.getName(), outputExtension));
        }
		return outFile;
	}

	protected String getOutputFileName(final String inputFileName, String outputExtension) {
		if (outputExtension == null)
			outputExtension = getOutputExtension(inputFileName);
		return getOutputFileName(inputFileName, -1, outputExtension);
	}

	/** @return outputExtension, basierend auf inputExtension wenn nullness. Wirft keinen Punkt davor */
	protected String getOutputExtension(String inputFileName) {
		return outputExtension == null ? FileUtils.getExtension(inputFileName) : outputExtension;
	}
	
	/** Bildet einen Ausgabedateinamen aus, ggf. unter Berücksichtigung einer Split-Nummer
	 * @param inputFileName Name der Eingabedatei
	 * @param splitNo Nummer der Split-Ausgabe, wird nur bei {@link #split} verwendet
	 * @param outputExtension Ausgabedatei-Endung
	 * @return Der Dateiname ohne Verzeichnis, gemäß {@link #outputFormat} */
	protected String getOutputFileName(final String inputFileName, int splitNo, String outputExtension) {
		final String inputFileRoot = FileUtils.getNameRoot(inputFileName);
		// The format must match the mode: in split mode it takes root, number and extension,
		// otherwise only root and extension, e.g. "%s.%s" with "data" and "xml" gives "data.xml".
		// A split-mode name without a number (-1), as for a re-created archive, is root and extension.
		return (split && splitNo < 0) ? inputFileRoot + "." + outputExtension
		       : (split) ? String.format(outputFormat, inputFileRoot, splitNo, outputExtension)
		               : String.format(outputFormat, inputFileRoot, outputExtension);
	}

	/** Bildet einen Ausgabedateinamenfür eine Eingabedatei.*/
	protected File getOutputFile(final File dir, final String inputFileName, int splitNo, String outputExtension) {
		return new File(dir, getOutputFileName(inputFileName, splitNo, outputExtension));
	}

	/** Initialisiert die Attribute über Systemparameter, erweiterbar
	 * @throws NumberFormatException */
	public void configure() throws MissingRequiredParameter, NumberFormatException {
		// configure fails at once without input names, before any system property is read.
		if (fileNames == null || fileNames.length == 0)
			throw new IllegalArgumentException("Keine Eingabedateien spezifiziert");

		final String outDirPath = System.getProperty(PROPERTY_OUTPUT_DIR);
		if (outDirPath != null) {
			outputDir = new File(outDirPath);
			logger.info(PROPERTY_OUTPUT_DIR + " = <" + outputDir + ">");
		}
		
		final String outputFilePath = System.getProperty(PROPERTY_OUTPUT_FILE);
		if (outputFilePath != null) {
			outputFile = new File(outputFilePath);
			logger.info(PROPERTY_OUTPUT_FILE + " = <" + outputFile + ">");
		}
		
		// Veraltet. Entscheidung, ob outputDir oder outputFile, unscharf
		final String outputPropOld = System.getProperty(PROPERTY_OUTPUT);		
		if (outputPropOld != null) {
			File outputPropOldFile= new File(outputPropOld);
			// The old property counts as a directory if it already is one or if its path has no
			// dot; e.g. "out" is a directory and "out.txt" a file, and it overrides outputDir or
			// outputFile set just above.
			if (outputPropOldFile.isDirectory() || outputPropOld.indexOf('.') < 0) {
				if (outputDir != null) {
					logger.warn("Overrriding existing " + PROPERTY_OUTPUT_DIR + " = <" + outputDir + ">");
				}
				outputDir = outputPropOldFile;
				logger.info(PROPERTY_OUTPUT_DIR + " = <" + outputDir + ">");
			} else {
				if (outputFile != null) {
					logger.info("Overriding existing " + PROPERTY_OUTPUT_FILE + " = <" + outputFile + ">");
				}
				outputFile = outputPropOldFile;
				logger.info(PROPERTY_OUTPUT_FILE + " = <" + outputFile + ">");
			}
		}
		
		// Each property falls back to the current field value, so values set before configure stay
		// unless a property overrides them.
		this.inputExtension = System.getProperty(PROPERTY_INPUT_EXTENSION, inputExtension);
		logger.info(PROPERTY_INPUT_EXTENSION + "= " + inputExtension);
		
		this.inputEncoding = System.getProperty(PROPERTY_INPUT_ENCODING, inputEncoding);
		logger.info(PROPERTY_INPUT_ENCODING + "= " + inputEncoding);
		
		this.split = Utils.getBoolean(PROPERTY_SPLIT,  split);
		logger.info(PROPERTY_SPLIT + " = " + split);
		
		this.outputEncoding = System.getProperty(PROPERTY_OUTPUT_ENCODING, outputEncoding);
		logger.info(PROPERTY_OUTPUT_ENCODING + "= " + outputEncoding);
		
		this.outputExtension = System.getProperty(PROPERTY_OUTPUT_EXTENSION, outputExtension);
		logger.info(PROPERTY_OUTPUT_EXTENSION + "= " + outputExtension);
		
		expandArchives = Utils.getBoolean(PROPERTY_EXPAND_ARCHIVES, expandArchives);
		logger.info(PROPERTY_EXPAND_ARCHIVES + "= " + expandArchives);
		
		createArchives = Utils.getBoolean(PROPERTY_CREATE_ARCHIVES, createArchives);
		logger.info(PROPERTY_CREATE_ARCHIVES + "= " + createArchives);
		
		countLines = Utils.getBoolean(PROPERTY_COUNT_LINES, countLines);
        logger.info(PROPERTY_COUNT_LINES + "= " + countLines);
        
		this.clean = Utils.getBoolean(PROPERTY_CLEAN, clean);
		logger.info(PROPERTY_CLEAN + "= " + clean);
	}

	/** @return Kurzbeschreibung für -help */
	public String description() {
		return	"Verarbeitet eine Liste von Eingabedateien bzw. Verzeichnissen\n" +
		"\tund erzeugt daraus entsprechende Ausgabedateien.";
	}

	public void usage() {
		// Only the digits of the revision are shown; the unexpanded keyword gives an empty number.
		System.err.println(getClass().getName() +" (FileProcessor " + REVISION.replaceAll("[^0-9]", "") + ")");
		System.err.println("java [OPTIONS] " + getClass().getName() + " FILE...");
		System.err.println("java " + getClass().getName() + " [OPTIONS] FILE...");
		System.err.println(description());
		System.err.println("\tOPTIONS:");
		System.err.println("\t[-D" + PROPERTY_OUTPUT_DIR + "=OUTPUTDIR]: Ausgabeverzeichnis. Default: Verzeichnis der jeweiligen Eingabedatei.");
		System.err.println("\t[-D" + PROPERTY_OUTPUT_EXTENSION + "=OUTPUTEXTENSION]: Endung für Augabedatei. Default: Endung der Eingabedatei.");
		System.err.println("\t[-D" + PROPERTY_OUTPUT_FILE + "=OUTPUTFILE]: Ausgabedatei. Wenn mehrere Eingabedateien, dann werden alle "
				+" Ausgaben aller Eingabedateien in Ausgabedatei konkateniert."
				+ " Default: Ausgabeverzeichnis + Stamm des Eingabedateinamens + Ausgabe-Endung" );
		System.err.println("\t[-D" + PROPERTY_OUTPUT + "=OUTPUTDIR|OUTPUTFILE]: " + "Veraltet. Ausgabeverzeichnis (wenn existierendes Verzeichnis oder ohne Endung), ansonsten Ausgabedatei.");
		System.err.println("\t[-D" + PROPERTY_SPLIT + "[=[true|false]]]: " + "Eingabedatei auf mehrere Ausgabedateien aufteilen. Default: false");
		System.err.println("\t[-D" + PROPERTY_INPUT_ENCODING + "[=ENCODING]]: " + "Encoding der Eingabedateien. Default: " + inputEncoding);
		System.err.println("\t[-D" + PROPERTY_OUTPUT_ENCODING + "[=ENCODING]]: " + "Encoding der Ausgabedateien. Default: " + outputEncoding);
		System.err.println("\t[-D" + PROPERTY_CLEAN + "[=[true|false]]]: " + "Ausgabeverzeichnis vorher säubern. Default: false");
		System.err.println("\t[-D" + PROPERTY_EXPAND_ARCHIVES + "[=[true|false]]]: " + "Zip-Archive auspacken und Inhalte verarbeiten. Default: false");
		System.err.println("\t[-D" + PROPERTY_CREATE_ARCHIVES + "[=[true|false]]]: " + "Ausgabedateien zu Dateien aus Zip-Archiven in neue Archive verpacken. Default: false");
		System.err.println("\t[-D" + PROPERTY_COUNT_LINES + "[=[true|false]]]: " + "Zeilenanzahl der Eingabedatei vor der Bearbeitung zählen für aussegekräftigere Fortschrittsanzeige. Default: false");
	}
	
	/** Einmalig, zum Initialisieren.
	 * Muß nach dem Setzen von {@link #fileNames} gerufen werden
	 * @throws IOException
	 * @see {@link #isClean()} */
	protected void init() throws IOException {
		// Input files are collected before the output directory is cleaned, so clean can spare
		// inputs that lie inside it.
		inputFiles = collectInputFiles();
		
		initOutputExtension();
		
		if (outputDir != null) {
			if (outputDir.exists()) {
				// Cleaning only ever happens for a directory that already existed; a freshly
				// created one is empty anyway.
				if (clean) clean();
			} else {
				if (outputDir.mkdirs()) {
					logger.info("Verzeichnis <" + outputDir + "> erzeugt.");
				} else {
					throw new IOException("Verzeichnis <" + outputDir + "> nicht erzeugbar.");
				}
			}
		}
		if (outputFile != null && clean) {
		    // The output file is resolved as getOutputFile does for each input: a relative
		    // outputFile lies in outputDir or, without one, beside the input. Inputs are spared.
		    for (File inputFile : inputFiles) {
		        File absOutputFile = getOutputFile(inputFile, null);
		        if (!inputFiles.contains(absOutputFile) && absOutputFile.exists() && absOutputFile.delete()) {
		            logger.info("Existing output file <"+absOutputFile+"> deleted.");
		        }
		    }
		}
		// A format set before init is kept; the default depends on split, which must therefore be
		// final by this point.
		if (outputFormat == null) {
			if (split) {
				outputFormat = "%s-%d.%s";
			} else {
				outputFormat = "%s.%s";
			}
		}
		
		if (inputCharset == null) {
			// An empty encoding string counts as unset and falls back to the default encoding; an
			// unknown name makes Charset.forName throw.
			inputCharset = Charset.forName(TextUtils.isEmpty(inputEncoding) ? getDefaultInputEncoding() : inputEncoding);
		}
		if (outputCharset == null) {
			outputCharset = Charset.forName(TextUtils.isEmpty(outputEncoding) ? getDefaultOutputEncoding() : outputEncoding);
		}
		// The output set is reset on each init, so appending only covers files written since the
		// last init.
		outputFiles = new HashSet<File>();
	}

	/** Säubert das Ausgabeverzeichnis, ohne übergeordnete Verzeichnisse */
	protected void clean() {
		File[] files = outputDir.getAbsoluteFile().listFiles();
		int delCount = 0;
		for (int i=0, length = files.length; i < length; i ++) {
			File file = files[i];
			// Only plain list membership protects input files; subdirectories are deleted like
			// files, which only succeeds when they are empty.
			if (!inputFiles.contains(file)) {
				if (file.delete()) {
					delCount++;
				} else {
					logger.warn("Alte Ausgbabedatei <" + file + "> konnte nicht gelöscht werden.");
				}
			}
		}
		logger.info(delCount + " von " + files.length + " Dateien in <" + outputDir + "> gelöscht.");
	}
	
	public int main() {
		LogUtils.configureLogging();
		try {
			configure();
		} catch (Exception e) {
			logger.error("Configuration error", e);
			usage();
			return 1;
		}
		try {
			run();
			return 0;
		} catch (IOException e) {
			logger.error("Failed to run " + this + " with arguments " + Arrays.toString(getFileNames()) + ":", e);
			return 1;
		}
	}
	
	/**
	 * @throws IOException */
	public void run() throws IOException {
		init();
		for (Iterator<File> it = inputFiles.iterator(); it.hasNext();) {
			process(it.next());
		}
		logger.info(inputFiles.size() + " Eingabedateien verarbeitet. Abschlußarbeiten...");
		finish();
		logger.info("Fertig.");
	}	

	/** Sammelt die Eingabedateien; Verzeichnisse werden durch ihre Dateien mit
	* der Eingabe-Endung ersetzt, Unterverzeichnisse nur bei {@link #recursive},
	* Zip-Archive bei {@link #expandArchives} ausgepackt.
	* @see {@link #init()} */
	protected List<File> collectInputFiles() {
		if (getFileNames() == null)
			return Collections.emptyList();
		List<File> result = new ArrayList<File>();

		String ext = getInputExtension();
		FileExtFilter filter;
		if (ext == null) {
			filter = null;
		} else {
			// The extension is upper-cased before it goes to the filter; how it matches file names
			// is up to FileExtFilter.
			ext = ext.toUpperCase();
			
			filter = new FileExtFilter(ext, recursive);
		}
		
		Deque<String> fileList = new LinkedList<String>();
		
		for (String f : getFileNames()) {
			fileList.add(f);
		}
		
		// Without a start file, everything is collected; otherwise all files are skipped until one
		// with exactly that name is found.
		boolean foundStartFile = startFileName == null;
		while (!fileList.isEmpty()) {
			String f = fileList.remove();
			File file = new File(f).getAbsoluteFile();
			if (file.exists()) {
				if (file.isDirectory()) {
					final File[] listFiles;
					if (ext == null) {
						listFiles = file.listFiles();
					} else {
						listFiles = file.listFiles(filter);
					}
					if (listFiles.length == 0)
						logger.error("Keine Text-Dateien gefunden in <" + file + ">.");
					// Entries are walked backwards and subdirectories are pushed to the front of
					// the queue, so they are handled before the remaining top-level names, depth
					// first.
					for (int j = listFiles.length - 1; j >= 0; j--) {
						final File subFile = listFiles[j];
							if (subFile.isFile()) {
								if (subFile.canRead()) {
									if (foundStartFile) {
									    result.add(subFile);
									} else if (startFileName.equals(subFile.getName())) {
									    result.add(subFile);
									    foundStartFile = true;
									}
								} else {
									logger.error("Datei <" + subFile + "> nicht lesbar.");
								}
							} else if (subFile.isDirectory()) {
							    if (recursive) fileList.addFirst(subFile.getAbsolutePath());
							}
					}
				} else if (expandArchives && isArchive(file)) {
				    // Archive auspacken
                    File tmpDir1 = FileUtils.createTempDir(FileUtils.getNameRoot(file.getName()));
                    if (tmpDir1 != null) {
                        File tmpDir;
                        if (createArchives) {
                            // With createArchives, the archive is unpacked into "In" and an empty
                            // "Out" is prepared beside it, the layout getOutputFile looks for.
                            tmpDir = new File(tmpDir1, NAME_TMP_INPUT_DIR);
                            if (! tmpDir.mkdir()) {
                                logger.error("failed to create input dir <"+tmpDir.getAbsolutePath()+"> for <"+file.getAbsolutePath()+">");
                                // When a subfolder cannot be created, the archive is skipped and
                                // its temporary directory is neither registered nor removed later.
                                continue;
                            } else {
                                File outDir = new File(tmpDir1, NAME_TMP_OUTPUT_DIR);
                                if (! outDir.mkdir()) {
                                    logger.error("failed to create output dir <"+outDir.getAbsolutePath()+"> for <"+file.getAbsolutePath()+">");
                                    continue;
                                }
                            }
                        } else {
                            tmpDir = tmpDir1;
                        }                                    
                        if (tmpDir2Archive == null) {
                            tmpDir2Archive = new HashMap<String, File>();
                        }
                        // The key is the outer temporary directory in both modes, so getOutputFile
                        // and finish can find it from "In"/"Out" or delete it as a whole.
                        tmpDir2Archive.put(tmpDir1.getAbsolutePath(), file);
                        logger.info("Extracting archive <"+file.getAbsolutePath()+"> to tmp dir <"+tmpDir.getAbsolutePath()+">");
                        FileUtils.unzip(file, tmpDir);
                        // The unpacked folder is queued next, so the archive's contents are
                        // handled right away and pass through the start-file and extension rules
                        // like any other directory.
                        fileList.addFirst(tmpDir.getAbsolutePath());
                    } else {
                        logger.warn("skip <"+file+">");
                    }
                } else {
					if (file.canRead()) {
                        if (foundStartFile) {
                            result.add(file);
                        } else if (startFileName.equals(file.getName()) || startFileName.equals(f)) {
                            result.add(file);
                            foundStartFile = true;
                        }
					} else {
						logger.error("Datei <" + file + "> nicht lesbar.");
					}
				}
			} else {
				logger.error("Datei <" + file + "> existiert nicht.");
			}

		}
		return result;
	}

	/** @return Das Archiv, in dessen temporäres Verzeichnis <code>dir</code> (oder ein Oberverzeichnis) ausgepackt wurde, sonst null */
	private File getArchiveOf(final File dir) {
		for (File d = dir; d != null && tmpDir2Archive != null; d = d.getParentFile()) {
			if (tmpDir2Archive.containsKey(d.getAbsolutePath()))
				return tmpDir2Archive.get(d.getAbsolutePath());
		}
		return null;
	}

	/** @return whether <code>file</code> is an archive */
	private boolean isArchive(File file) {
        // Archives are recognized by a "zip" extension only, in any case.
        return "zip".equalsIgnoreCase(FileUtils.getExtension(file));
    }

    protected void finish() {
		if (tmpDir2Archive != null) { // there are tmp directories
			if (createArchives) {
				for (Iterator<Entry<String, File>> iter = tmpDir2Archive.entrySet().iterator(); iter.hasNext();) {
					Entry<String, File> e = iter.next();
					File tmpDir = new File(e.getKey(), NAME_TMP_OUTPUT_DIR);
					File f = e.getValue();
					// The re-created archive gets the original archive's extension and its usual
					// output location, e.g. "data.zip" becomes "<outputDir>/data.zip".
					File aOutputFile = getOutputFile(f, FileUtils.getExtension(f));
					final String outputFilePath = aOutputFile.getAbsolutePath();
					File[] individualFiles = tmpDir.listFiles();
					if (individualFiles == null) {
					    logger.error("Cannot list output dir <" + tmpDir.getAbsolutePath() + "> for zipping to <" + outputFilePath+">");
					    continue;
					}
                    logger.info("Zipping " + individualFiles.length + " files into <" + outputFilePath + ">");
					if (FileUtils.zipFile(aOutputFile, individualFiles))
                        logger.info(individualFiles.length+" files zipped into <" + outputFilePath + ">");
				}
			}
			int deletedTmpDirCount = 0;
			for (Iterator<Entry<String, File>> iter = tmpDir2Archive.entrySet().iterator(); iter.hasNext();) {
				Entry<String, File> e = iter.next();
				// Temporary directories are removed whether or not zipping worked; failures are
				// only counted.
				if (deleteFile(new File(e.getKey())))
					++deletedTmpDirCount;
			}
			logger.info(deletedTmpDirCount+"/"+tmpDir2Archive.size()+" temporary directories removed");
			tmpDir2Archive.clear();
		}
	}

	protected boolean deleteFile(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				boolean success = true;
				File[] children = file.listFiles();
				for (File child : children)
					success &= deleteFile(child);
				// A directory is only deleted when all its children were, since File.delete fails
				// on a non-empty directory.
				if (!success)
					return false;
			}
			boolean res = file.delete();
			if (!res)
				logger.error("Failed to delete <"+file.getAbsolutePath()+">");
			return res;
		} else {
			return true;
		}
	}

	public String[] getFileNames() {
		return fileNames;
	}
	
	public String getInputExtension() {
		return inputExtension;
	}
	
	public void setInputExtension(String inputExtension) {
		this.inputExtension = inputExtension;
	}

	public String getOutputExtension() {
		return outputExtension;
	}

	public void setOutputExtension(String outputExtension) {
		this.outputExtension = outputExtension;
	}

	public File getOutputDir() {
		return outputDir;
	}

	public void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}

	public boolean isSplit() {
		return split;
	}
	
	public void setSplit(boolean split) {
		this.split = split;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public String getInputEncoding() {
		return inputEncoding;
	}

	public void setInputEncoding(String inputEncoding) {
		this.inputEncoding = inputEncoding;
	}

	public Charset getInputCharset() {
		return inputCharset;
	}

	public void setInputCharset(Charset inputCharset) {
		this.inputCharset = inputCharset;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public String getOutputEncoding() {
		return outputEncoding;
	}

	public void setOutputEncoding(String outputEncoding) {
		this.outputEncoding = outputEncoding;
	}

	public Charset getOutputCharset() {
		return outputCharset;
	}

	public void setOutputCharset(Charset outputCharset) {
		this.outputCharset = outputCharset;
	}

	public static void main(String[] args) {
		new FileProcessor(args).main();
	}

	public boolean isClean() {
		return clean;
	}

	public void setClean(boolean clean) {
		this.clean = clean;
	}
	/** @return Default-Encoding für Eingabedateien */
	public String getDefaultInputEncoding() {
		return Charset.defaultCharset().name();
	}
	/** @return Default-Encoding für Ausgabedateien */
	public String getDefaultOutputEncoding() {
		return Charset.defaultCharset().name();
	}
	
	/** Setze outDir als Verzeichnis. 
	 * @param outDir Pfad oder {@code null} */
	public void setOutDir(String outDir) {
		File fileOutDir = null;
		if (outDir != null) fileOutDir = new File(outDir);
		this.setOutputDir(fileOutDir);
	}

	/** @param propertyName
	 * @param required
	 * @return {@code new File(System.getProperty(propertyName))} oder null
	 * @throws MissingRequiredParameter, wenn <code>required</code> und es gibt kein Property */
	protected static File getFileProperty(String propertyName, boolean required) throws MissingRequiredParameter {
		final String fileName = System.getProperty(propertyName);
		if (fileName == null) {
			if (required) {
				throw new MissingRequiredParameter(propertyName);
			} else {
				return null;
			}
		} else {
			return new File(fileName);
		}
	}

	protected int getInputDocumentCount() {
		return inputDocumentCount;
	}

	protected int getOutputDocumentCount() {
		return outputDocumentCount;
	}
	
	/** Wenn nicht <code>null</code>: Übergeht alle Eingabedateien, die vor der Datei
	 * dieses Namens gesammelt werden. */
	public void setStartFile(String fileName) {
	    this.startFileName = fileName;
	}

	/** Default wenn nicht direkt gesetzt. 
	 * Kann den Wert null haben. */
	protected String getDefaultOutputExtension() {
		return "out.txt";
	}

	protected void initOutputExtension() {
		// The built-in default extension applies only when neither an extension nor an output
		// directory is given, so that output beside the input gets a distinct name.
		if (getOutputExtension() == null 
				&& getOutputDir() == null) {
			setOutputExtension(getDefaultOutputExtension());
		}
		// A leading dot is dropped because the name format adds its own separator, e.g. ".xml"
		// becomes "xml".
		if (outputExtension != null && outputExtension.startsWith(".")) {
			outputExtension = outputExtension.substring(1);
		}
	}

	public String getStartFileName() {
		return startFileName;
	}

	public void setStartFileName(String startFileName) {
		this.startFileName = startFileName;
	}

	public boolean isExpandArchives() {
		return expandArchives;
	}

	/**
	 * @param expandArchives the expandArchives to set
	 */
	public void setExpandArchives(boolean expandArchives) {
		this.expandArchives = expandArchives;
	}

	public boolean isCreateArchives() {
		return createArchives;
	}

	/**
	 * @param createArchives the createArchives to set
	 */
	public void setCreateArchives(boolean createArchives) {
		this.createArchives = createArchives;
	}

	/** @return <b>Callback-Kontrolle:</b> Fortschritt alle <code>progressReportInterval</code> Millisekunden berichten.
	 * Ansonsten alle 1000 Zeilen
	 * @see #processLines()
	 * @see #processLine(int, String) */
	public int getProgressReportInterval() {
        return progressReportInterval;
    }

	/** @param progressReportInterval Timer zum Berichten, in ms */
    public void setProgressReportInterval(int progressReportInterval) {
        this.progressReportInterval = progressReportInterval;
    }

	/** Rekursiv alle Dateien sammeln und verarbeiten?
     * @see #recursive */
    public boolean isRecursive() {
        return recursive;
    }

    /** Ausgabedatei zum Sammeln aller Verarbeitungsergebnisse.
     * @see #outputDir*/
    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /** Momentan bearbeitete Eingabedatei.
     * @return Aktuelle Eingabedatei oder <code>null</code> */
    public File getCurrentInputFile() {
        return currentInputFile;
    }

    /** Momentan-Ausgabedatei, in die gerade geschrieben wird.
     * @return Aktuelle Ausgabedatei oder <code>null</code> */
    public File getCurrentOutputFile() {
        return currentOutputFile;
    }
    
    /** Zeilenanzahl der Eingabedateien für die Fortschrittsanzeige ermitteln.
     * Wenn <code>true</code>, dann wird {@link FileUtils#countLines(File)} verwendet.
     * @return Ob vor dem Einlesen der Eingabedatei deren Zeilen in einem
     * energieverbrennenden Durchlauf gezählt werden sollen 
     * @see {@link #setCountLines(boolean)} */
    public boolean isCountLines() {
        return countLines;
    }

    /** @param countLines Ob vor dem Einlesen der Eingabedatei deren Zeilen in einem
     * energieverbrennenden Durchlauf gezählt werden sollen
     * @see #isCountLines() */
    public void setCountLines(boolean countLines) {
        this.countLines = countLines;
    }
}
