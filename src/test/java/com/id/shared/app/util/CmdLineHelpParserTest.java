/*
 * Checks that CmdLineHelpParser, built on the jargs parser, parses options that were given help
 * text and prints a usage line plus one padded help line per option, in the order added.
 */
package com.id.shared.app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import jargs.gnu.CmdLineParser.Option;

class CmdLineHelpParserTest {

    @Test
    void helpLinesAndUsage() throws Exception {
	CmdLineHelpParser parser = new CmdLineHelpParser("tool");
	// addHelp returns the option it was given, so it can be kept for getOptionValue.
	Option file = parser.addHelp(parser.addStringOption('f', "file"), "input file");
	parser.addHelp(parser.addBooleanOption("verbose"), "talk more");
	parser.parse(new String[] {"-f", "x.txt"});
	assertEquals("x.txt", parser.getOptionValue(file));

	PrintStream old = System.err;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	// Usage goes to System.err, which is swapped for a buffer and restored afterwards.
	System.setErr(new PrintStream(buf, true));
	try {
	    parser.printUsage();
	} finally {
	    System.setErr(old);
	}
	String nl = System.lineSeparator();
	assertEquals("usage: tool [options]" + nl
		+ String.format("%-30s: input file", " -f/--file") + nl
		+ String.format("%-30s: talk more", " --verbose") + nl, buf.toString());
    }
}
