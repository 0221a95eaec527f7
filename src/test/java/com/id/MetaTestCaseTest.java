/*
 * Runs MetaTestCase verbosely over a package that has no test classes. It expects the run to fail
 * with the coverage warning and to log each class that lacks a test, indented by four spaces. The
 * MetaTestCase logger is set to INFO, and an appender captures it only around the run.
 */
package com.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.id.shared.LogUtils;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

class MetaTestCaseTest {

    @Test
    void reportsClassWithoutTestClass() {
        MetaTestCase meta = new MetaTestCase() {
            {
                // Set in an instance initializer, so the flag is on before test() is called.
                verbose = true;
            }

            @Override
            public String[] getPackageNames() {
                // a package of interfaces that has no test classes
                return new String[] {"com.id.shared.app.progress"};
            }
        };
        Logger metaLogger = LoggerFactory.getLogger(MetaTestCase.class);
        StringWriter log = new StringWriter();
        // The logger level is set to INFO so that INFO messages reach the capturing appender.
        LogUtils.setLogLevel(metaLogger.getName(), Level.INFO);
        LogUtils.Appender appender = LogUtils.addWriterAppenderTo(metaLogger, "%m%n", Level.INFO, true, log);
        try {
            assertEquals("Found coverage warnings.", assertThrows(AssertionError.class, meta::test).getMessage());
        } finally {
            LogUtils.removeAppender(metaLogger, appender);
        }
        // The second argument shows the whole capture when the check fails.
        assertTrue(log.toString().contains("    com.id.shared.app.progress.ProgressListener\n"), log.toString());
    }
}
