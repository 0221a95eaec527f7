package com.id;

import java.io.IOException;
import java.util.Properties;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * all tests should extend this class to get started
 */
public abstract class LogTestCase extends TestCase {

    /**
     * the logger for the test itself
     */
    protected final static Logger logger = LoggerFactory.getLogger(LogTestCase.class);
    /**
     * One instance per test object, so each test gets its own saved System.out and start/end log
     * lines.
     */
    private LogTestCaseCommon logTestCaseCommon = new LogTestCaseCommonImpl(logger) {
        @Override
        public String getProperties() {
            // The file named by this test class, so an overriding getProperties() is honoured.
            return LogTestCase.this.getProperties();
        }
    };
    protected static boolean verboseLogging = false;

    @Override
    protected void setUp() throws Exception {
        // Base setup runs first, then System.out is redirected to the logger and the start line is
        // logged.
        super.setUp();
        // Class and test names only label the START and END log lines.
        logTestCaseCommon.setup(getClass().getName(), getName());
    }

    @Override
    protected void tearDown() throws Exception {
        // Restores System.out before base teardown, so output printed during base teardown goes to
        // the real stream again.
        logTestCaseCommon.tearDown();
        super.tearDown();
    }

    /**
     * Gets the logger for the test itself.
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * Gets the value of the property {@link LogTestCaseUtils#PROPERTY_INCLUDE_UNRESOLVED} from the file properties
     *
     * @return true if this test should be also executed (= if the property is {@code true}),
     * false otherwise ({@link LogTestCaseUtils#PROPERTY_INCLUDE_UNRESOLVED} not set or !={@code true})
     */
    public boolean isIncludeUnresolved() {
        // Reads the properties file on every call and logs the result each time.
        return logTestCaseCommon.isIncludeUnresolved();
    }

    /**
     * Assert that all conditions are true.
     *
     * @param conditions All different conditions you want to test
     */
    public void assertTrue(boolean... conditions) {
        // Fails once, listing every false condition by index rather than stopping at the first.
        logTestCaseCommon.assertTrue(conditions);
    }

    /**
     * Assertion, the execution of the <code>Runnable r</code> throws an <code>E</code>. If so, it returns this <code>E</code>, otherwise the assertion fails.
     *
     * @param exceptionClass    the exception expected to be thrown, tells you the cause of an assertion if failed.
     * @param r                 the <code>Runnable</code> that is invoked to be statically checked if it creates the appropriate <code>E</code>.
     * @param <E>               the type of the <code>Exception</code> expected to be thrown.
     * @return                  the actual <code>Exception</code> thrown by <code>r</code>.
     * @throws AssertionError   if <code>r</code> does not throw the appropriate <code>E</code>.
     */
    public <E extends Exception> E assertException(Class<E> exceptionClass, Runnable r) {
        // A thrown exception of another type is rethrown unchanged, not reported as an assertion
        // failure.
        return logTestCaseCommon.assertException(exceptionClass, r);
    }

    /**
     * Assertion, the execution of the <code>Runnable r</code> throws an <code>E</code>. If so, it returns this <code>E</code>, otherwise the assertion fails.
     *
     * @param assertMessage     assertion message.
     * @param exceptionClass    the exception expected to be thrown, tells you the cause of an assertion if failed.
     * @param r                 the <code>Runnable</code> that is invoked to be statically checked if it creates the appropriate <code>E</code>.
     * @param <E>               the type of the <code>Exception</code> expected to be thrown.
     * @return                  the actual <code>Exception</code> thrown by <code>r</code>.
     * @throws AssertionError   if <code>r</code> does not throw the appropriate <code>E</code>.
     */
    public <E extends Exception> E assertException(String assertMessage, Class<E> exceptionClass, Runnable r) {
        return logTestCaseCommon.assertException(assertMessage, exceptionClass, r);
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
    public Properties getFileProperties() throws IOException {
        return logTestCaseCommon.getFileProperties();
    }
}
