package com.id.shared;

import com.id.shared.app.util.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.NullAppender;
import org.apache.logging.log4j.core.appender.OutputStreamAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.DefaultConfiguration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.ThresholdFilter;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.slf4j.helpers.NOPLogger;

/**
 * Global utility to access logging subsystem.
 */
public final class LogUtils {

    /**
     * log configuration
     */
    public static final String LOG_PROPERTIES = "log4j2.xml";

    /**
     * Default properties file read by getParserLogger when FileProperties has no file name set
     * yet.
     */
    private static final String DIACOS_PROPERTIES = "diacos.properties";

    /**
     * logging patterns
     */
    public static final String MEDIUM_LOG_PATTERN = "%d %5p - %m%n";
    public static final String LONG_LOG_PATTERN = "%d %5p (%C.java:%L) - %m%n";
    public static final String SHORT_LOG_PATTERN = "%5p %m%n";

    /**
     * whether the gate parser should log to a separate log file
     */
    public static final String PROPERTY_GATE_LOGFILE = "parser.gate.log.file";
    public static final String PROPERTY_GATE_LOGENABLED = "parser.gate.log.enabled";
    /**
     * Same layout as LONG_LOG_PATTERN; %C and %L make log4j2 resolve the caller location for each
     * event.
     */
    private static final String PARSERLOGGER_FORMAT = "%d %5p (%C.java:%L) - %m%n";

    /**
     * Only ever set to true here; resetLoggers does not clear it, so configureLogging stays a
     * no-op after a reset.
     */
    private static boolean configured = false;

    /**
     * Throws so that reflective instantiation also fails, not just normal construction.
     */
    private LogUtils() {
        throw new IllegalStateException("helper class needs no initialization");
    }

    public static boolean isConfigured() {
        return configured;
    }

    /**
     * Translates a level name into a slf4j {@link Level}. Unknown or blank names map to INFO.
     */
    public static Level translate(final String levelString) {
        // Blank input defaults to INFO rather than failing, so an unset property still yields a
        // usable level.
        if (StringUtils.isBlank(levelString)) {
            return Level.INFO;
        }
        if (Level.INFO.name().equalsIgnoreCase(levelString)) {
            return Level.INFO;
        }
        if (Level.WARN.name().equalsIgnoreCase(levelString)) {
            return Level.WARN;
        }
        // slf4j has no FATAL, so it collapses to ERROR, the most severe level slf4j offers.
        if (Level.ERROR.name().equalsIgnoreCase(levelString) || "FATAL".equalsIgnoreCase(levelString)) {
            return Level.ERROR;
        }
        if (Level.DEBUG.name().equalsIgnoreCase(levelString)) {
            return Level.DEBUG;
        }
        if (Level.TRACE.name().equalsIgnoreCase(levelString)) {
            return Level.TRACE;
        }
        // slf4j has no OFF either; ERROR is the closest it can express, so OFF does not silence a
        // logger through this path.
        if (org.apache.logging.log4j.Level.OFF.toString().equalsIgnoreCase(levelString)) {
            return Level.ERROR;
        }
        return Level.INFO;
    }

    /**
     * Reloads the whole log4j2 context from the file, replacing any appenders added
     * programmatically before the call.
     */
    public static void configure(String fileName) {
        Configurator.reconfigure(Paths.get(fileName).toUri());
        configured = true;
    }

    /**
     * Configures logging if no configuration is found yet. Will try to load {@link #LOG_PROPERTIES} configuration
     * file.
     */
    public static void configureLogging() {
        // already configured?
        if (configured) {
            return;
        }

        // The path is relative, so the file is looked up in the process working directory; if it
        // is absent, nothing changes and configured stays false.
        if (new File(LOG_PROPERTIES).exists()) {
            configure(LOG_PROPERTIES);
            // Redundant with configure(), which already sets the flag, but harmless.
            configured = true;
            // Logged only after reconfiguring so that the banner goes to the newly loaded
            // appenders.
            Logger logger = LoggerFactory.getLogger(LogUtils.class);
            logger.info("-------------------------------------------------------------------------");
            logger.info("");
            logger.info("Logging activated with configuration '{}'", LOG_PROPERTIES);
            logger.info("");
            logger.info("-------------------------------------------------------------------------");
        }
    }

    /**
     * Sets level of the root logger. Use this carefully!
     */
    public static void setRootLoggerLevel(Level logLevel) {
        Configurator.setRootLevel(translate(logLevel));
    }

    /**
     * Sets a new log level for given logger
     *
     * @return the given logger
     */
    public static Logger changeLevel(Logger logger, Level logLevel) {
        Configurator.setLevel(LogUtils.asLog4j2Logger(logger).getName(), translate(logLevel));
        return logger;
    }

    public static void logAtLevel(Logger logger, Level level, String message) {
        LogUtils.asLog4j2Logger(logger).log(translate(level), message);
    }

    /**
     * Resets all loggers to the default log4j2 configuration.
     */
    public static void resetLoggers() {
        final LoggerContext ctx = LoggerContext.getContext(false);
        // Sets the default level read by DefaultConfiguration; it must happen before the
        // configuration is built on the next line.
        System.setProperty("org.apache.logging.log4j.level", Level.INFO.name());
        ctx.setConfiguration(new DefaultConfiguration());
        // Strips appenders from every logger, including any added through the add* helpers,
        // leaving only the default configuration.
        ctx.getLoggers().forEach(logger -> logger.getAppenders().values().forEach(logger::removeAppender));
        ctx.getRootLogger().getAppenders().values().forEach(ctx.getRootLogger()::removeAppender);
        // Without this, existing logger instances keep their old configuration.
        ctx.updateLoggers();
    }

    /**
     * Returns the named logger if it has appenders configured. Otherwise the default logger for the given class will be returned.
     */
    public static Logger getNamedLogger(String loggerName, Class fallbackLoggerClass) {
        Logger namedLogger = LoggerFactory.getLogger(loggerName);
        // A logger with no own appenders is treated as unconfigured even if it would inherit
        // output from its parents.
        if (namedLogger == null || LogUtils.asLog4j2Logger(namedLogger).getAppenders().isEmpty()) {
            return LoggerFactory.getLogger(fallbackLoggerClass);
        }
        return namedLogger;
    }

    /**
     * Gets a special logger for the gate parser. If enabled in the properties file it will construct a parser logger writing to the configured file; if no file is configured, the
     * default logger is returned. If not enabled, it will return a no-op logger.
     *
     * @return A slf4j logger for the use in gate parser classes.
     */
    public static Logger getParserLogger(Logger defaultLogger) {
        // Falls back to the default properties file only when no file has been chosen, so an
        // earlier explicit choice wins.
        if (FileProperties.getFileName() == null) {
            FileProperties.setFileName(DIACOS_PROPERTIES);
        }

        if (FileProperties.current().getBoolProperty(PROPERTY_GATE_LOGENABLED, false)) {
            String logfile = FileProperties.current().getProperty(PROPERTY_GATE_LOGFILE);
            // Enabled but with no file configured, the caller's logger is used instead of a
            // separate file.
            if (TextUtils.isEmpty(logfile)) {
                return defaultLogger;
            } else {
                try {
                    Logger gateParserLogger = LoggerFactory.getLogger("PARSERLOGGER");
                    // Clears appenders from previous calls so that repeated calls do not multiply
                    // the output to the file.
                    LogUtils.removeAppendersOf(gateParserLogger);
                    // The null appender, combined with the non-additive setting, keeps parser
                    // events out of the parent appenders.
                    LogUtils.addNullAppenderTo(gateParserLogger);
                    // append=false truncates the log file on every call; blockParent=true sets
                    // additivity to false, so events do not propagate to parent loggers.
                    LogUtils.addFileAppenderTo(gateParserLogger, logfile, PARSERLOGGER_FORMAT, false, true);

                    LoggerFactory.getLogger(LogUtils.class).info("Initialized parser logger with file appender {}", logfile);
                    return gateParserLogger;
                } catch (IOException ex) {
                    LoggerFactory.getLogger(LogUtils.class).error("Error during initialization of parser logger.", ex);
                    return defaultLogger;
                }
            }

        } else {
            LoggerFactory.getLogger(LogUtils.class).info("Parser logger off");
            // The returned logger is a NOPLogger, which log4j2 never sees; it cannot be passed to
            // asLog4j2Logger.
            Logger gateParserLogger = LogUtils.createNullParserLoggerInstance();
            // The name is looked up through Configurator, so this sets a real log4j2 logger named
            // PARSERLOGGER to ERROR, which also quiets any other users of that name.
            LogUtils.setLogLevel(gateParserLogger.getName(), Level.ERROR);
            return gateParserLogger;
        }
    }

    /**
     * Special NOP logger for GateParser classes if they should not log at all.
     */
    private static class ParserNopLogger extends NOPLogger {

        @Override
        public String getName() {
            // The fixed name matches the file-backed parser logger, so level changes by name
            // address both.
            return "PARSERLOGGER";
        }

    }

    private static Logger createNullParserLoggerInstance() {
        return new ParserNopLogger();
    }

    /**
     * Sets level of the given logger
     */
    public static void setLogLevel(String loggerName, Level level) {
        Configurator.setLevel(loggerName, translate(level));
    }

    /**
     * Sets additivity of the given logger
     */
    public static void setAdditivity(String loggerName, boolean additivity) {
        LoggerContext ctx = LoggerContext.getContext(false);
        Configuration config = ctx.getConfiguration();
        LoggerConfig loggerConfig = config.getLoggerConfig(loggerName);
        // getLoggerConfig returns the nearest ancestor config when none exists for this exact
        // name; only an exact match may be edited in place, otherwise the parent would be changed.
        if (loggerName.equals(loggerConfig.getName())) {
            loggerConfig.setAdditive(additivity);
        } else {
            // A null level makes the new config inherit its level from its parent.
            config.addLogger(loggerName, new LoggerConfig(loggerName, null, additivity));
        }
        ctx.updateLoggers();
    }

    /**
     * Gets log level of given logger. If no logger is found it will return the level of the root logger.
     *
     * @param loggerName the name of the logger
     * @return Level {@link Level}
     */
    public static Level getLevelOfLogger(String loggerName) {
        Logger logger = LoggerFactory.getLogger(loggerName);
        if (logger != null) {
            // The slf4j mapping is lossy: OFF and FATAL come back as ERROR.
            return translate(LogUtils.asLog4j2Logger(logger).getLevel());
        }
        return translate(getLog4j2RootLogger().getLevel());
    }


    /**
     * Gets additivity flag of given logger. If no logger is found it will return the flag of the root logger.
     *
     * @param loggerName the name of the logger
     * @return the additivity flag
     */
    public static boolean getAdditivityOfLogger(String loggerName) {
        Logger logger = LoggerFactory.getLogger(loggerName);
        if (logger != null) {
            return LogUtils.asLog4j2Logger(logger).isAdditive();
        }
        return getLog4j2RootLogger().isAdditive();
    }

    /**
     * Returns whether the given logger has a level which is greater than or equal the passed level. Comparison is done via
     * {@link org.apache.logging.log4j.Level#isMoreSpecificThan(org.apache.logging.log4j.Level)}.
     */
    public static boolean hasLevelGreaterThanOrEqual(String loggerName, Level level) {
        org.apache.logging.log4j.core.Logger logger = LogUtils.asLog4j2Logger(LoggerFactory.getLogger(loggerName));
        // isMoreSpecificThan is true for equal or more severe levels; for example, a WARN logger
        // checked against INFO returns true.
        return logger.getLevel().isMoreSpecificThan(translate(level));
    }


    public static Appender addRootConsoleAppender(Level level, String format) {
        // Guards against an unavailable LoggerContext before the root logger is touched.
        if (getLog4j2RootLogger() == null) { //not yet initialized
            return null;
        }
        // Lowers the root level when it is stricter than requested, since otherwise the root level
        // would drop events before the appender filter sees them. slf4j toInt grows with severity:
        // INFO is 20 and DEBUG is 10.
        if (LogUtils.translate(getLog4j2RootLogger().getLevel().name()).toInt() > level.toInt()) {
            Configurator.setRootLevel(org.apache.logging.log4j.Level.getLevel(level.name()));
        }
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(level.name()), null, null);
        PatternLayout pattern = PatternLayout.newBuilder().withPattern(format).build();
        ConsoleAppender cons = ConsoleAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .setFilter(filter)
                .build();
        cons.start();
        getLog4j2RootLogger().addAppender(cons);
        return new AppenderImpl(cons);
    }


    public static Appender addConsoleAppender(String loggerName, Level level, String format) {
        PatternLayout pattern = PatternLayout.newBuilder().withPattern(format).build();
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(level.name()), null, null);
        ConsoleAppender cons = ConsoleAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .setFilter(filter)
                .build();
        cons.start();
        LogUtils.asLog4j2Logger(LoggerFactory.getLogger(loggerName)).addAppender(cons);
        // Set after adding the appender, so the events of this logger are written only to this
        // console, not duplicated via root.
        LogUtils.setAdditivity(loggerName, false);
        return new AppenderImpl(cons);
    }


    public static Appender addRollingFileAppender(Logger logger, Level level, String filePath) {
        // Defaults: no layout, 2 MB per file, and up to 10 rolled files.
        return addRollingFileAppender(logger, level, null, filePath, 2, 10);
    }

    public static Appender addRollingFileAppender(Logger logger, Level level, String format, String filePath, int fileSizeMb, int filesToKeep) {
        if (Objects.isNull(logger) || StringUtils.isBlank(filePath))
            return null;

        PatternLayout pattern = null;
        if (!TextUtils.isEmpty(format)) {
            pattern = PatternLayout.newBuilder().withPattern(format).build();
        }
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(level.name()), null, null);
        final DefaultRolloverStrategy strategy = DefaultRolloverStrategy.newBuilder()
                .withMax(String.valueOf(filesToKeep)).build();
        RollingFileAppender rollingFile = RollingFileAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .withFileName(filePath)
                .withFilePattern(filePath + ".%i")
                .withCreateOnDemand(false)
                .withPolicy(SizeBasedTriggeringPolicy.createPolicy(fileSizeMb + "MB"))
                .setImmediateFlush(true)
                .setFilter(filter)
                .withStrategy(strategy)
                .build();
        rollingFile.start();
        LogUtils.asLog4j2Logger(logger).addAppender(rollingFile);
        return new AppenderImpl(rollingFile);
    }

    public static Exception addRootFileAppender(Level level, String format, String filePath) {
        if (getLog4j2RootLogger() == null) { //not yet initialized
            return null;
        }

        PatternLayout pattern = PatternLayout.newBuilder().withPattern(format).build();
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(level.name()), null, null);

        FileAppender file = FileAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .setFilter(filter)
                .withFileName(filePath)
                .setImmediateFlush(true)
                .build();
        file.start();
        getLog4j2RootLogger().addAppender(file);
        // Always returns null; the created appender is not handed back, so it cannot later be
        // removed by reference.
        return null;
    }

    public static Appender addFileAppender(String name, Level level, String format, String filePath) {
        return addFileAppender(name, name, level, format, filePath, false, false);
    }

    /**
     * Adds a file appender with predefined pattern to given logger.
     */
    public static Appender addFileAppenderTo(Logger logger, String logFileName) throws IOException {
        return addFileAppenderTo(logger, logFileName, MEDIUM_LOG_PATTERN);
    }

    public static Appender addWriterAppenderTo(Logger logger, String format, Level level, boolean additive, Writer writer) {
        PatternLayout pattern = PatternLayout.newBuilder().withPattern(format).build();
        WriterAppender writerAppender = WriterAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .setFilter(ThresholdFilter.createFilter(LogUtils.translate(level), null, null))
                .setTarget(writer)
                .build();
        writerAppender.start();
        // Here the additive flag is passed straight through, unlike the blockParent parameters
        // elsewhere.
        LogUtils.setAdditivity(logger.getName(), additive);
        LogUtils.asLog4j2Logger(logger).addAppender(writerAppender);
        return new AppenderImpl(writerAppender);
    }

    public static void removeAppender(Logger logger, Appender appender) {

        Objects.requireNonNull(logger);
        Objects.requireNonNull(appender);

        // unwrap returns the AppenderImpl itself, so this cast fails for any other Appender
        // implementation.
        LogUtils.asLog4j2Logger(logger).removeAppender(((AppenderImpl) appender.unwrap()).getLog4jAppender());
    }

    /**
     * Adds a file appender with the given pattern to given logger.
     */
    public static Appender addFileAppenderTo(Logger logger, String logFileName, String pattern) {
        PatternLayout loggernPattern = PatternLayout.newBuilder().withPattern(pattern).build();
        FileAppender file = FileAppender.newBuilder()
                .setLayout(loggernPattern)
                .setName(UUID.randomUUID().toString())
                .withFileName(logFileName)
                .setImmediateFlush(true)
                .build();
        file.start();
        LogUtils.asLog4j2Logger(logger).addAppender(file);
        return new AppenderImpl(file);
    }

    /**
     * Adds a file appender with the given pattern to given logger.
     */
    public static Appender addFileAppenderTo(Logger logger, String logFileName, String pattern, boolean append, boolean blockParent) throws IOException {
        PatternLayout loggernPattern = PatternLayout.newBuilder().withPattern(pattern).build();
        // The result is discarded; the call only throws early for a ParserNopLogger before any
        // state changes.
        LogUtils.asLog4j2Logger(logger);
        // blockParent=true turns additivity off, so events do not reach the parent appenders.
        LogUtils.setAdditivity(logger.getName(), !blockParent);
        FileAppender file = FileAppender.newBuilder()
                .setLayout(loggernPattern)
                .setName(UUID.randomUUID().toString())
                .withFileName(logFileName)
                .withAppend(append)
                .setImmediateFlush(true)
                .build();
        file.start();
        LogUtils.asLog4j2Logger(logger).addAppender(file);
        return new AppenderImpl(file);
    }


    /**
     * Adds a file appender with predefined pattern and the given threshold level to given logger.
     */
    public static Appender addFileAppenderTo(Logger logger, Level level, String logFileName) throws IOException {
        PatternLayout pattern = PatternLayout.newBuilder().withPattern(MEDIUM_LOG_PATTERN).build();
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(level.name()), null, null);

        FileAppender file = FileAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .withFileName(logFileName)
                .setFilter(filter)
                .build();
        file.start();
        LogUtils.asLog4j2Logger(logger).addAppender(file);
        setAdditivity(logger.getName(), false);
        return new AppenderImpl(file);
    }

    /**
     * Adds a file appender to the designated logger instance.
     *
     * @return {@link Appender}
     */
    public static Appender addFileAppender(String loggerName, String appenderName, Level level, String format, String logFileName, boolean blockParent, boolean appendToFile) {
        PatternLayout loggernPattern = PatternLayout.newBuilder().withPattern(format).build();
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(level.name()), null, null);

        FileAppender appender = FileAppender.newBuilder()
                .setLayout(loggernPattern)
                .setName(UUID.randomUUID().toString())
                .withFileName(logFileName)
                .withAppend(appendToFile)
                .setFilter(filter)
                .build();

        Logger logger = LoggerFactory.getLogger(loggerName);
        // If no logger is found, the appender is returned without being started or attached.
        if (logger != null) {
            appender.start();
            LogUtils.asLog4j2Logger(logger).addAppender(appender);
            LogUtils.setAdditivity(logger.getName(), !blockParent);
        }
        return new AppenderImpl(appender);
    }

    /**
     * Adds a special log4j2 appender with empty service. All logging events are processed but simply left unused. This is helpful for disabling a logger.
     */
    public static Appender addNullAppenderTo(Logger logger) {
        org.apache.logging.log4j.core.Logger gateLogger = LogUtils.asLog4j2Logger(logger);
        // Every call uses the same appender name "null", so a second null appender replaces the
        // first on the same logger.
        NullAppender nullAppender = NullAppender.createAppender("null");
        nullAppender.start();
        gateLogger.addAppender(nullAppender);
        // Turning off additivity is what actually silences the logger; the null appender only
        // gives it a non-empty appender set.
        LogUtils.setAdditivity(logger.getName(), false);
        return new AppenderImpl(nullAppender);
    }


    public static OutputStream getLoggerOutputStream(Logger logger) {
        return new LegacyOutputStreamLogger(logger);
    }

    /**
     * Appends the given output stream to the root logger.
     */
    public static void addOutputStreamToAllLoggers(final OutputStream outputStream) {
        PatternLayout pattern = PatternLayout.newBuilder().withPattern(MEDIUM_LOG_PATTERN).build();
        OutputStreamAppender stream = OutputStreamAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .setTarget(outputStream)
                .setImmediateFlush(true)
                .build();
        stream.start();
        // register on root logger: this one is always implicitly configured:
        getLog4j2RootLogger().addAppender(stream);
    }

    /**
     * Plugs a given writer into root logger
     */
    public static void addWriterToRootLogger(final Writer writer) {
        PatternLayout pattern = PatternLayout.newBuilder().withPattern(MEDIUM_LOG_PATTERN).build();
        ThresholdFilter filter = ThresholdFilter.createFilter(org.apache.logging.log4j.Level.getLevel(Level.INFO.name()), null, null);
        WriterAppender writerAppender = WriterAppender.newBuilder()
                .setLayout(pattern)
                .setName(UUID.randomUUID().toString())
                .setFilter(filter)
                .setTarget(writer)
                .build();
        writerAppender.start();

        getLog4j2RootLogger().addAppender(writerAppender);
    }

    /**
     * Removes all appenders of the given logger
     */
    @Deprecated
    public static void removeAppendersOf(Logger logger) {
        // A no-op logger has no log4j2 appenders, so this returns quietly instead of letting
        // asLog4j2Logger throw.
        if (logger instanceof ParserNopLogger) {
            return;
        }

        org.apache.logging.log4j.core.Logger gateLogger = LogUtils.asLog4j2Logger(logger);
        if (!hasOwnConfig(gateLogger)) {
            return;
        }
        // The copy avoids modifying the appender map while iterating over it; a detached appender
        // is stopped, so that its file is closed, unless another logger, e.g. root, still uses it.
        Configuration config = gateLogger.getContext().getConfiguration();
        new ArrayList<>(gateLogger.getAppenders().values()).forEach(appender -> {
            gateLogger.removeAppender(appender);
            if (!config.getRootLogger().getAppenders().containsValue(appender)
                    && config.getLoggers().values().stream().noneMatch(lc -> lc.getAppenders().containsValue(appender)))
                appender.stop();
        });
    }

    /**
     * Without a configuration of its own, a logger's getAppenders() lists its parent's appenders, which must stay.
     */
    private static boolean hasOwnConfig(org.apache.logging.log4j.core.Logger logger) {
        return logger.getName().equals(logger.get().getName());
    }

    /**
     * Removes all file appenders of the given logger
     */
    @Deprecated
    public static void removeFileAppendersOf(Logger logger) {
        org.apache.logging.log4j.core.Logger log4jLogger = LogUtils.asLog4j2Logger(logger);
        if (!hasOwnConfig(log4jLogger)) {
            return;
        }
        new ArrayList<>(log4jLogger.getAppenders().values()).stream().filter(appender -> (appender instanceof FileAppender)).forEach(log4jLogger::removeAppender);
    }

    /**
     * Loads the logging properties from {@link #LOG_PROPERTIES} into a {@link Properties} object.
     *
     * @return the {@link Properties} object
     */
    public static Properties getLogFileProperties() throws IOException {
        return LogUtils.getLogFileProperties(new File(LogUtils.LOG_PROPERTIES));
    }

    /**
     * Loads the given file into a {@link Properties} object.
     *
     * @param logFile the file
     * @return the {@link Properties} object
     */
    public static Properties getLogFileProperties(final File logFile) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(logFile)) {
            Properties logProperties = new Properties();
            // Reads the file in java.util.Properties key=value format, not as XML, even for the
            // default log4j2.xml name.
            logProperties.load(inputStream);
            return logProperties;
        }
    }

    static org.apache.logging.log4j.Level translate(Level level) {
        // toLevel falls back to DEBUG for names it does not know; every slf4j level name exists in
        // log4j2.
        return org.apache.logging.log4j.Level.toLevel(level.name());
    }

    static Level translate(org.apache.logging.log4j.Level level) {
        if (org.apache.logging.log4j.Level.FATAL.equals(level)) {
            return Level.ERROR;
        } else if (org.apache.logging.log4j.Level.ERROR.equals(level)) {
            return Level.ERROR;
        } else if (org.apache.logging.log4j.Level.WARN.equals(level)) {
            return Level.WARN;
        } else if (org.apache.logging.log4j.Level.INFO.equals(level)) {
            return Level.INFO;
        } else if (org.apache.logging.log4j.Level.DEBUG.equals(level)) {
            return Level.DEBUG;
        } else if (org.apache.logging.log4j.Level.TRACE.equals(level)) {
            return Level.TRACE;
        } else if (org.apache.logging.log4j.Level.OFF.equals(level)) {
            return Level.ERROR;
        } else {
            return Level.INFO;
        }

    }

    /**
     * Casts given SLF4J logger to a {@link org.apache.logging.log4j.core Log4J2 logger} instance. Be aware that this only works for loggers having not been configured as no-op (no-operation;
     * dummy) loggers, such as our {@link ParserNopLogger}.
     *
     * @param logger SLF4J logger
     * @return Log4J logger
     * @throws IllegalArgumentException if passed logger is a no-op SLF4J logger.
     */
    static org.apache.logging.log4j.core.Logger asLog4j2Logger(final Logger logger) {
        // Rejects no-op loggers because LogManager would otherwise hand out an unrelated real
        // logger of the same name.
        if (logger instanceof ParserNopLogger) {
            throw new IllegalArgumentException("No Log4j2 logger available for " + logger.getName());
        }
        // The lookup is by name through LogManager, not by unwrapping the slf4j object, so any
        // slf4j logger maps to the log4j2 logger of the same name.
        return (org.apache.logging.log4j.core.Logger) LogManager.getLogger(logger.getName());
    }

    private static org.apache.logging.log4j.core.Logger getLog4j2RootLogger() {
        return (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
    }

    /**
     * Will push every line of output into a logger.warn() message.
     */
    private static class LegacyOutputStreamLogger extends OutputStream {

        private final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        private final Logger logger;

        public LegacyOutputStreamLogger(Logger targetLogger) {
            logger = targetLogger;
        }

        @Override
        public void write(int b) throws IOException {
            //send as warning
            if (b == '\n') {
                close();
                return;
            }
            outputStream.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len)
                throws IOException {
            if ((off < 0) || (len < 0) || ((off + len) > b.length)) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return;
            }
            for (int i = off; i < off + len; i++) {
                write(b[i]);
            }
        }

        @Override
        public void write(byte[] b) throws IOException {

            if (b.length > 0)
                logger.warn("{}", new String(b));
        }

        @Override
        public void close() throws IOException {
            // close() only flushes the buffer and resets it, so the stream stays usable
            // afterwards.
            write(outputStream.toByteArray());
            outputStream.reset();
        }
    }

    public static interface Appender {

        public <T extends Appender> T unwrap();
    }

    private static class AppenderImpl implements Appender {

        private final org.apache.logging.log4j.core.Appender log4jAppender;

        public AppenderImpl(org.apache.logging.log4j.core.Appender log4jAppender) {
            this.log4jAppender = log4jAppender;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends Appender> T unwrap() {
            // Returns the wrapper rather than the log4j2 appender; callers use getLog4jAppender
            // for the underlying object.
            return (T) this;
        }

        public org.apache.logging.log4j.core.Appender getLog4jAppender() {
            return log4jAppender;
        }

    }

}
