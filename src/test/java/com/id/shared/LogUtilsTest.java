/*
 * Exercises LogUtils on top of a Log4j 2 setup reached through SLF4J loggers. It covers
 * configuring from an XML file, reading and changing levels, adding and removing writer, file,
 * rolling-file and console appenders, the parser logger and a logger-backed output stream. Output
 * is checked through files in a per-test temporary directory, StringWriters and byte buffers.
 * Appenders and levels live in global logging state, so every test starts and ends with a reset.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

class LogUtilsTest {

    @TempDir
    Path dir;

    /**
     * Running before and after each test keeps appenders, levels and additivity set by one test
     * out of the next.
     */
    @BeforeEach
    @AfterEach
    void reset() {
        LogUtils.resetLoggers();
    }

    private static String read(Path file) throws Exception {
        // A missing file reads as empty, so an assertion fails on its content rather than with an
        // I/O exception.
        return Files.exists(file) ? Files.readString(file) : "";
    }

    /** Captures what reaches the root logger's appenders. */
    private static ByteArrayOutputStream rootOutput() {
        ByteArrayOutputStream root = new ByteArrayOutputStream();
        LogUtils.addOutputStreamToAllLoggers(root);
        return root;
    }

    @Test
    void configureFromFileAndChangeLevels() throws Exception {
        Path out = dir.resolve("out.log");
        Path config = dir.resolve("log4j2.xml");
        // Logger levels is set to warn and has no appender of its own; its events reach file F
        // through root, written as level, space, message.
        Files.writeString(config, "<Configuration status=\"ERROR\"><Appenders>"
                + "<File name=\"F\" fileName=\"" + out + "\"><PatternLayout pattern=\"%p %m%n\"/></File>"
                + "</Appenders><Loggers><Logger name=\"levels\" level=\"warn\"/>"
                + "<Root level=\"info\"><AppenderRef ref=\"F\"/></Root></Loggers></Configuration>");
        LogUtils.configure(config.toString());
        assertTrue(LogUtils.isConfigured());

        Logger logger = LoggerFactory.getLogger("levels");
        assertEquals(Level.WARN, LogUtils.getLevelOfLogger("levels"));
        // The check is true when the logger's level is as strict as the argument or stricter: WARN
        // passes for INFO but not for ERROR, and after the change to DEBUG it fails for INFO.
        assertTrue(LogUtils.hasLevelGreaterThanOrEqual("levels", Level.INFO));
        assertFalse(LogUtils.hasLevelGreaterThanOrEqual("levels", Level.ERROR));
        logger.info("quiet");
        LogUtils.logAtLevel(logger, Level.WARN, "loud");

        LogUtils.changeLevel(logger, Level.DEBUG);
        assertEquals(Level.DEBUG, LogUtils.getLevelOfLogger("levels"));
        assertFalse(LogUtils.hasLevelGreaterThanOrEqual("levels", Level.INFO));
        logger.debug("detail");
        // quiet is dropped at WARN, loud passes, and detail passes once the level is DEBUG.
        assertEquals("WARN loud\nDEBUG detail\n", read(out));
    }

    @Test
    void appendersReceiveUntilRemovedAndRollingFileRollsPastItsSize() throws Exception {
        Logger logger = LoggerFactory.getLogger("appenders");
        StringWriter writer = new StringWriter();
        // The returned handle is what removeAppender needs to detach this writer later.
        LogUtils.Appender appender = LogUtils.addWriterAppenderTo(logger, "%p %m%n", Level.INFO, false, writer);
        Path file = dir.resolve("file.log");
        LogUtils.addFileAppenderTo(logger, file.toString());
        logger.info("one");
        LogUtils.removeAppender(logger, appender);
        logger.info("two");
        // The writer saw only one because it was detached before two was logged, while the file
        // appender stayed attached.
        assertEquals("INFO one\n", writer.toString());
        // The file appender added without a pattern writes the level, a dash and the message.
        assertTrue(read(file).contains("INFO - two"));
        StringWriter rootWriter = new StringWriter();
        LogUtils.addWriterToRootLogger(rootWriter);
        LoggerFactory.getLogger("viaRoot").error("three");
        assertTrue(rootWriter.toString().contains("three"));

        Logger rolled = LoggerFactory.getLogger("appenders.rolling");
        Path rolling = dir.resolve("rolling.log");
        // Each line is 1023 characters plus a newline, 1024 bytes; the size argument 1 is read as
        // megabytes, as the later size check shows.
        LogUtils.addRollingFileAppender(rolled, Level.INFO, "%m%n", rolling.toString(), 1, 3);
        String line = "x".repeat(1023);
        rolled.info(line);
        assertFalse(Files.exists(dir.resolve("rolling.log.1")));
        // One line is far below 1 MiB, so nothing has rolled yet; 1100 more lines add 1,126,400
        // bytes, past 1,048,576, so the file rolls to rolling.log.1 holding at least 1 MiB.
        for (int i = 0; i < 1100; i++) {
            rolled.info(line);
        }
        assertTrue(Files.exists(dir.resolve("rolling.log.1")));
        assertTrue(Files.size(dir.resolve("rolling.log.1")) >= 1024 * 1024);
    }

    @Test
    void parserLoggerWritesToItsFileOnlyAndOutputStreamLogsLines() throws Exception {
        Path parserLog = dir.resolve("parser.log");
        Path props = dir.resolve("parser.properties");
        // The path uses forward slashes because java.util.Properties treats a backslash as an
        // escape when loading.
        Files.writeString(props, LogUtils.PROPERTY_GATE_LOGENABLED + "=true\n"
                + LogUtils.PROPERTY_GATE_LOGFILE + "=" + parserLog.toString().replace(File.separatorChar, '/') + "\n");
        // The properties file name is global, so it is restored in finally for later tests.
        String previous = FileProperties.getFileName();
        FileProperties.setFileName(props.toString());
        try {
            ByteArrayOutputStream root = rootOutput();
            // The parser logger writes to the file named in the properties; the assertions show
            // its events stay out of root while the wrapped logger's own events still reach root.
            Logger parser = LogUtils.getParserLogger(LoggerFactory.getLogger("parsing"));
            parser.info("parsed");
            LoggerFactory.getLogger("parsing").info("seen");
            String logged = read(parserLog);
            assertTrue(logged.contains("INFO") && logged.endsWith("- parsed\n"), logged);
            assertTrue(root.toString().contains("seen"));
            assertFalse(root.toString().contains("parsed"), root.toString());
        } finally {
            FileProperties.setFileName(previous);
        }

        Logger logger = LoggerFactory.getLogger("parsing.stream");
        StringWriter writer = new StringWriter();
        LogUtils.addWriterAppenderTo(logger, "%p %m|", Level.INFO, false, writer);
        // Autoflush makes println push the line through at once, and each complete line becomes
        // one WARN event.
        PrintStream out = new PrintStream(LogUtils.getLoggerOutputStream(logger), true);
        out.print("hi");
        out.println();
        assertEquals("WARN hi|", writer.toString());
    }

    /** The parser logger's setup stops no appender that root still uses. */
    @Test
    void parserLoggerSetupKeepsAppenderSharedWithRoot() throws Exception {
        Path out = dir.resolve("shared.log");
        Path config = dir.resolve("log4j2.xml");
        // Appender F is shared by PARSERLOGGER and root, so setting up the parser logger must
        // leave F running for root.
        Files.writeString(config, "<Configuration status=\"ERROR\"><Appenders>"
                + "<File name=\"F\" fileName=\"" + out + "\"><PatternLayout pattern=\"%m%n\"/></File>"
                + "</Appenders><Loggers><Logger name=\"PARSERLOGGER\"><AppenderRef ref=\"F\"/></Logger>"
                + "<Root level=\"info\"><AppenderRef ref=\"F\"/></Root></Loggers></Configuration>");
        LogUtils.configure(config.toString());
        Path props = dir.resolve("parser.properties");
        Files.writeString(props, LogUtils.PROPERTY_GATE_LOGENABLED + "=true\n" + LogUtils.PROPERTY_GATE_LOGFILE + "="
                + dir.resolve("parser.log").toString().replace(File.separatorChar, '/') + "\n");
        String previous = FileProperties.getFileName();
        FileProperties.setFileName(props.toString());
        try {
            LogUtils.getParserLogger(LoggerFactory.getLogger("sharing"));
            LoggerFactory.getLogger("sharing").info("after");
            assertTrue(read(out).contains("after"));
        } finally {
            FileProperties.setFileName(previous);
        }
    }

    /** Root and changed levels hold through configuration updates. */
    @Test
    void levelsHoldThroughConfigurationUpdates() throws Exception {
        // The console appender keeps the stream System.out holds when it is added, so swapping
        // System.out only around this call still captures the later debug message.
        PrintStream stdout = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            LogUtils.addRootConsoleAppender(Level.DEBUG, "%p %m%n");
        } finally {
            System.setOut(stdout);
        }
        LoggerFactory.getLogger("other").debug("shown");
        assertTrue(console.toString().contains("DEBUG shown"), console.toString());

        ByteArrayOutputStream root = rootOutput();
        // Root at WARN hides other's info, and q at ERROR hides its warn. The additivity change on
        // the unrelated logger zzz comes after both level changes, and the assertions check that
        // neither level was lost through it.
        LogUtils.setRootLoggerLevel(Level.WARN);
        Logger q = LoggerFactory.getLogger("q");
        LogUtils.changeLevel(q, Level.ERROR);
        LogUtils.setAdditivity("zzz", false);
        LoggerFactory.getLogger("other").info("other-info");
        q.warn("q-warn");
        q.error("q-error");
        assertFalse(root.toString().contains("other-info"), root.toString());
        assertFalse(root.toString().contains("q-warn"), root.toString());
        assertTrue(root.toString().contains("q-error"));
    }

    @Test
    void rollingFileSizeIsInMegabytes() throws Exception {
        Logger logger = LoggerFactory.getLogger("small");
        Path file = dir.resolve("small.log");
        // This overload takes no size or pattern; three short lines stay in one file, written as
        // bare message lines.
        LogUtils.addRollingFileAppender(logger, Level.INFO, file.toString());
        logger.info("first");
        logger.info("second");
        logger.info("third");
        assertFalse(Files.exists(dir.resolve("small.log.1")));
        assertEquals("first\nsecond\nthird\n", read(file));
    }

    @Test
    void blockParentKeepsEventsFromParentAppenders() throws Exception {
        ByteArrayOutputStream root = rootOutput();
        Path blocked = dir.resolve("blocked.log");
        Path passed = dir.resolve("passed.log");
        // For addFileAppenderTo the last flag decides whether events also go up to parent
        // appenders: true for a keeps them out of root, false for b lets them through.
        LogUtils.addFileAppenderTo(LoggerFactory.getLogger("blockParent.a"), blocked.toString(), "%m%n", true, true);
        LogUtils.addFileAppenderTo(LoggerFactory.getLogger("blockParent.b"), passed.toString(), "%m%n", true, false);
        // For addFileAppender the sixth argument plays that part: true for c keeps its events from
        // root, false for d lets them through.
        LogUtils.addFileAppender("blockParent.c", "c", Level.INFO, "%m%n", dir.resolve("c.log").toString(), true, true);
        LogUtils.addFileAppender("blockParent.d", "d", Level.INFO, "%m%n", dir.resolve("d.log").toString(), false, true);
        for (String name : new String[] {"a", "b", "c", "d"}) {
            LoggerFactory.getLogger("blockParent." + name).info("event-" + name);
        }
        assertEquals("event-a\n", read(blocked));
        assertEquals("event-b\n", read(passed));
        assertEquals("event-c\n", read(dir.resolve("c.log")));
        String parent = root.toString();
        assertFalse(parent.contains("event-a"), parent);
        assertTrue(parent.contains("event-b"), parent);
        assertFalse(parent.contains("event-c"), parent);
        assertTrue(parent.contains("event-d"), parent);
    }

    @Test
    void outputStreamLogsTextLineByLine() throws Exception {
        Logger logger = LoggerFactory.getLogger("lines");
        StringWriter writer = new StringWriter();
        LogUtils.addWriterAppenderTo(logger, "%p %m|", Level.INFO, false, writer);
        OutputStream out = LogUtils.getLoggerOutputStream(logger);
        out.write("hi".getBytes(StandardCharsets.UTF_8));
        byte[] chunk = "xa\nb\ny".getBytes(StandardCharsets.UTF_8);
        // Offset 1 and length 3 take a, newline and b from the chunk, leaving out x and y.
        out.write(chunk, 1, 3);
        // hi and a come out as separate events, while b waits without a newline until the single
        // newline byte ends it.
        assertEquals("WARN hi|WARN a|", writer.toString());
        out.write('\n');
        assertEquals("WARN hi|WARN a|WARN b|", writer.toString());
    }
}
