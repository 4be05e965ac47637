/*
 * Maps a workspace to and from its serialized form for Jackson. One constructor is bound to the
 * properties label, quality, description, project and post_build when reading. The other copies a
 * live IUcWorkspace and converts its projects and post-build script relative to a save folder. The
 * annotated getters write the same property names back out, and quality round-trips through its
 * YAML key.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelnelio.ss.framework.uc.core.api.comp.ComponentQuality;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Null fields, such as a missing quality or post-build script, are left out of the output
 * entirely.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class UcWorkspaceSlcw {

  private final String name;

  private final ComponentQuality quality;

  private final String description;

  private final List<UcWorkspaceIncludedProjectSlcw> projects;

  private final PostBuildScriptSlcw postBuildScript;

  public UcWorkspaceSlcw(
      @JsonProperty("label") String name,
      @JsonProperty("quality") String quality,
      @JsonProperty("description") String description,
      @JsonProperty("project") List<UcWorkspaceIncludedProjectSlcw> projects,
      @JsonProperty("post_build") PostBuildScriptSlcw postBuildScript) {
    this.name = name;
    // The raw quality string becomes an enum value here; the qualityStr getter turns it back into
    // its YAML key when writing.
    this.quality = ComponentQuality.resolve(quality);
    this.description = description;
    this.projects = projects;
    this.postBuildScript = postBuildScript;
  }

  public UcWorkspaceSlcw(IUcWorkspace wksp, Path saveFolder) {
    this.name = wksp.name();
    this.quality = wksp.quality();
    this.description = wksp.description();
    // Each included project is rebuilt relative to saveFolder, so the written paths depend on
    // where the file will be saved.
    this.projects = wksp.projects().stream()
        .map(p -> new UcWorkspaceIncludedProjectSlcw(p, saveFolder))
        .collect(Collectors.toList());
    // An absent script is stored as null rather than an Optional, so the NON_NULL rule drops
    // post_build from the output.
    this.postBuildScript = wksp.postBuildScript().map(p -> new PostBuildScriptSlcw(p, saveFolder) ).orElse(null);
  }

  @JsonProperty("label")
  public String name() {
    return name;
  }

  @JsonProperty("quality")
  public String qualityStr() {
    // A null quality stays null here, so no quality key is written.
    return quality == null ? null : quality.yamlKey();
  }

  /**
   * Jackson skips this getter because it has no property annotation; it exposes the resolved enum
   * to Java callers only.
   */
  public ComponentQuality quality() {
    return quality;
  }

  @JsonProperty("description")
  public String description() {
    return description;
  }

  @JsonProperty("project")
  public List<UcWorkspaceIncludedProjectSlcw> projects() {
    return projects;
  }

  @JsonProperty("post_build")
  public PostBuildScriptSlcw postBuildScript() {
    return postBuildScript;
  }
}
