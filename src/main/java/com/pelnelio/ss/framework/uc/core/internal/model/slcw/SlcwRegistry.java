/*
 * Keeps workspaces in a list in registration order and answers each lookup with a linear scan that
 * returns the first match. Paths are compared only after they are made absolute and normalized. A
 * workspace file that is not yet known is validated, and only on success is a new workspace
 * created, registered and filled by the parser.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.pelnelio.java.utils.Result;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.meta.DefaultMetaPathResolver;
import com.pelnelio.ss.framework.uc.core.api.meta.ParseIssue;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.ISlcwRegistryMutable;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;
import com.pelnelio.ss.framework.uc.core.internal.api.parse.schema.slcw.SlcwParser;
import com.pelnelio.ss.framework.uc.core.internal.api.parse.schema.slcw.SlcwValidator;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public final class SlcwRegistry implements ISlcwRegistryMutable {

  /**
   * Duplicates are allowed; lookups return whichever was registered first.
   */
  private final List<IUcWorkspace> workspaces = new ArrayList<>();

  @Override
  public void register(IUcWorkspace workspace) {
    workspaces.add(workspace);
  }

  @Override
  public Result<IUcWorkspace, List<ParseIssue>> findOrParseFromWorkspaceFile(Path slcwFile,
      IUcFramework framework) throws IOException {
    // A workspace without a backing file yields an empty Optional, which never equals one holding
    // a path, so it is never returned here; w.slcw and sub/../w.slcw match the same entry.
    Optional<IUcWorkspace> known = find(w -> framework.equals(w.ucFramework())
        && w.backingFile().map(SlcwRegistry::normalize).equals(Optional.of(normalize(slcwFile))));
    if (known.isPresent()) {
      return Result.ok(known.get());
    }
    // Invalid files return their issues without creating or registering anything, and the
    // generation directory is left null.
    return SlcwValidator.parseAndValidate(slcwFile).mapResult(node -> SlcwParser.parse(node,
        UcWorkspace.createAndRegister(slcwFile, framework, this), slcwFile, null,
        DefaultMetaPathResolver.fromFile(slcwFile)));
  }

  @Override
  public Optional<IUcWorkspace> findHomeFor(Path slcp, IUcFramework framework) {
    return find(w -> framework.equals(w.ucFramework()) && holds(w, slcp));
  }

  @Override
  public Optional<IUcWorkspace> findHomeFor(Path slcp) {
    return find(w -> holds(w, slcp));
  }

  private Optional<IUcWorkspace> find(Predicate<IUcWorkspace> test) {
    return workspaces.stream().filter(test).findFirst();
  }

  private static boolean holds(IUcWorkspace workspace, Path slcp) {
    return workspace.projects().stream().anyMatch(p -> normalize(p.path()).equals(normalize(slcp)));
  }

  // Callers hand in paths as the user typed them.
  private static Path normalize(Path path) {
    return path.toAbsolutePath().normalize();
  }
}
