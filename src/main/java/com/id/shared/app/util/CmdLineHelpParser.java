/*
 * Extends the jargs command-line parser with a list of preformatted help lines, one for each
 * option passed through addHelp. printUsage writes these lines to standard error after a usage
 * header.
 */
package com.id.shared.app.util;

import jargs.gnu.CmdLineParser;

import java.util.ArrayList;
import java.util.List;

public class CmdLineHelpParser extends CmdLineParser {

    List<String> optionHelpStrings = new ArrayList<String>();
    String progname = "prog";
    
    public CmdLineHelpParser() {
	this.progname = "prog";
    }
    
    public CmdLineHelpParser(String progname) {
	this.progname = progname;
    }

    public Option addHelp(Option option, String helpString) {
	String optionFormDescription;

	// An option with a short form shows both forms, as " -x/--name", padded to 30 columns before
	// the colon and the help text.
	if (option.shortForm() != null)
	    optionFormDescription = String.format("%-30s: %s", " -" + option.shortForm() + "/--" + option.longForm(),
		    helpString);
	else
	    optionFormDescription = String.format("%-30s: %s", " --" + option.longForm(), helpString);

	optionHelpStrings.add(optionFormDescription);

	return option;
    }

    public void printUsage() {

	System.err.println("usage: " + progname + " [options]");

	for (String optionHelpString : optionHelpStrings)
	    System.err.println(optionHelpString);

    }
}
