/*
 * Command-line demo that builds a workspace for each argument and prints it as YAML. A name ending
 * in .slci is connected through a context, and any other name is loaded as a workspace file. One
 * registry and one framework object serve all arguments.
 */
package com.pelnelio.ss.framework.uc.core.example;

import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.pelnelio.java.utils.FileUtils;
import com.pelnelio.ss.framework.uc.core.api.IUcBackingStore;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.model.slcw.IUcWorkspace;
import com.pelnelio.ss.framework.uc.core.internal.model.slcw.SlcwRegistry;
import com.pelnelio.ss.framework.uc.core.internal.model.slcw.UcWorkspaceSlcw;
import com.pelnelio.ss.framework.uc.core.internal.model.slcw.UcWorkspacesUtil;

import java.io.File;
import java.io.IOException;

/**
 * Plays the caller: connects each .slci (its .slcp beside it) or loads each .slcw, and prints it.
 */
public final class WorkspaceExample {

  public static void main(String[] args) {
    IUcFramework framework = new IUcFramework() {};
    SlcwRegistry registry = new SlcwRegistry();
    for (String arg : args) {
      File file = new File(arg).getAbsoluteFile();
      // The context is bound to the absolute file, and file(kind) swaps its extension, so app.slci
      // with kind slcp gives app.slcp in the same folder.
      IUcBackingStore context = new IUcBackingStore() {
        @Override
        public File file() {
          return file;
        }

        @Override
        public File file(String kind) {
          return FileUtils.replaceFileExtension(file, kind);
        }
      };
      try {
        IUcWorkspace workspace = arg.endsWith(".slci")
            ? UcWorkspacesUtil.contextConnectWorkspace(context, framework, registry)
            : UcWorkspacesUtil.loadWorkspace(framework, registry, file.toPath());
        // Requires a backing file, whose folder becomes the base for the relative paths written
        // out.
        UcWorkspaceSlcw slcw = new UcWorkspaceSlcw(workspace, workspace.backingFile().get().getParent());
        System.out.println("# " + arg + "\n" + new YAMLMapper().writeValueAsString(slcw));
      } catch (IOException e) {
        // An I/O failure, including a rejected workspace file, is printed, and the loop goes on to
        // the next argument.
        System.out.println("# " + arg + ": " + e.getMessage());
      }
    }
  }
}
