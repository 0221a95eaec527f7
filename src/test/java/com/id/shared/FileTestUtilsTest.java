/*
 * Checks FileTestUtils: substring checks on files given by path or "file:" URL, reading with an
 * encoding, and line counts. It also checks line presence and absence with trimmed lines, whether
 * all expected lines are present, and creating and deleting temporary files.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTestUtilsTest {

    @Test
    void checksContentAndLinesOfTempFiles() throws Exception {
        File tmp = FileTestUtils.createTmpFile("ftu", ".txt", List.of("alpha", "  beta  "));
        try {
            // checkFile looks for substrings, so "lph" is found in "alpha".
            assertTrue(FileTestUtils.checkFile(tmp.getPath(), "lph", "beta"));
            assertFalse(FileTestUtils.checkFile(tmp.getPath(), "gamma"));
            assertTrue(FileTestUtils.getFileContent(tmp.getPath(), "UTF-8").startsWith("alpha"));
            FileTestUtils.assertNumberExpectedLines(tmp, 2);
            // The line "  beta  " matches "beta", so lines are compared trimmed.
            FileTestUtils.assertOutputFileHasLines(tmp, "alpha", "beta");
            FileTestUtils.assertOutputFileHasNotLines(tmp, "gamma");
            assertThrows(AssertionError.class, () -> FileTestUtils.assertOutputFileHasLines(tmp, "gamma"));
        } finally {
            FileTestUtils.deleteTmpFiles(List.of(tmp));
        }
        // deleteTmpFiles has removed the file.
        assertFalse(tmp.exists());
    }

    @Test
    void fileUrlsUtf8LinesAndAllExpectedLines(@TempDir Path dir) throws Exception {
        // A "file:" URL string is accepted, and the umlaut shows the content is read as UTF-8.
        String url = "file:" + Files.write(dir.resolve("utf.txt"), List.of("Grüße")).toAbsolutePath();
        assertTrue(FileTestUtils.checkFile(url, "Grüße"));
        assertTrue(FileTestUtils.getFileContent(url, "UTF-8").startsWith("Grüße"));

        File part = Files.write(dir.resolve("part.txt"), List.of("a")).toFile();
        File full = Files.write(dir.resolve("full.txt"), List.of("a", "b", "c")).toFile();
        // full holds every line of part; the other way round fails, since part lacks b and c.
        FileTestUtils.assertOutputFileContainsAllExpectedLines(full, part);
        assertThrows(AssertionError.class, () -> FileTestUtils.assertOutputFileContainsAllExpectedLines(part, full));
    }
}
