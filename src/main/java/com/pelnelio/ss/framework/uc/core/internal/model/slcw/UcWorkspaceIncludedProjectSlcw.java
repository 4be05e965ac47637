/*
 * Serialisable form of an included project under the keys id, path and output. Null fields are
 * left out, and the path is made relative to the save folder, so /w/app.slcp saved in /w is
 * written as app.slcp.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspaceIncludedProject;

import java.nio.file.Path;

@JsonInclude(JsonInclude.Include.NON_NULL)
public record UcWorkspaceIncludedProjectSlcw(
    @JsonProperty("id") String id,
    @JsonProperty("path") String path,
    @JsonProperty("output") String output) {

  public UcWorkspaceIncludedProjectSlcw(IUcWorkspaceIncludedProject project, Path saveFolder) {
    this(project.id(), saveFolder.relativize(project.path()).toString(), project.output());
  }
}
