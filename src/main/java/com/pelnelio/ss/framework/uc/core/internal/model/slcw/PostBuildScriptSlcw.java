/*
 * Serialisable form of a post-build script, its path stored relative to the save folder, so
 * /w/post.sh saved in /w becomes post.sh.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelnelio.ss.framework.uc.core.api.model.IPostBuildScript;

import java.nio.file.Path;

public record PostBuildScriptSlcw(@JsonProperty("path") String path) {

  public PostBuildScriptSlcw(IPostBuildScript script, Path saveFolder) {
    this(saveFolder.relativize(script.path()).toString());
  }
}
