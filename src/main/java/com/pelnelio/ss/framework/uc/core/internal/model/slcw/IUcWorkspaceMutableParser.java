/*
 * Extends the workspace view with setters and a project modifier, so a parser can fill in the
 * values read from a file; project changes go through the modifier rather than a setter.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.pelnelio.ss.framework.uc.core.api.comp.ComponentQuality;
import com.pelnelio.ss.framework.uc.core.api.model.IPostBuildScript;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;

import java.nio.file.Path;

public interface IUcWorkspaceMutableParser extends IUcWorkspace {

  void setName(String name);

  void setQuality(ComponentQuality quality);

  void setDescription(String description);

  void setPostBuildScript(IPostBuildScript script);

  void setGenerationDirectory(Path generationDirectory);

  UcWorkspace.ProjectsModifier modifyProjects();
}
