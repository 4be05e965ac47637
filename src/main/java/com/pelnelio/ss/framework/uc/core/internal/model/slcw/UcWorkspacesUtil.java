/*
 * Finds or creates the workspace that a context backing store belongs to, and loads workspace
 * files through the mutable registry. contextConnectWorkspace first tries the .slcw file next to
 * the backing file. Otherwise it looks for an existing registry home for the context's SLCP file,
 * then parses every .slcw file in the same folder, then the paths from an optional lookup
 * supplier. When every step fails, it falls back to createEmptyWorkspace. Parse failures are
 * logged or turned into IOExceptions instead of stopping the search.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import com.pelnelio.java.utils.FileUtils;
import com.pelnelio.java.utils.Result;
import com.pelnelio.ss.framework.uc.core.api.IUcBackingStore;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.meta.DefaultMetaPathResolver;
import com.pelnelio.ss.framework.uc.core.api.meta.IMetaPathResolver;
import com.pelnelio.ss.framework.uc.core.api.meta.ParseIssue;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.ISlcwRegistryMutable;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;
import com.pelnelio.ss.framework.uc.core.internal.api.log.UcCoreLogger;
import com.pelnelio.ss.framework.uc.core.internal.api.parse.schema.slcw.SlcwParser;
import com.pelnelio.ss.framework.uc.core.internal.api.parse.schema.slcw.SlcwValidator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class UcWorkspacesUtil {

  public static IUcWorkspace createEmptyWorkspace(IUcBackingStore contextBacking, IUcFramework framework,
      ISlcwRegistryMutable registry) {
    // With no backing file this is null, and the workspace is registered without a workspace file.
    Path slcw = determineBackingSlcw(contextBacking);
    UcWorkspace emptyWorkspace = UcWorkspace.createAndRegister(slcw, framework, registry);
    Path slcp = FileUtils.toPathNullable(contextBacking.file(IUcBackingStore.SLCP));
    if (slcp != null) {
      // The empty workspace gets a single project with id "main" pointing at the context's SLCP
      // file, so that file still has a home.
      emptyWorkspace.modifyProjects().newProject("main", slcp).setOutput("emptyWorkspaceOutput").commit().commit();
      // Generated output goes next to the SLCP file, for example into /x when the SLCP file is
      // /x/a.slcp.
      emptyWorkspace.setGenerationDirectory(slcp.getParent());
    }
    return emptyWorkspace;
  }

  private static Path determineBackingSlcw(IUcBackingStore contextBacking) {
    File file = contextBacking.file();
    if (file == null) {
      return null;
    }
    return FileUtils.replaceFileExtension(file, "slcw").toPath();
  }

  public static Result<IUcWorkspace, List<ParseIssue>> unconnectedWorkspace(IUcFramework framework, Path slcwFile)
      throws IOException {
    // The validated tree is parsed only when validation succeeds; otherwise the validation issues
    // are returned as the error list.
    return SlcwValidator.parseAndValidate(slcwFile).mapResult((node) -> {
      IUcWorkspaceMutableParser workspace = UcWorkspace.createUnconnected(slcwFile, framework);
      // The resolver is built from the workspace file, so meta paths are resolved against that
      // file's location.
      IMetaPathResolver resolver = DefaultMetaPathResolver.fromFile(slcwFile);
      return SlcwParser.parse(node, workspace, slcwFile, null, resolver);
    });
  }

  public static IUcWorkspace contextConnectWorkspace(IUcBackingStore slciFile, IUcFramework framework,
      ISlcwRegistryMutable registry) {
    return contextConnectWorkspace(slciFile, framework, registry, null);
  }

  public static IUcWorkspace contextConnectWorkspace(IUcBackingStore slciFile, IUcFramework framework,
      ISlcwRegistryMutable registry, Supplier<Collection<Path>> slcwLookup) {
    // Without a backing file every lookup is skipped and the result is an empty workspace with no
    // workspace file.
    if (slciFile.file() != null) {
      // The workspace file is predicted by swapping the extension, for example proj.slci becomes
      // proj.slcw in the same folder.
      Path predictedSlcwFile = FileUtils.replaceFileExtension(slciFile.file(), "slcw").toPath();
      if (Files.isRegularFile(predictedSlcwFile)) {
        try {

          return loadWorkspace(framework, registry, predictedSlcwFile);

        } catch (IOException e) {
          // A predicted file that fails to load is logged, and control falls through to the
          // empty-workspace fallback; the SLCP lookups are not tried.
          UcCoreLogger.unifiedLogger().internalError(
              "Errors parsing workspace file " + predictedSlcwFile + ": " + e.getLocalizedMessage(), e);
        }
      } else {
        File slcpFile = slciFile.file(IUcBackingStore.SLCP);
        if (slcpFile != null && slcpFile.isFile()) {
          // A workspace already in the registry that contains this SLCP file is preferred, before
          // any files on disk are parsed.
          Optional<IUcWorkspace> home = registry.findHomeFor(slcpFile.toPath(), framework);
          if (home.isPresent()) {
            return home.get();
          }
          try {
            // Lists only the backing file's own folder, not subfolders; try-with-resources closes
            // the directory stream.
            try (Stream<Path> fileStream = Files.list(predictedSlcwFile.getParent())) {
              Collection<Path> slcwPaths = fileStream
                  .filter((p) -> p.getFileName().toString().endsWith(".slcw"))
                  .toList();
              home = lookupNewWorkspacePaths(registry, framework, slcpFile, slcwPaths);
              if(home.isPresent()) {
                return home.get();
              }
            }
          } catch (IOException e) {
            UcCoreLogger.unifiedLogger().internalError(
                "Errors looking up files in slcp parent folder " + predictedSlcwFile + ": " + e.getLocalizedMessage(),
                e);
          }
          // The caller-supplied paths are consulted last, and only when the folder scan found no
          // home.
          if (slcwLookup != null) {
            home = lookupNewWorkspacePaths(registry, framework, slcpFile, slcwLookup.get());
            if (home.isPresent()) {
              return home.get();
            }
          }
        }
      }
    }

    return UcWorkspacesUtil.createEmptyWorkspace(slciFile, framework, registry);
  }

  private static Optional<IUcWorkspace> lookupNewWorkspacePaths(ISlcwRegistryMutable registry,
      IUcFramework framework, File slcpFile, Collection<Path> slcwPaths) {
    // An empty collection skips both parsing and the second registry lookup.
    if (slcwPaths.isEmpty()) {
      return Optional.empty();
    }
    slcwPaths.forEach(slcwPath -> {
      try {
        // Parsing each file registers it, so the findHomeFor call below can see it; an IOException
        // from one file does not stop the remaining files.
        registry.findOrParseFromWorkspaceFile(slcwPath.normalize(), framework);
      } catch (IOException e) {
        // unreadable workspace files are skipped
      }
    });
    // Only looks the SLCP file up again in the registry; the parse results above are not inspected
    // directly.
    return registry.findHomeFor(slcpFile.toPath());
  }


  public static IUcWorkspace loadWorkspace(IUcFramework framework, ISlcwRegistryMutable registry, Path slcwFile)
      throws IOException {
    // All parse issues are joined into one exception message, for example issues "a" and "b" give
    // "a, b".
    return registry.findOrParseFromWorkspaceFile(slcwFile, framework).unwrapOrThrow(
        (issues) -> {
          return new IOException(issues.stream()
              .map(ParseIssue::message)
              .collect(Collectors.joining(", ")));
        });

  }
}
