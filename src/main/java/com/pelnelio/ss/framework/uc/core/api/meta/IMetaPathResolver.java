/*
 * Turns a path string written in a file into a Path.
 */
package com.pelnelio.ss.framework.uc.core.api.meta;

import java.nio.file.Path;

public interface IMetaPathResolver {

  Path resolve(String path);
}
