// Stand-in for the maker's utility library, which no registry serves: only the members this project calls.
package com.pelnelio.java.utils;

import java.io.File;
import java.nio.file.Path;

public final class FileUtils {

  public static Path toPathNullable(File file) {
    return file == null ? null : file.toPath();
  }

  public static File replaceFileExtension(File file, String extension) {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "." + extension);
  }
}
