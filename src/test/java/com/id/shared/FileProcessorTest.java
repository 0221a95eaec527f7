/*
 * Checks FileProcessor through main and through its setters. It covers one output file per input,
 * expanded archives, the usage text on missing input or bad configuration, and clean with a
 * relative outputFile. It also covers where archive contents are written and how split output is
 * packed back into an archive. Each test works in its own temporary folder.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileProcessorTest {

	@TempDir
	Path tmp;

	@AfterEach
	void clearProperties() {
		// Options given as -D arguments end up as system properties, so they are cleared after
		// every test to keep the tests independent.
		for (String p : new String[] {"outputDir", "outputFile", "clean", "expandArchives"}) {
			System.clearProperty(p);
		}
	}

	/**
	 * Swaps System.err for a buffer while r runs and restores it in finally, then returns what was
	 * written.
	 */
	private static String usageOf(Runnable r) {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setErr(err);
		}
		return buf.toString();
	}

	private File write(String name, String content) throws Exception {
		File f = tmp.resolve(name).toFile();
		// Parent folders are created so that names such as "in/a.txt" work.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), content);
		return f;
	}

	/** One output per input file, a zip with a short name expanded into its entries, the usage without input. */
	@Test
	void mainWritesOneOutputPerInput() throws Exception {
		File a = write("in/a.txt", "alpha");
		File b = write("in/b.txt", "beta");
		File out = tmp.resolve("out").toFile();
		// Each output keeps its input's name inside outputDir.
		FileProcessor.main(new String[] {"-DoutputDir=" + out, a.getPath(), b.getPath()});
		assertEquals("alpha", Files.readString(new File(out, "a.txt").toPath()));
		assertEquals("beta", Files.readString(new File(out, "b.txt").toPath()));

		File zip = tmp.resolve("db.zip").toFile();
		FileUtils.zipFile(zip, a);
		File zout = tmp.resolve("zout").toFile();
		// -DexpandArchives without a value turns the option on, so the zip's entry a.txt is
		// written into zout.
		FileProcessor.main(new String[] {"-DoutputDir=" + zout, "-DexpandArchives", zip.getPath()});
		assertEquals("alpha", Files.readString(new File(zout, "a.txt").toPath()));

		// With no input files, main prints the usage, which contains "FILE...".
		assertTrue(usageOf(() -> FileProcessor.main(new String[0])).contains("FILE..."));
	}

	/** A configuration error prints the usage instead of throwing. */
	@Test
	void configurationErrorPrintsUsage() {
		int[] rc = new int[1];
		// Null arguments make main() return 1 and print the usage with the outputDir option.
		String usage = usageOf(() -> rc[0] = new FileProcessor(null).main());
		assertEquals(1, rc[0]);
		assertTrue(usage.contains("-DoutputDir=OUTPUTDIR"), usage);
	}

	/** clean with a relative outputFile and no outputDir removes the output beside the input only. */
	@Test
	void cleanRemovesOutputBesideInputOnly() throws Exception {
		// The nanoTime suffix makes a name that no earlier file in the working directory has.
		String name = "fp-clean-" + System.nanoTime() + ".out";
		// A file of the same name in the working directory, which clean must leave alone.
		File unrelated = new File(name).getAbsoluteFile();
		File input = write("in/a.txt", "alpha");
		File oldOutput = write("in/" + name, "old");
		Files.writeString(unrelated.toPath(), "keep");
		try {
			FileProcessor fp = new FileProcessor(new String[] {"-Dclean", "-DoutputFile=" + name, input.getPath()});
			fp.configure();
			// configure reads the arguments, and init does the clean.
			fp.init();
			assertTrue(unrelated.exists());
			assertFalse(oldOutput.exists());
		} finally {
			// This file lies outside the temporary folder, so it is deleted here.
			unrelated.delete();
		}
	}

	/** An archive's contents without outputDir land beside the archive, in both modes, not in its deleted temporary folder. */
	@Test
	void expandedArchiveWithoutOutputDirWritesBesideArchive() throws Exception {
		File zip = tmp.resolve("z/db.zip").toFile();
		zip.getParentFile().mkdirs();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entry : new String[] {"a.txt", "d/x.txt"}) {
				zos.putNextEntry(new ZipEntry(entry));
				zos.write("alpha".getBytes());
			}
		}
		// Runs once without split and once with it, both without outputDir.
		for (boolean split : new boolean[] {false, true}) {
			FileProcessor fp = new FileProcessor(new String[] {zip.getPath()});
			fp.setExpandArchives(true);
			fp.setRecursive(true);
			fp.setSplit(split);
			fp.run();
		}
		assertEquals("alpha", Files.readString(tmp.resolve("z/a.out.txt")));
		// The nested entry d/x.txt lands flat beside the archive, without its d folder.
		assertEquals("alpha", Files.readString(tmp.resolve("z/x-1.out.txt")));
	}

	/** Split output of an archive's contents is packed into the re-created archive. */
	@Test
	void createArchivesInSplitModePacksSplitOutput() throws Exception {
		File zip = tmp.resolve("z/db.zip").toFile();
		zip.getParentFile().mkdirs();
		FileUtils.zipFile(zip, write("in/a.txt", "alpha"));
		FileProcessor fp = new FileProcessor(new String[] {zip.getPath()});
		fp.setExpandArchives(true);
		fp.setCreateArchives(true);
		fp.setSplit(true);
		fp.run();
		try (ZipFile z = new ZipFile(zip)) {
			// The split output a-1.out.txt is an entry of the re-created db.zip.
			assertEquals("alpha", new String(z.getInputStream(z.getEntry("a-1.out.txt")).readAllBytes()));
		}
	}

	/** createArchives with an input in a folder named In but no archive runs without a NullPointerException. */
	@Test
	void createArchivesWithPlainInputInFolderIn() throws Exception {
		// The input sits in a folder named In but is not an archive.
		FileProcessor fp = new FileProcessor(new String[] {write("In/a.txt", "alpha").getPath()});
		fp.setCreateArchives(true);
		fp.setOutputDir(tmp.resolve("out").toFile());
		fp.run();
		assertEquals("alpha", Files.readString(tmp.resolve("out/a.txt")));
	}
}
