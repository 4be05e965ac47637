/*
 * Fills a workspace from an slcw tree that has already passed validation. The tree is bound to the
 * slcw record and the scalar fields are copied. Each listed project is then appended with its path
 * resolved by the given resolver, the post-build script is attached, and the workspace passed in
 * is returned.
 */
package com.pelnelio.ss.framework.uc.core.internal.api.parse.schema.slcw;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelnelio.ss.framework.uc.core.api.meta.IMetaPathResolver;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;
import com.pelnelio.ss.framework.uc.core.internal.model.slcw.IUcWorkspaceMutableParser;
import com.pelnelio.ss.framework.uc.core.internal.model.slcw.UcWorkspace;
import com.pelnelio.ss.framework.uc.core.internal.model.slcw.UcWorkspaceSlcw;

import java.nio.file.Path;

/**
 * Throws no checked exception, since it runs inside Result.mapResult.
 */
public final class SlcwParser {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  public static IUcWorkspace parse(JsonNode node, IUcWorkspaceMutableParser workspace, Path slcwFile,
      Path generationDirectory, IMetaPathResolver resolver) {
    // A tree that does not bind makes convertValue throw an unchecked IllegalArgumentException.
    UcWorkspaceSlcw slcw = MAPPER.convertValue(node, UcWorkspaceSlcw.class);
    workspace.setName(slcw.name());
    workspace.setQuality(slcw.quality());
    workspace.setDescription(slcw.description());
    workspace.setGenerationDirectory(generationDirectory);
    // Projects reach the workspace only at modifier.commit below; each per-project commit just
    // adds to the modifier's buffer.
    UcWorkspace.ProjectsModifier modifier = workspace.modifyProjects();
    if (slcw.projects() != null) {
      slcw.projects().forEach(p -> modifier.newProject(p.id(), resolver.resolve(p.path())).setOutput(p.output())
          .commit());
    }
    modifier.commit();
    if (slcw.postBuildScript() != null) {
      // Resolved once here, so the script always reports this one path; with a resolver based on
      // /w, post.sh becomes /w/post.sh.
      Path script = resolver.resolve(slcw.postBuildScript().path());
      workspace.setPostBuildScript(() -> script);
    }
    return workspace;
  }
}
