/*
 * Shared contract that both test base classes delegate to: per-test start/end logging with
 * System.out redirection, the unresolved-test switch, assertion helpers and properties-file
 * lookup.
 */
package com.id;

import java.io.IOException;
import java.util.Properties;

/**
 * define common methods.
 */
public interface LogTestCaseCommon {
    public boolean isIncludeUnresolved();

    public void assertTrue(boolean... conditions);

    public <E extends Exception> E assertException(Class<E> exceptionClass, Runnable r);

    public <E extends Exception> E assertException(String assertMessage, Class<E> exceptionClass, Runnable r);

    public String getProperties();

    public Properties getFileProperties() throws IOException;

    /**
     * Call before tearDown, which restores the System.out saved here.
     */
    public void setup(String className, String name);

    public void tearDown();
}
