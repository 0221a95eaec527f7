/*
 * Checks RawData's conversion between bytes and upper-case hex text, its main method turning a hex
 * file into a binary one, and that writeByteArray leaves no file open.
 */
package com.id.shared.app;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RawDataTest {

    @TempDir
    Path dir;

    @Test
    void hexTextAndBytes() {
	RawData data = new RawData(new byte[] {0, 10, 127, -128, -1});
	// Each byte becomes two hex digits read as unsigned, so -128 is 80 and -1 is FF.
	assertEquals("000A7F80FF", data.toString());
	RawData back = new RawData();
	back.setAsString("000A7F80FF");
	assertArrayEquals(new byte[] {0, 10, 127, -128, -1}, back.get());
	assertEquals(5, back.getSize());
    }

    @Test
    void mainWritesTheBytesOfAHexFile() throws Exception {
	Path in = dir.resolve("in.hex");
	Path out = dir.resolve("out.bin");
	Files.writeString(in, "CAFE00");
	RawData.main(new String[] {in.toString(), out.toString()});
	assertArrayEquals(new byte[] {(byte) 0xCA, (byte) 0xFE, 0}, Files.readAllBytes(out));
    }

    @Test
    void writeByteArrayClosesItsFile() throws Exception {
	// On Linux each open descriptor of the process is a link under /proc/self/fd; elsewhere the
	// test is skipped.
	Path fds = Paths.get("/proc/self/fd");
	assumeTrue(Files.isDirectory(fds));
	// The real path is used so that it equals the link targets, which are resolved paths.
	Path out = dir.toRealPath().resolve("closed.bin");
	RawData.writeByteArray(out.toString(), new byte[] {1, 2});
	try (Stream<Path> open = Files.list(fds)) {
	    assertFalse(open.anyMatch(fd -> {
		try {
		    return Files.readSymbolicLink(fd).equals(out);
		} catch (Exception e) {
		    return false;
		}
	    }));
	}
	assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(out));
    }
}
