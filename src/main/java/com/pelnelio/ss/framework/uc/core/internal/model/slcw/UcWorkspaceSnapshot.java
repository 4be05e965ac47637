/*
 * Holds an immutable, point-in-time copy of a workspace's values behind the IUcWorkspace
 * interface. Every accessor returns a field set once in the constructor. Nullable values
 * (post-build script, generation directory, backing file) come back wrapped in Optional. Projects
 * are kept twice: as an ordered list for iteration and as an id-keyed map for lookup. Equality and
 * hashing delegate to the parent workspace the snapshot was taken from.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.comp.ComponentQuality;
import com.pelnelio.ss.framework.uc.core.api.model.IPostBuildScript;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.ISlcwRegistry;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspaceIncludedProject;

import java.nio.file.Path;
import java.util.Optional;

public final class UcWorkspaceSnapshot implements IUcWorkspace {

  private final IUcWorkspace parent;
  private final IUcFramework framework;
  private final String id;
  private final String name;
  private final ComponentQuality quality;
  private final String description;
  private final IPostBuildScript script;
  private final ImmutableMap<String, IUcWorkspaceIncludedProject> idToProject;
  private final ImmutableList<IUcWorkspaceIncludedProject> projectsInOrder;
  private final IUcWorkspaceIncludedProject primaryProject;
  private final Path backingFile;
  private final Path generationDirectory;
  private final ISlcwRegistry registry;

  /**
   * The ordered list and the id map arrive separately, and nothing here checks that they hold the
   * same projects, so the caller must build them consistently.
   */
  public UcWorkspaceSnapshot(IUcWorkspace parent, IUcFramework framework, String name, String id,
      ComponentQuality quality, String description, ImmutableList<IUcWorkspaceIncludedProject> projects,
      ImmutableMap<String, IUcWorkspaceIncludedProject> projectsMap, IUcWorkspaceIncludedProject primary,
      IPostBuildScript script, Path backingFile, Path generationDirectory, ISlcwRegistry registry) {

    this.parent = parent;
    this.framework = framework;
    this.name = name;
    this.id = id;

    this.quality = quality;
    this.description = description;
    this.script = script;
    this.projectsInOrder = projects;
    this.idToProject = projectsMap;

    this.primaryProject = primary;

    this.backingFile = backingFile;
    this.generationDirectory = generationDirectory;
    this.registry = registry;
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
  public ComponentQuality quality() {
    return quality;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public ImmutableList<IUcWorkspaceIncludedProject> projects() {
    return projectsInOrder;
  }

  @Override
  public IUcWorkspaceIncludedProject primaryProject() {
    return primaryProject;
  }

  @Override
  public Optional<IPostBuildScript> postBuildScript() {
    // A workspace without a post-build script was given a null script, which surfaces here as an
    // empty Optional.
    return Optional.ofNullable(script);
  }

  @Override
  public Optional<Path> generationDirectory() {
    return Optional.ofNullable(generationDirectory);
  }

  @Override
  public Optional<IUcWorkspaceIncludedProject> projectById(String id) {
    // An id missing from the map gives an empty Optional rather than an exception.
    return Optional.ofNullable(idToProject.get(id));
  }

  @Override
  public Optional<Path> backingFile() {
    return Optional.ofNullable(backingFile);
  }

  @Override
  public ISlcwRegistry slcwRegistry() {
    return registry;
  }

  /**
   * A snapshot is already frozen, so asking for another one returns the same instance.
   */
  @Override
  public IUcWorkspace snapshot() {
    return this;
  }

  /**
   * Comparison is decided entirely by the parent's equals, so a snapshot compares like the
   * workspace it was taken from.
   */
  @Override
  public boolean equals(Object obj) {
    return parent.equals(obj);
  }

  /**
   * Uses the parent's hash so that it stays in line with the delegated equals.
   */
  @Override
  public int hashCode() {
    return parent.hashCode();
  }
}
