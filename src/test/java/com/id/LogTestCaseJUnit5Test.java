/*
 * JUnit 5 tests of LogTestCaseJUnit5. They check that printed lines reach the test logger, that
 * multi-value assertTrue names the failing positions, that assertException returns the thrown
 * exception, that the START line names the class, and that an overridden getProperties is read.
 * One StringWriter captures the logger for the whole class: the static block adds it and the
 * @AfterAll method removes it.
 */
package com.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.id.shared.FileProperties;
import com.id.shared.LogUtils;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.event.Level;

class LogTestCaseJUnit5Test extends LogTestCaseJUnit5 {

    /**
     * Static and shared by all tests of the class, so the tests look for text with contains
     * instead of comparing the whole capture.
     */
    private static final StringWriter LOG = new StringWriter();
    private static final LogUtils.Appender APPENDER;

    static {
        // Loading LogTestCaseCommonImpl resets the loggers, so it is loaded before the capture is
        // added; the capture then sees the START line of this class.
        new LogTestCaseCommonImpl(logger);
        // Pattern "%m%n" writes only the message and a line end, so the captured text can be
        // matched directly.
        APPENDER = LogUtils.addWriterAppenderTo(logger, "%m%n", Level.INFO, true, LOG);
    }

    @AfterAll
    void removeCapture() {
        LogUtils.removeAppender(logger, APPENDER);
    }

    @Test
    void outputAssertionsAndExceptions() {
        System.out.println("printed in a JUnit 5 test");
        // The leading newline shows that the printed text starts a line of its own in the capture.
        assertTrue(LOG.toString().contains("\nprinted in a JUnit 5 test\n"));
        assertEquals("Assertions 0,2 failed.",
                assertThrows(AssertionError.class, () -> assertTrue(false, true, false)).getMessage());
        IllegalStateException thrown = new IllegalStateException();
        assertSame(thrown, assertException(IllegalStateException.class, () -> {
            throw thrown;
        }));
    }

    @Test
    void startLineNamesTheTestClass() {
        assertTrue(LOG.toString().contains("START Test " + LogTestCaseJUnit5Test.class.getName() + "."));
    }

    @Test
    void overriddenGetPropertiesIsRead(@TempDir Path dir) throws Exception {
        // writeString returns the path, so own is the path of a file that sets the
        // include-unresolved flag to true.
        String own = Files.writeString(dir.resolve("own.properties"),
                LogTestCaseUtils.PROPERTY_INCLUDE_UNRESOLVED + "=true\n").toString();
        LogTestCase junit3 = new LogTestCase() {
            @Override
            public String getProperties() {
                return own;
            }
        };
        LogTestCaseJUnit5 junit5 = new LogTestCaseJUnit5() {
            @Override
            public String getProperties() {
                return own;
            }
        };
        try {
            boolean junit3Included = junit3.isIncludeUnresolved();
            // The shared FileProperties file name is set back to the default after each read, so
            // both reads start from the same state.
            FileProperties.setFileName(LogTestCaseUtils.DIACOS_PROPERTIES);
            boolean junit5Included = junit5.isIncludeUnresolved();
            FileProperties.setFileName(LogTestCaseUtils.DIACOS_PROPERTIES);
            // Passes only if both subclasses saw the flag and the JUnit 5 instance's properties
            // hold "true".
            assertTrue(junit3Included, junit5Included,
                    "true".equals(junit5.getFileProperties().getProperty(LogTestCaseUtils.PROPERTY_INCLUDE_UNRESOLVED)));
        } finally {
            // Restores the default even when an assertion fails, so later tests see it.
            FileProperties.setFileName(LogTestCaseUtils.DIACOS_PROPERTIES);
        }
    }
}
