/*
 * Checks FileUtils and the file filters against a temporary folder. It covers copying and
 * deleting, searching with wildcards and extension lists, and file name helpers. It also covers
 * encoding detection, reading from files and from a local HTTP server, hex dumps, writability, zip
 * and unzip, tail, and cleaning folders.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.id.shared.io.FileExtFilter;
import com.sun.net.httpserver.HttpServer;

class FileUtilsTest {

	@TempDir
	Path tmp;

	private File write(String name, String content) throws Exception {
		File f = tmp.resolve(name).toFile();
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), content);
		return f;
	}

	private static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}

	/**
	 * File names only, as a set, because listing order is not fixed.
	 */
	private static Set<String> names(File[] files) {
		return Arrays.stream(files).map(File::getName).collect(Collectors.toSet());
	}

	private static List<String> list(Iterator<String> it) {
		List<String> l = new ArrayList<>();
		it.forEachRemaining(l::add);
		return l;
	}

	/** copy, copyEx, copyFolder, deleteFileEx, deleteFile. */
	@Test
	void copyAndDelete() throws Exception {
		File src = write("src/sub/a.txt", "alpha");
		File copy = tmp.resolve("c.txt").toFile();
		FileUtils.copy(src, copy);
		// true appends, so a copy followed by an appending copy gives "alphaalpha".
		FileUtils.copy(src, copy, true);
		assertEquals("alphaalpha", read(copy));
		File ex = tmp.resolve("new/dir/x.txt").toFile();
		// copyEx creates the missing parent folders new/dir.
		FileUtils.copyEx(src, ex);
		assertEquals("alpha", read(ex));
		File dest = tmp.resolve("dest").toFile();
		FileUtils.copyFolder(tmp.resolve("src").toFile(), dest);
		assertEquals("alpha", read(new File(dest, "sub/a.txt")));
		// false empties dest but keeps the folder itself.
		assertTrue(FileUtils.deleteFileEx(dest, false));
		assertEquals(0, dest.list().length);
		// true removes the folder together with its contents.
		assertTrue(FileUtils.deleteFile(tmp.resolve("new").toFile(), true));
		assertFalse(tmp.resolve("new").toFile().exists());
	}

	/** searchFiles, getLatestSubDirectory, FileListFilter, FileExtFilter. */
	@Test
	void searchAndFilters() throws Exception {
		File dir = tmp.toFile();
		write("a.txt", "");
		write("b.xml", "");
		File older = tmp.resolve("older").toFile(), newer = tmp.resolve("newer").toFile();
		older.mkdir();
		newer.mkdir();
		older.setLastModified(1_000_000L);
		// Explicit times make newer the latest subfolder.
		newer.setLastModified(2_000_000L);
		// The folders older and newer do not match "*.txt".
		assertEquals(Set.of("a.txt"), names(FileUtils.searchFiles(dir, "*.txt")));
		// "?" stands for one character, and "?.XML" matches b.xml, so the match ignores case.
		assertEquals(Set.of("b.xml"), names(dir.listFiles(new FileListFilter("?.XML"))));
		// Extensions are separated by a tab.
		assertEquals(Set.of("a.txt", "b.xml"), names(dir.listFiles(new FileExtFilter("txt\txml"))));
		// With true, folders are accepted as well, and "TXT" matches "a.txt".
		assertEquals(Set.of("a.txt", "older", "newer"), names(dir.listFiles(new FileExtFilter("TXT", true))));
		assertEquals(newer, FileUtils.getLatestSubDirectory(dir));
	}

	/** getExtension, getNameRoot, withExtension, asRelativeFile, optFile, optDirectory. */
	@Test
	void fileNames() {
		// Only the part after the last dot counts.
		assertEquals("gz", FileUtils.getExtension(new File("a.tar.gz")));
		// A name without a dot has no extension and gives null.
		assertNull(FileUtils.getExtension("README"));
		assertEquals("a.tar", FileUtils.getNameRoot("a.tar.gz"));
		// The extension may be given with its dot, as here, or without it, as at 989.
		assertEquals(new File("dir/a.txt"), FileUtils.withExtension(new File("dir/a.xml"), ".txt"));
		File base = tmp.toFile();
		assertEquals(new File("x/y.txt"), FileUtils.asRelativeFile(new File(base, "x/y.txt"), base));
		assertNull(FileUtils.optFile(null));
		assertEquals(base, FileUtils.optDirectory(base.getPath()));
		// For a missing file, optDirectory gives the folder that would hold it.
		assertEquals(base, FileUtils.optDirectory(new File(base, "missing.txt").getPath()));
	}

	/** writeStringToFile, detectEncoding, fileContent, urlContent, countLines, hexDump, isWritable. */
	@Test
	void readAndWrite() throws Exception {
		File f = tmp.resolve("u.txt").toFile();
		// false overwrites the file, and true in the next call appends.
		FileUtils.writeStringToFile(f, "grüß\n", "UTF-8", false);
		FileUtils.writeStringToFile(f, "zwei\n", true);
		assertEquals(StandardCharsets.UTF_8, FileUtils.detectEncoding(f));
		// A null encoding makes fileContent detect it, as with detectEncoding above.
		assertEquals("grüß\nzwei\n", FileUtils.fileContent(f, null));
		assertTrue(FileUtils.urlContent(f.toURI().toURL()).endsWith("zwei\n"));
		assertEquals(2, FileUtils.countLines(f));
		StringWriter sw = new StringWriter();
		FileUtils.hexDump("AB", 4, new PrintWriter(sw));
		// Each char is four hex digits and a space. Width 4 with two chars leaves two empty
		// columns of five spaces, 10 in all, before "; AB".
		assertTrue(sw.toString().startsWith("0041 0042 " + " ".repeat(10) + "; AB"), sw.toString());
		assertTrue(FileUtils.isWritable(tmp.toFile()));
		// A file that does not exist yet counts as writable.
		assertTrue(FileUtils.isWritable(tmp.resolve("new.txt").toFile()));
	}

	/** zipFile, createTempDir, unzip. */
	@Test
	void zipAndUnzip() throws Exception {
		File zip = tmp.resolve("ab.zip").toFile();
		FileUtils.zipFile(zip, write("a.txt", "alpha"), write("b.txt", "beta"));
		// createTempDir is outside tmp, so it is deleted in finally.
		File out = FileUtils.createTempDir("unzipTest");
		try {
			assertTrue(out.isDirectory());
			FileUtils.unzip(zip, out);
			assertEquals("alpha", read(new File(out, "a.txt")));
			assertEquals("beta", read(new File(out, "b.txt")));
		} finally {
			FileUtils.deleteFile(out, true);
		}
	}

	/** zipFile reports a missing source file instead of claiming a complete archive. */
	@Test
	void zipFileReportsMissingSource() throws Exception {
		assertTrue(FileUtils.zipFile(tmp.resolve("ok.zip").toFile(), write("a.txt", "alpha")));
		// A missing source makes zipFile return false.
		assertFalse(FileUtils.zipFile(tmp.resolve("bad.zip").toFile(), tmp.resolve("missing.txt").toFile()));
	}

	/** tail gives the last lines, decoded, without line ends. */
	@Test
	void tailGivesLastLines() throws Exception {
		File f = tmp.resolve("t.txt").toFile();
		Files.write(f.toPath(), "eins\r\nzwei\r\ndrü\r\n".getBytes(StandardCharsets.UTF_8));
		// The CRLF line ends are stripped, and "drü" is decoded as UTF-8.
		assertEquals(List.of("zwei", "drü"), list(FileUtils.tail(f.getPath(), 2, "UTF-8")));
	}

	/** A dot in a directory name is not taken for the extension. */
	@Test
	void withExtensionKeepsDottedDirectory() {
		assertEquals(new File("dir.v1/file.txt"), FileUtils.withExtension(new File("dir.v1/file"), "txt"));
	}

	/** Path elements are compared; "." is the working directory. */
	@Test
	void asRelativeFileComparesPathElements() {
		// "/a/bc" shares the text prefix "/a/b" but is not under it.
		assertNull(FileUtils.asRelativeFile(new File("/a/bc"), new File("/a/b")));
		assertEquals(new File("x.txt"), FileUtils.asRelativeFile(new File(FileUtils.USER_DIR, "x.txt"), new File(".")));
	}

	/** isWritable leaves an existing file's content alone. */
	@Test
	void isWritableKeepsContent() throws Exception {
		File f = write("keep.txt", "content");
		assertTrue(FileUtils.isWritable(f));
		assertEquals("content", read(f));
	}

	/** copyEx to a bare file name copies into the working directory. */
	@Test
	void copyExToBareName() throws Exception {
		// A bare name has no parent folder, and the nanoTime suffix keeps it unique.
		File bare = new File("copyEx-" + System.nanoTime() + ".txt");
		try {
			FileUtils.copyEx(write("s.txt", "alpha"), bare);
			assertEquals("alpha", read(bare));
		} finally {
			bare.delete();
		}
	}

	/** unzip creates folders for directory entries, nested entries and a missing outputDir parent. */
	@Test
	void unzipCreatesFolders() throws Exception {
		File zip = tmp.resolve("d.zip").toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			// A directory entry without data. The nested entry below has no entry of its own for
			// d/e.
			zos.putNextEntry(new ZipEntry("d/"));
			zos.putNextEntry(new ZipEntry("d/e/x.txt"));
			zos.write("x".getBytes());
			zos.putNextEntry(new ZipEntry("y.txt"));
			zos.write("y".getBytes());
		}
		// Neither out nor its parent "missing" exists yet.
		File out = tmp.resolve("missing/out").toFile();
		FileUtils.unzip(zip, out);
		assertEquals("x", read(new File(out, "d/e/x.txt")));
		assertEquals("y", read(new File(out, "y.txt")));
	}

	/** urlContent decodes with the Content-Type charset, not the Content-Encoding. */
	@Test
	void urlContentUsesContentTypeCharset() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/latin", ex -> {
			// ISO-8859-1 bytes: decoding them as UTF-8 would garble ü and ß.
			byte[] body = "grüß".getBytes(StandardCharsets.ISO_8859_1);
			ex.getResponseHeaders().add("Content-Type", "text/plain; charset=ISO-8859-1");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.createContext("/plain", ex -> {
			byte[] body = "plain".getBytes(StandardCharsets.US_ASCII);
			ex.getResponseHeaders().add("Content-Type", "text/plain");
			// "identity" is a Content-Encoding value, not a charset.
			ex.getResponseHeaders().add("Content-Encoding", "identity");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("grüß", FileUtils.urlContent(new URL(base + "/latin")));
			assertEquals("plain", FileUtils.urlContent(new URL(base + "/plain")));
		} finally {
			// stop(0) stops the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** tail of a file without a final newline. */
	@Test
	void tailWithoutFinalNewline() throws Exception {
		File f = write("t.txt", "a\nb\nc");
		// The last line counts even without a line end.
		assertEquals(List.of("b", "c"), list(FileUtils.tail(f.getPath(), 2)));
	}

	/** cleanDirectory leaves the folder empty, subfolders included. */
	@Test
	void cleanDirectoryRemovesSubfolders() throws Exception {
		write("c/sub/x.txt", "x");
		write("c/sub2/y.txt", "y");
		write("c/z.txt", "z");
		File dir = tmp.resolve("c").toFile();
		assertTrue(FileUtils.cleanDirectory(dir));
		assertEquals(0, dir.list().length);
	}

	/** A recursive search enters every subfolder; the pattern selects the files. */
	@Test
	void recursiveSearchEntersSubfolders() throws Exception {
		write("a.txt", "");
		write("sub/b.txt", "");
		write("sub/c.xml", "");
		// true enters sub, where b.txt matches and c.xml does not.
		assertEquals(Set.of("a.txt", "b.txt"), names(FileUtils.searchFiles(tmp.toFile(), "*.txt", true)));
	}
}
