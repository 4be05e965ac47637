/*
 * Lets workspaces be added to a registry, and reads an slcw file into a workspace unless one for
 * that file is already known, giving either the workspace or the parse issues found.
 */
package com.pelnelio.ss.framework.uc.core.api.model.slcw;

import com.pelnelio.java.utils.Result;
import com.pelnelio.ss.framework.uc.core.api.IUcFramework;
import com.pelnelio.ss.framework.uc.core.api.meta.ParseIssue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

public interface ISlcwRegistryMutable extends ISlcwRegistry {

  void register(IUcWorkspace workspace);

  Result<IUcWorkspace, List<ParseIssue>> findOrParseFromWorkspaceFile(Path slcwFile, IUcFramework framework)
      throws IOException;
}
