/*
 * Read view of a workspace: a stable id, its framework, name, quality and description, the
 * included projects with a primary one and lookup by id, an optional post-build script, generation
 * folder and backing file, the registry it belongs to, and a snapshot of its current values.
 */
package com.pelnelio.ss.framework.uc.core.api.model.slcw;

import com.google.common.collect.ImmutableList;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.comp.ComponentQuality;
import com.pelnelio.ss.framework.uc.core.api.model.IPostBuildScript;

import java.nio.file.Path;
import java.util.Optional;

public interface IUcWorkspace {

  String id();

  IUcFramework ucFramework();

  String name();

  ComponentQuality quality();

  String description();

  ImmutableList<IUcWorkspaceIncludedProject> projects();

  IUcWorkspaceIncludedProject primaryProject();

  Optional<IPostBuildScript> postBuildScript();

  Optional<Path> generationDirectory();

  Optional<IUcWorkspaceIncludedProject> projectById(String id);

  Optional<Path> backingFile();

  ISlcwRegistry slcwRegistry();

  IUcWorkspace snapshot();
}
