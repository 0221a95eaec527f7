package com.id;

import com.id.shared.HealthUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Assertions;
import org.slf4j.Logger;

public class LogTestCaseCommonImpl implements LogTestCaseCommon {

    static {
        // Logging is configured once, when this class is loaded, before any logger output from the
        // tests.
        LogTestCaseUtils.staticSetUp();
    }


    private final Logger logger;
    private final PrintStream loggerPrintStream;
    private PrintStream originalOut;
    String className;
    String testName;


    /**
     * The print stream is built once and reused for every setup call.
     */
    public LogTestCaseCommonImpl(Logger logger) {
        super();
        this.logger = logger;
        loggerPrintStream = createLoggerPrintStream(this.logger);
    }


    /**
     * Creates a print stream that redirects everything printed to the logger.
     *
     * @return a {@link PrintStream} that logs via {@code logger.info(xxx)}
     */
    static PrintStream createLoggerPrintStream(final Logger logger) {
        // The backing stream discards bytes; output reaches the logger only through the overridden
        // print methods.
        return new PrintStream(new OutputStream() {

            @Override
            public void write(int c) throws IOException {
            }
        }) {

            @Override
            public void print(boolean b) {
                error(String.valueOf(b));
            }

            @Override
            public void print(char c) {
                error(String.valueOf(c));
            }

            @Override
            public void print(char[] s) {
                error(String.valueOf(s));
            }

            @Override
            public void print(double d) {
                error(String.valueOf(d));
            }

            @Override
            public void print(float f) {
                error(String.valueOf(f));
            }

            @Override
            public void print(int i) {
                error(String.valueOf(i));
            }

            @Override
            public void print(long l) {
                error(String.valueOf(l));
            }

            @Override
            public void print(Object obj) {
                error(String.valueOf(obj));
            }

            @Override
            public void print(String s) {
                error(String.valueOf(s));
            }

            @Override
            public void println() {
                // A bare line break is logged as a visible marker because an empty info line would
                // be easy to miss.
                error("<newline>");
            }

            @Override
            public void println(boolean x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(char x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(char[] x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(double x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(float x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(int x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(long x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(Object x) {
                error(String.valueOf(x));
            }

            @Override
            public void println(String x) {
                error(String.valueOf(x));
            }

            public void error(Object x) {
                if (logger.isInfoEnabled()) {
                    // Every printed value is logged at info level despite the method name.
                    logger.info(String.format("%s", String.valueOf(x)));
                }
            }
        };
    }


    @Override
    public void setup(String className, String name) {
        // Saved so tearDown can put the original stream back.
        originalOut = System.out;
        System.setOut(loggerPrintStream);

        this.className = className;
        this.testName = name;

        if (logger.isInfoEnabled()) {
            // Shifting right by 20 converts bytes to whole megabytes, e.g. 536870912 >> 20 = 512;
            // Locale.ENGLISH fixes the decimal point in the percentage.
            logger.info(String.format(Locale.ENGLISH, "START Test %s.%s(): %d/%d MB free [%.2f%% HeapUsage]",
                    this.className,
                    this.testName,
                    Runtime.getRuntime().freeMemory() >> 20,
                    Runtime.getRuntime().maxMemory() >> 20,
                    HealthUtils.getHeapUsage() * 100));
        }
    }

    /**
     * Gets the value of the property {@link LogTestCaseUtils#PROPERTY_INCLUDE_UNRESOLVED} from the file properties
     *
     * @return true if this test should be also executed (= if the property is {@code true}),
     * false otherwise ({@link LogTestCaseUtils#PROPERTY_INCLUDE_UNRESOLVED} not set or !={@code true})
     */
    public boolean isIncludeUnresolved() {
        // The default "false" keeps unresolved tests skipped when the property is missing.
        return isIncludeUnresolved(
                Boolean.parseBoolean(getFileProperties().getProperty(
                        LogTestCaseUtils.PROPERTY_INCLUDE_UNRESOLVED, "false")),
                logger);
    }

    /**
     * Logs and returns whether unresolved test cases are included
     *
     * @param includeUnresolved whether unresolved test cases should be also run
     * @param logger            logger, must not be {@code null}!
     * @return includeUnresolved (as passed into the method)
     */
    static boolean isIncludeUnresolved(boolean includeUnresolved, Logger logger) {
        if (includeUnresolved) {
            logger.warn("includeUnresolved=true >>> unresolved testcase will be executed.");
        } else {
            logger.info("includeUnresolved=false >>> unresolved testcase will be skipped. ");
        }
        return includeUnresolved;
    }


    public void assertTrue(boolean... conditions) {
        StringBuilder message = null;
        // Indices start at 0, so assertTrue(true, false, false) fails with "Assertions 1,2
        // failed.".
        for (int i = 0, l = conditions.length; i < l; ++i) {
            if (!conditions[i]) {
                if (message == null) {
                    message = new StringBuilder("Assertions ");
                } else {
                    message.append(",");
                }
                message.append(i);
            }
        }

        if (message != null) {
            message.append(" failed.");
            Assertions.fail(message.toString());
        }
    }

    /**
     * Assertion, the execution of the <code>Runnable r</code> throws an <code>E</code>. If so, it returns this <code>E</code>, otherwise the assertion fails.
     *
     * @param exceptionClass the <code>Exception</code> expected to be thrown, tells you the cause of an assertion if failed.
     * @param r              the <code>Runnable</code> that is invoked to be statically checked if it creates the appropriate <code>E</code>.
     * @param <E>           the type of the <code>Exception</code> expected to be thrown.
     * @return the actual <code>Exception</code> thrown by <code>r</code>.
     * @throws AssertionError if <code>r</code> does not throw the appropriate <code>E</code>.
     */
    public <E extends Exception> E assertException(final Class<E> exceptionClass, final Runnable r) {
        return assertException(null, exceptionClass, r);
    }

    /**
     * Assertion, the execution of the <code>Runnable r</code> throws an <code>E</code>. If so, it returns this <code>E</code>, otherwise the assertion fails.
     *
     * @param message          assert message.
     * @param exceptionClass    the <code>Exception</code> expected to be thrown, tells you the cause of an assertion if failed.
     * @param r                 the <code>Runnable</code> that is invoked to be statically checked if it creates the appropriate <code>E</code>.
     * @param <E>               the type of the <code>Exception</code> expected to be thrown.
     * @return                  the actual <code>Exception</code> thrown by <code>r</code>.
     * @throws AssertionError   if <code>r</code> does not throw the appropriate <code>E</code>.
     */
    public <E extends Exception> E assertException(final String message, final Class<E> exceptionClass, final Runnable r) {
        try {
            r.run();
        } catch (Exception e) {
            if (exceptionClass.isInstance(e)) {
                // The cast cannot fail because isInstance has just confirmed the type.
                return (E) e;
            }

            // something else was thrown:
            // simply throw it again.
            throw e;
        }

        // no exception was thrown
        if (message == null) {
            Assertions.fail(String.format("no %s was thrown!", exceptionClass.getSimpleName()));
        } else {
            Assertions.fail(message);
        }
        // Not reached, since Assertions.fail always throws.
        return null;
    }

    /**
     * Default: "diacos.properties"
     *
     * @return the file name of the properties file related to the class implementing this method
     */
    public String getProperties() {
        return LogTestCaseUtils.DIACOS_PROPERTIES;
    }

    /**
     * Gets the properties as declared in {@link #getProperties()}
     *
     * @return file properties
     */
    public Properties getFileProperties() {
        // Goes through the shared file properties, so it may switch which file is current.
        return LogTestCaseUtils.getFileProperties(getProperties());
    }

    /**
     * Logs the end of the test and restores the standard output.
     */
    @Override
    public void tearDown() {
        if (logger.isInfoEnabled()) {
            logger.info(String.format("END Test %s.%s()", className, testName));
        }

        // If setup never ran, the current stream is kept.
        System.setOut(originalOut != null ? originalOut : System.out);
    }


}
