/*
 * Holds a workspace's changeable state. Scalar fields are set directly, while the project list is
 * an immutable list that a modifier replaces whole on commit. The id, framework, backing file and
 * registry are set at construction, and snapshot captures the current values along with this
 * object.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.comp.ComponentQuality;
import com.pelnelio.ss.framework.uc.core.api.model.IPostBuildScript;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.ISlcwRegistry;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.ISlcwRegistryMutable;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspaceIncludedProject;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

/**
 * The live, changeable workspace; equality is Java's own, which its snapshots forward to.
 */
public final class UcWorkspace implements IUcWorkspaceMutableParser {

  /**
   * Each instance gets its own random id, even when two are created for the same file.
   */
  private final String id = UUID.randomUUID().toString();
  private final IUcFramework framework;
  private final Path backingFile;
  /**
   * Null for an unconnected workspace, and slcwRegistry then returns null.
   */
  private final ISlcwRegistry registry;
  private String name;
  private ComponentQuality quality;
  private String description;
  private IPostBuildScript script;
  private Path generationDirectory;
  /**
   * Starts empty and is never changed in place, only swapped, so a list handed out or captured by
   * a snapshot keeps its contents.
   */
  private ImmutableList<IUcWorkspaceIncludedProject> projects = ImmutableList.of();

  private UcWorkspace(Path backingFile, IUcFramework framework, ISlcwRegistry registry) {
    this.backingFile = backingFile;
    this.framework = framework;
    this.registry = registry;
  }

  /**
   * The workspace is registered before any field is set, so until the caller fills it the registry
   * can return it with no name or projects.
   */
  public static UcWorkspace createAndRegister(Path backingFile, IUcFramework framework,
      ISlcwRegistryMutable registry) {
    UcWorkspace workspace = new UcWorkspace(backingFile, framework, registry);
    registry.register(workspace);
    return workspace;
  }

  public static UcWorkspace createUnconnected(Path backingFile, IUcFramework framework) {
    return new UcWorkspace(backingFile, framework, null);
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public IUcFramework ucFramework() {
    return framework;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public ComponentQuality quality() {
    return quality;
  }

  @Override
  public void setQuality(ComponentQuality quality) {
    this.quality = quality;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public Optional<IPostBuildScript> postBuildScript() {
    return Optional.ofNullable(script);
  }

  @Override
  public void setPostBuildScript(IPostBuildScript script) {
    this.script = script;
  }

  @Override
  public Optional<Path> generationDirectory() {
    return Optional.ofNullable(generationDirectory);
  }

  @Override
  public void setGenerationDirectory(Path generationDirectory) {
    this.generationDirectory = generationDirectory;
  }

  @Override
  public ImmutableList<IUcWorkspaceIncludedProject> projects() {
    return projects;
  }

  @Override
  public IUcWorkspaceIncludedProject primaryProject() {
    // The first committed project is the primary one; with no projects this returns null, not an
    // exception.
    return projects.isEmpty() ? null : projects.get(0);
  }

  @Override
  public Optional<IUcWorkspaceIncludedProject> projectById(String id) {
    // Builds the map anew on each call, so every lookup costs a pass over the projects.
    return Optional.ofNullable(projectsById().get(id));
  }

  @Override
  public Optional<Path> backingFile() {
    return Optional.ofNullable(backingFile);
  }

  @Override
  public ISlcwRegistry slcwRegistry() {
    return registry;
  }

  @Override
  public IUcWorkspace snapshot() {
    // Fields are copied as they are now. Sharing the projects list works because commits replace
    // it rather than change it, so later additions stay out of the snapshot.
    return new UcWorkspaceSnapshot(this, framework, name, id, quality, description, projects, projectsById(),
        primaryProject(), script, backingFile, generationDirectory, registry);
  }

  // Of two projects with one id, the first wins.
  private ImmutableMap<String, IUcWorkspaceIncludedProject> projectsById() {
    return projects.stream().collect(ImmutableMap.toImmutableMap(
        IUcWorkspaceIncludedProject::id, p -> p, (first, second) -> first));
  }

  @Override
  public ProjectsModifier modifyProjects() {
    return new ProjectsModifier();
  }

  /**
   * Collects new projects in a builder; none of them is visible on the workspace until commit.
   */
  public final class ProjectsModifier {

    private final ImmutableList.Builder<IUcWorkspaceIncludedProject> added = ImmutableList.builder();

    public NewProject newProject(String id, Path slcp) {
      return new NewProject(new IncludedProject(id, slcp, null));
    }

    public void commit() {
      // Appends the buffer to the list current at commit time, so with [a] and buffered b and c
      // the result is [a, b, c]; each call appends the whole buffer again.
      projects = ImmutableList.<IUcWorkspaceIncludedProject>builder().addAll(projects).addAll(added.build()).build();
    }

    public final class NewProject {

      private IncludedProject project;

      private NewProject(IncludedProject project) {
        this.project = project;
      }

      public NewProject setOutput(String output) {
        project = new IncludedProject(project.id(), project.path(), output);
        return this;
      }

      /**
       * Buffers the project as it is now, so a later setOutput does not reach it, and returns the
       * outer modifier so that newProject calls chain.
       */
      public ProjectsModifier commit() {
        added.add(project);
        return ProjectsModifier.this;
      }
    }
  }

  private record IncludedProject(String id, Path path, String output) implements IUcWorkspaceIncludedProject {
  }
}
