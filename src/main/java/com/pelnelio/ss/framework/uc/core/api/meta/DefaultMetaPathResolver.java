package com.pelnelio.ss.framework.uc.core.api.meta;

import java.nio.file.Path;

public final class DefaultMetaPathResolver {

  /**
   * Resolves written paths against the folder of the file that holds them.
   */
  public static IMetaPathResolver fromFile(Path file) {
    Path folder = file.toAbsolutePath().getParent();
    return path -> folder.resolve(path).normalize();
  }
}
