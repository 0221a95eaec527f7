/*
 * Accepts a file name only when TextMatch.match reports it matching the pattern given at
 * construction.
 */
package com.id.shared;

import java.io.File;
import java.io.FilenameFilter;

public class FileListFilter implements FilenameFilter {

  private String match = "";

  public FileListFilter(final String match) {
    this.match = match;
  }

// interface FilenameFilter
  public boolean accept(File dir, String fname) {
      return TextMatch.match(fname, match);
  }
  
} // class FileListFilter
