/*
 * Checks InfoBlock trees: the bar-separated text form and its parsing, indented printing, searches
 * by type, source and text pattern, and cloning.
 */
package com.id.shared.app;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class InfoBlockTest {

    @Test
    void treeStringFormPrintAndSearch() {
	InfoBlock root = new InfoBlock(InfoBlock.TYPE_INFORMATION, InfoBlock.SUBTYPE_HINT, "src", "root", "t", null, null);
	InfoBlock warn = new InfoBlock(InfoBlock.TYPE_WARNING, InfoBlock.SUBTYPE_SEVERE_WARNING, "src", "disk full", "x", "open:/", "http://l");
	InfoBlock err = new InfoBlock(InfoBlock.TYPE_ERROR, InfoBlock.SUBTYPE_CRITICAL_ERROR, "db", "db down", "y", null, null);
	root.add(warn);
	// An equal copy parsed from warn's text is not added again, so root keeps one child.
	root.add(InfoBlock.fromString(warn.toString()));
	warn.add(err);
	assertEquals(1, root.getSubItems().size());

	assertEquals("1|4|src|disk full|x|open:/|http://l", warn.toString());
	assertEquals(warn, InfoBlock.fromString(warn.toString()));
	// Three fields are too few for a block, so parsing gives null.
	assertNull(InfoBlock.fromString("1|2|3"));

	assertEquals("> \n0|1|src|root|t|null|null\n  1|4|src|disk full|x|open:/|http://l\n    2|3|db|db down|y|null|null",
		root.printToString("> "));

	// Root's only direct child is a warning, so this search with the first flag false finds
	// nothing; with true, the next search reaches err one level deeper.
	assertNull(root.getFirstSubItem(false, InfoBlock.TYPE_ERROR, -1, null, (String) null));
	assertSame(err, root.getFirstSubItem(true, -1, -1, "db", "db.*"));
	List<InfoBlock> found = root.getMatchingSubItems(true, -1, -1, null, ".* (full|down)", null);
	assertEquals(List.of(warn, err), found);
	assertEquals(root.printToString(), root.clone().printToString());
    }
}
