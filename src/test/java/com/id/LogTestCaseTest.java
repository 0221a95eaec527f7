/*
 * JUnit 3 test of LogTestCase that captures the test logger in a fresh StringWriter for each test,
 * from setUp to tearDown. Because the capture is per test, the checks can compare the whole
 * captured text exactly. It checks printed lines, failing-position messages, assertException and
 * char-array printing.
 */
package com.id;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.id.shared.LogUtils;

import java.io.StringWriter;

import org.slf4j.event.Level;

/**
 * A JUnit 3 test (run by the vintage engine), as callers use {@link LogTestCase}.
 */
public class LogTestCaseTest extends LogTestCase {

    private final StringWriter log = new StringWriter();
    private LogUtils.Appender appender;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The appender is added after super.setUp, so only output from the test body enters log,
        // which the exact comparisons depend on.
        appender = LogUtils.addWriterAppenderTo(logger, "%m%n", Level.INFO, true, log);
    }

    @Override
    protected void tearDown() throws Exception {
        // Removed before super.tearDown, undoing setUp in reverse order.
        LogUtils.removeAppender(logger, appender);
        super.tearDown();
    }

    public void testOutputAssertionsAndExceptions() {
        System.out.println("printed in a test");
        assertEquals("printed in a test\n", log.toString());
        assertEquals("Assertions 1,2 failed.",
                assertThrows(AssertionError.class, () -> assertTrue(true, false, false)).getMessage());
        IllegalStateException thrown = new IllegalStateException();
        assertSame(thrown, assertException(IllegalStateException.class, () -> {
            throw thrown;
        }));
    }

    public void testCharArraysAreLoggedWhole() {
        System.out.print(new char[] {'a', 'b', 'c'});
        System.out.println(new char[0]);
        // print(char[]) writes "abc" with no line end, and println of an empty array writes only
        // "\n".
        assertEquals("abc\n\n", log.toString());
    }
}
