package com.id;

import com.id.shared.FileProperties;
import com.id.shared.LogUtils;
import com.id.shared.app.util.TextUtils;

import java.util.Properties;

import org.slf4j.event.Level;

/**
 * common code for all test cases
 */
public final class LogTestCaseUtils {

    /**
     * The property for {@link LogTestCaseCommonImpl#isIncludeUnresolved()} ("junit.include.unresolved")
     *
     * @see #DIACOS_PROPERTIES
     */
    public static final String PROPERTY_INCLUDE_UNRESOLVED = "junit.include.unresolved";

    /**
     * The property for verbose logging {@value #PROPERTY_VERBOSE_LOGGING}
     *
     * @see #getVerboseLogging(Properties)
     */
    public final static String PROPERTY_VERBOSE_LOGGING = "junit.log4j.verbose";

    /**
     * Location of the logging configuration passed to {@link LogUtils#configure(String)}.
     */
    public final static String PROPERTY_LOGGING_CONFIGURATION = "junit.log4j.configuration";

    /**
     * The path element, relative to two levels above the working directory, used to compare
     * properties file locations
     */
    private static final String PATH_ELEMENT_DIACOS_SERVER_JAVA = "diacos-server-java";

    /**
     * The default for {@link LogTestCaseCommonImpl#getProperties()}: "diacos.properties"
     */
    public static final String DIACOS_PROPERTIES = "diacos.properties";

    private LogTestCaseUtils() {
    }

    public static boolean getVerboseLogging(Properties properties) {
        return Boolean.parseBoolean(
                properties.getProperty(PROPERTY_VERBOSE_LOGGING, "false"));
    }

    /**
     * Loads the given properties file, or {@value #DIACOS_PROPERTIES} if no file name is given.
     *
     * @return the loaded properties
     */
    private static Properties getDiacosFileProperties(String properties) {
        // A null or empty name falls back to the default file.
        return getFileProperties(!TextUtils.isEmpty(properties) ? properties : DIACOS_PROPERTIES);
    }

    /**
     * Static set up of logging, using the properties file named by the system property
     * {@value #DIACOS_PROPERTIES}
     */
    public static void staticSetUp() {
        // The system property named like the default file selects an alternative properties file.
        final Properties properties = getDiacosFileProperties(System.getProperty(DIACOS_PROPERTIES));

        final String l4jConfig = properties.getProperty(PROPERTY_LOGGING_CONFIGURATION);
        staticSetUp(properties,
                l4jConfig);
    }

    /**
     * Configures logging from the given configuration or, if none is given, with some basic loggers
     */
    static void staticSetUp(final Properties properties,
                            final String l4JConfigFileLocationOrNull) {

        // An explicit configuration replaces all of the default appenders set below.
        if (l4JConfigFileLocationOrNull != null) {
            // for configuration at startup of test
            LogUtils.configure(l4JConfigFileLocationOrNull);
        } else {
            // the default (own) log4j configuration:
            LogUtils.resetLoggers();

            // Verbose mode adds class and line to each log line and lowers the level to DEBUG.
            if (getVerboseLogging(properties)) {
                LogUtils.addRootConsoleAppender(Level.DEBUG, "%d %5p (%C.java:%L) - %m%n");
                LogUtils.addConsoleAppender("com.id", Level.DEBUG, "%d %5p (%C.java:%L) - %m%n");
            } else {
                // default:
                LogUtils.addRootConsoleAppender(Level.INFO, "%d %5p - %m%n");
                LogUtils.addConsoleAppender("com.id", Level.INFO, "%d %5p - %m%n");
            }


            // Hibernate output is limited to errors in both modes.
            LogUtils.addConsoleAppender("org.hibernate", Level.ERROR, "%d %5p (%C.java:%L) - %m%n");
            LogUtils.addConsoleAppender("org.hibernate.SQL", Level.ERROR, "%d %5p - %m%n");

            // Javaflow only at INFO level
            LogUtils.addConsoleAppender("org.apache.commons.javaflow", Level.INFO, "%d %5p - %m%n");
        }
    }

    /**
     * @param fileName see {@code com.id.shared.FileProperties.getFileName()}
     * @return properties for the current file
     * @see FileProperties
     */
    public static Properties getFileProperties(String fileName) {
        String configFile = FileProperties.getFileName();

        // The first caller sets the file name; later calls switch only when the name differs.
        if (configFile == null) {
            FileProperties.setFileName(fileName);
        } else {
            // Both paths share the same prefix, so the comparison amounts to comparing the two
            // file names.
            String fullPathName =
                    System.getProperty("user.dir") + "//..//..//" + PATH_ELEMENT_DIACOS_SERVER_JAVA + "//" + configFile;

            String expectedFullPathName =
                    System.getProperty("user.dir") + "//..//..//" + PATH_ELEMENT_DIACOS_SERVER_JAVA + "//" + fileName;

            if (!expectedFullPathName.equals(fullPathName)) {
                FileProperties.setFileName(fileName);
            }
        }

        // Returns properties of whatever file is current, which may have been set by an earlier
        // caller.
        return FileProperties.current();
    }
}
