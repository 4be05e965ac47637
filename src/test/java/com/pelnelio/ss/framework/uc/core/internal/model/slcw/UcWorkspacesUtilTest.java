/*
 * Exercises workspace creation, loading, snapshots, YAML round trips and context connection
 * against files in a temporary folder. Each test gets a fresh registry and framework object. The
 * context helper maps a base name to that folder's files of each kind, or to no file when the name
 * is null.
 */
package com.pelnelio.ss.framework.uc.core.internal.model.slcw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.pelnelio.ss.framework.uc.core.api.IUcBackingStore;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.meta.ParseIssue;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UcWorkspacesUtilTest {

  /**
   * A sample that uses each allowed top-level, project and post_build key once.
   */
  private static final String BLINKY = "label: Blinky\nquality: beta\ndescription: Blinks\n"
      + "project:\n- id: app\n  path: app.slcp\n  output: out\npost_build:\n  path: post.sh\n";

  @TempDir
  Path dir;

  private final IUcFramework framework = new IUcFramework() {};

  private final SlcwRegistry registry = new SlcwRegistry();

  private Path write(String name, String text) throws IOException {
    return Files.writeString(dir.resolve(name), text);
  }

  private IUcBackingStore context(String name) {
    return new IUcBackingStore() {
      @Override
      public File file() {
        return file("slci");
      }

      @Override
      public File file(String kind) {
        // A null name models a context with no file at all.
        return name == null ? null : dir.resolve(name + "." + kind).toFile();
      }
    };
  }

  private IUcWorkspace connect(String name) {
    return UcWorkspacesUtil.contextConnectWorkspace(context(name), framework, registry);
  }

  private String yaml(IUcWorkspace workspace) throws IOException {
    return new YAMLMapper().writeValueAsString(new UcWorkspaceSlcw(workspace, dir));
  }

  @Test
  void createEmptyWorkspaceHoldsTheContextsSlcp() {
    IUcWorkspace workspace = UcWorkspacesUtil.createEmptyWorkspace(context("a"), framework, registry);
    var main = workspace.primaryProject();
    // Context a should give one project main at a.slcp with output emptyWorkspaceOutput, backing
    // file a.slcw and the folder as generation directory.
    assertEquals(List.of("main", dir.resolve("a.slcp"), "emptyWorkspaceOutput", dir.resolve("a.slcw"), dir),
        List.of(main.id(), main.path(), main.output(), workspace.backingFile().get(),
            workspace.generationDirectory().get()));
    // The new workspace is registered, so its slcp leads back to the same object.
    assertSame(workspace, registry.findHomeFor(main.path(), framework).get());

    IUcWorkspace noFile = UcWorkspacesUtil.createEmptyWorkspace(context(null), framework, registry);
    assertTrue(noFile.backingFile().isEmpty() && noFile.projects().isEmpty());
  }

  @Test
  void snapshotKeepsTheValuesOfItsMoment() {
    UcWorkspace workspace = UcWorkspace.createUnconnected(null, framework);
    workspace.setName("w");
    // Each per-project commit returns the modifier, so the chain ends with the modifier's own
    // commit publishing a and b.
    workspace.modifyProjects().newProject("a", dir).commit().newProject("b", dir).commit().commit();
    IUcWorkspace snapshot = workspace.snapshot();
    // Added after the snapshot, so the snapshot must still list only a and b while staying equal
    // to the live workspace.
    workspace.modifyProjects().newProject("c", dir).commit().commit();

    assertEquals(snapshot, workspace);
    assertEquals(workspace.hashCode(), snapshot.hashCode());
    assertEquals(List.of("w", workspace.id()), List.of(snapshot.name(), snapshot.id()));
    assertEquals(workspace.projects().subList(0, 2), snapshot.projects());
    assertTrue(snapshot.projectById("b").isPresent() && snapshot.projectById("c").isEmpty());
  }

  @Test
  void slcwYamlWritesTheWorkspaceAndReadsBack() throws IOException {
    UcWorkspace workspace = (UcWorkspace) UcWorkspacesUtil.loadWorkspace(framework, registry, write("w.slcw", BLINKY));
    // Clearing the description checks that null fields are left out of the written YAML.
    workspace.setDescription(null);
    String yaml = yaml(workspace);
    assertEquals("---\nlabel: \"Blinky\"\nquality: \"beta\"\nproject:\n- id: \"app\"\n  path: \"app.slcp\"\n"
        + "  output: \"out\"\npost_build:\n  path: \"post.sh\"\n", yaml);
    // Rereading the written text and writing it again must give the same text.
    assertEquals(yaml, yaml(UcWorkspacesUtil.unconnectedWorkspace(framework, write("copy.slcw", yaml))
        .unwrapOrThrow(AssertionError::new)));
  }

  @Test
  void loadWorkspaceRegistersOnceAndJoinsTheIssues() throws IOException {
    IUcWorkspace workspace = UcWorkspacesUtil.loadWorkspace(framework, registry, write("w.slcw", BLINKY));
    assertEquals("Blinks", workspace.description());
    // The folder sub need not exist, since normalizing is textual; the same instance must come
    // back.
    assertSame(workspace, UcWorkspacesUtil.loadWorkspace(framework, registry, dir.resolve("sub/../w.slcw")));

    Path bad = write("bad.slcw", "colour: red\nproject:\n- id: b\n  path: b.slcp\n  size: 1\npost_build: {}\n");
    IOException e = assertThrows(IOException.class, () -> UcWorkspacesUtil.loadWorkspace(framework, registry, bad));
    // The four issues are joined with a comma and a space, in the validator's order: top level,
    // then projects, then post_build.
    assertEquals("bad key colour, missing label, bad key project size, missing post_build path", e.getMessage());
    // A rejected file leaves nothing registered for its projects.
    assertTrue(registry.findHomeFor(dir.resolve("b.slcp")).isEmpty());
  }

  @Test
  void unconnectedWorkspaceRegistersNothing() throws IOException {
    assertNull(UcWorkspacesUtil.unconnectedWorkspace(framework, write("w.slcw", BLINKY))
        .unwrapOrThrow(AssertionError::new).slcwRegistry());
    // An empty project list with no label gives exactly one issue.
    assertEquals(List.of(new ParseIssue("missing label")),
        UcWorkspacesUtil.unconnectedWorkspace(framework, write("bad.slcw", "project: []\n")).error());
  }

  @Test
  void contextConnectWorkspaceWalksItsLookupOrder() throws IOException {
    write("one.slcw", "label: one\n");
    write("folder.slcw", "label: folder\nproject:\n- id: t\n  path: three.slcp\n");
    // Not an .slcw, so that only the supplied lookup finds it.
    Path lookup = write("lookup.txt", "label: lookup\nproject:\n- id: f\n  path: five.slcp\n");
    for (String slcp : List.of("three", "four", "five")) {
      write(slcp + ".slcp", "");
    }

    // Expected order: a .slcw named after the context (one), then a .slcw in the slcp's folder
    // listing it (three), then the supplied lookup (five), and otherwise a new workspace (four),
    // which a second connect finds again.
    assertEquals("one", connect("one").name());
    assertEquals("folder", connect("three").name());
    assertEquals("lookup", UcWorkspacesUtil.contextConnectWorkspace(context("five"), framework, registry,
        () -> List.of(lookup)).name());
    IUcWorkspace created = connect("four");
    assertSame(created, connect("four"));
  }
}
