/*
 * Test helpers for checking, creating and deleting files. The String-path methods first drop a
 * leading "file:" through adjustFileName. The File-based assert methods read lines through
 * Files.lines and fail the running test through JUnit assertions. The createTmpFile overloads all
 * end in one of two four-argument versions that create the file and optionally write it. Files
 * made this way stay on disk until they are passed to deleteTmpFiles. The logger is the only state
 * the methods share.
 */
package com.id.shared;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import junit.framework.TestCase;

import org.apache.commons.lang3.StringUtils;
import org.junit.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type File test utils.
 */
public final class FileTestUtils {

    /**
     * Caught exceptions are logged at debug level, a missing text in checkFile at info level, and
     * a failed temporary-file delete at warn level.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FileTestUtils.class);

    /**
     * The class holds only static members, so it is never instantiated.
     */
    private FileTestUtils() {
    }

    /**
     * Check file boolean.
     *
     * @param path  the path
     * @param texts the texts
     * @return the boolean
     */
    public static boolean checkFile(String path, String... texts) {
        // A leading "file:" is stripped so URL-style strings resolve as plain paths; a null or
        // empty path, or no texts, counts as a pass without touching the file.
        String adjustedPath = adjustFileName(path);
        if (StringUtils.isEmpty(adjustedPath) || texts == null || texts.length <= 0) {
            return true;
        }
        File f = new File(adjustedPath);
        // These asserts throw AssertionError and fail the test, so a false return only ever means
        // that some text was missing.
        Assert.assertTrue(f.exists());
        Assert.assertFalse(f.isDirectory());
        List<String> lines = new ArrayList<>();
        try (BufferedReader file = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            String line;
            // Lines are decoded as UTF-8.
            while ((line = file.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception ex) {
            LOGGER.debug(String.valueOf(ex), ex);
            // A read failure becomes a test failure, and the full stack trace goes only to the
            // debug log.
            Assert.fail(ex.getMessage());
        }
        // Each non-empty text must be a substring of at least one single line, so a text holding a
        // line break never matches. For example, texts "a" and "b" pass on lines "xa" and "yb",
        // while null or empty texts are skipped.
        for (String text : texts) {
            if (!StringUtils.isEmpty(text)) {
                if (lines.stream().noneMatch(line -> line.contains(text))) {
                    // The message shows the path as given, including any "file:" prefix.
                    LOGGER.info(String.format("Value not found: '%s' in file %s", text, path));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delete file boolean.
     *
     * @param path      the path
     * @param recursive the recursive
     * @return the boolean
     */
    public static boolean deleteFile(String path, boolean recursive) {
        try {
            // A null path makes new File throw a NullPointerException. That exception and any
            // other thrown here are caught, and the method returns false.
            return FileUtils.deleteFile(new File(adjustFileName(path)), recursive);
        } catch (Exception ex) {
            LOGGER.debug(String.valueOf(ex), ex);
        }
        return false;
    }

    /**
     * Retrieves the content of the file at the given path as a string
     *
     * @param path    the path
     * @param charset the charset name
     * @return the content, or null if it could not be read
     */
    public static String getFileContent(String path, String charset) {
        try {
            // Only IOException is caught, so a null path or an unknown or illegal charset name
            // throws a runtime exception to the caller instead of returning null.
            return FileUtils.fileContent(new File(adjustFileName(path)), Charset.forName(charset));
        } catch (IOException e) {
            LOGGER.error(String.valueOf(e), e);
        }
        return null;
    }

    private static String adjustFileName(String path) {
        if (path == null) {
            return null;
        }
        // Only a leading "file:" is removed, so "file:/tmp/a" stays the absolute "/tmp/a".
        return path.replaceFirst("^file:", "");
    }

    /**
     * The line count uses UTF-8 by default.
     */
    public static void assertNumberExpectedLines(File outputFile, int expectedNumberLines) throws IOException {
        FileTestUtils.assertNumberExpectedLines(outputFile, expectedNumberLines, StandardCharsets.UTF_8);
    }

    public static void assertNumberExpectedLines(File outputFile, int expectedNumberLines, Charset charset) throws IOException {
        try (Stream<String> lines = java.nio.file.Files.lines(Paths.get(outputFile.getAbsolutePath()), charset)) {
            // A final line terminator adds no extra line, so "a\nb\n" and "a\nb" both count 2.
            // Bytes that are invalid in the charset throw UncheckedIOException while counting.
            TestCase.assertEquals(expectedNumberLines, lines.count());
        }
    }

    public static void assertOutputFileHasLines(File outputFile, String... expectedLines) throws IOException {
        assertOutputFileHasLines(outputFile, Arrays.asList(expectedLines));
    }

    public static void assertOutputFileHasLines(File outputFile, List<String> expectedLines) throws IOException {
        assertOutputFileHasLines(outputFile, expectedLines, StandardCharsets.UTF_8);
    }

    public static void assertOutputFileHasLines(File inputFile, List<String> expectedLines, Charset charset) throws IOException {
        try (Stream<String> lines = java.nio.file.Files.lines(Paths.get(inputFile.getAbsolutePath()), charset)) {
            // Only file lines are trimmed, not the expected ones. A file line "  foo " therefore
            // matches "foo", but an expected " foo" can never match. Order and duplicates do not
            // matter.
            final List<String> collect = lines.map(String::trim).filter(expectedLines::contains).collect(Collectors.toList());
            for (String expectedLine : expectedLines) TestCase.assertTrue("expected: " + expectedLine, collect.contains(expectedLine));
        }
    }

    public static void assertOutputFileHasNotLines(File outputFile, String... noExpectedLines) throws IOException {
        assertOutputFileHasNotLines(outputFile, Arrays.asList(noExpectedLines));
    }

    public static void assertOutputFileHasNotLines(File outputFile, List<String> noExpectedLines) throws IOException {
        // Files.lines without a charset decodes as UTF-8. The file lines are trimmed, as in the
        // positive check.
        try (Stream<String> lines = java.nio.file.Files.lines(Paths.get(outputFile.getAbsolutePath()))) {
            final List<String> collect = lines.map(String::trim).filter(noExpectedLines::contains).collect(Collectors.toList());
            for (String expectedLine : noExpectedLines) TestCase.assertFalse("not expected: " + expectedLine, collect.contains(expectedLine));
        }
    }

    public static void assertOutputFileContainsAllExpectedLines(File actual, File expected) throws IOException {
        // Both streams are closed by the nested try blocks. Lines are compared exactly, without
        // trimming.
        try (Stream<String> actualLines = java.nio.file.Files.lines(Paths.get(actual.getAbsolutePath()), StandardCharsets.UTF_8)) {
            try (Stream<String> expectedLines = java.nio.file.Files.lines(Paths.get(expected.getAbsolutePath()), StandardCharsets.UTF_8)) {
                List<String> actualLinesList = actualLines.collect(Collectors.toList());
                // Every expected line must be a line of the actual file; extra actual lines are allowed.
                expectedLines.forEach(l -> TestCase.assertTrue(l, actualLinesList.contains(l)));
            }
        }
    }

    public static File createTmpFile(List<String> lines) throws IOException {
        // File.createTempFile needs a prefix of at least three characters, and a null suffix gives
        // ".tmp".
        return createTmpFile("diacos", null, lines, StandardCharsets.UTF_8.toString());
    }

    public static File createTmpFile(String prefix, List<String> lines) throws IOException {
        return createTmpFile(prefix, null, lines, StandardCharsets.UTF_8.toString());
    }

    public static File createTmpFile(String prefix, String sufix, List<String> lines) throws IOException {
        return createTmpFile(prefix, sufix, lines, StandardCharsets.UTF_8.toString());
    }

    public static File createTmpFile(String prefix, String sufix, List<String> lines, String charset) throws IOException {
        // The file is created empty in the default temporary directory before anything is written,
        // so it exists even when no lines follow.
        File tmpFile = File.createTempFile(prefix, sufix);
        if (lines != null && !lines.isEmpty()) {
            // Each line, including the last, is followed by the system line separator. A null or
            // empty list leaves a zero-byte file.
            org.apache.commons.io.FileUtils.writeLines(tmpFile, charset, lines);
        }
        return tmpFile;
    }

    public static File createTmpFile(String content) throws IOException {
        return createTmpFile("diacos", null, content, StandardCharsets.UTF_8.toString());
    }

    public static File createTmpFile(String prefix, String content) throws IOException {
        return createTmpFile(prefix, null, content, StandardCharsets.UTF_8.toString());
    }

    public static File createTmpFile(String prefix, String sufix, String content) throws IOException {
        return createTmpFile(prefix, sufix, content, StandardCharsets.UTF_8.toString());
    }

    public static File createTmpFile(String prefix, String sufix, String content, String charset) throws IOException {
        File tmpFile = File.createTempFile(prefix, sufix);
        // Whitespace-only content is treated like null and not written, so "  " yields an empty
        // file.
        if (StringUtils.isNotBlank(content)) {
            org.apache.commons.io.FileUtils.writeStringToFile(tmpFile, content, charset);
        }
        return tmpFile;
    }

    /**
     * Only a path is built and no file is created. For "/tmp/a.txt", "csv" and ".csv" both give
     * "/tmp/a.txt.csv", and a blank extension gives "/tmp/a.txt.tmp".
     */
    public static File createDerivedFile(File file, String extention) {
        if (StringUtils.isBlank(extention)) {
            return new File(file.getAbsolutePath() + ".tmp");
        }
        return new File(file.getAbsolutePath() + (StringUtils.startsWith(extention, ".") ? "" : ".") + extention);
    }

    /**
     * Delete the temporary files.
     *
     * @param files List<File> files to delete
     */
    public static void deleteTmpFiles(List<File> files) {
        // A null list does nothing.
        if (files == null) {
            return;
        }
        // Each file is tried on its own: a missing file is skipped, and a failure, such as a null
        // entry or a non-empty directory, is logged without stopping the loop.
        for (File file : files) {
            try {
                Files.deleteIfExists(file.toPath());
            } catch (Exception ex) {
                LOGGER.warn("Could not delete " + file + " cause: " + ex.getMessage());
                LOGGER.debug(String.valueOf(ex), ex);
            }
        }
    }

}
