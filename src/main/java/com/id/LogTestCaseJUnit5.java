package com.id;

import java.io.IOException;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.TestInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-class lifecycle lets the BeforeAll and AfterAll methods be non-static.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class LogTestCaseJUnit5 {

    /**
     * the logger for the test itself
     */
    protected final static Logger logger = LoggerFactory.getLogger(LogTestCaseJUnit5.class);
    /**
     * Shared by all tests in the class, because setup and teardown run once per class, not per
     * test.
     */
    private LogTestCaseCommon logTestCaseCommon = new LogTestCaseCommonImpl(logger) {
        @Override
        public String getProperties() {
            // The file named by this test class, so an overriding getProperties() is honoured.
            return LogTestCaseJUnit5.this.getProperties();
        }
    };

    @BeforeAll
    protected void setUp(TestInfo testInfo) throws Exception {
        // The START and END lines name the test class, as in LogTestCase.
        logTestCaseCommon.setup(getClass().getName(), testInfo.getDisplayName());
    }

    @AfterAll
    protected void tearDown() throws Exception {
        // Restores System.out only after all tests of the class have run.
        logTestCaseCommon.tearDown();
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
        // Same semantics as in the JUnit 3 base class; both delegate to the shared implementation.
        return logTestCaseCommon.isIncludeUnresolved();
    }

    /**
     * Assert that all conditions are true.
     *
     * @param conditions All different conditions you want to test
     */
    public void assertTrue(boolean... conditions) {
        // Fails once, listing the indices of all false conditions.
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
        // An exception of another type propagates unchanged.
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
        // The message replaces the default "no X was thrown!" text.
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
