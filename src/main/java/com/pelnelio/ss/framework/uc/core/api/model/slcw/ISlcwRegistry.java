/*
 * Finds the workspace whose projects include a given slcp path, optionally limited to one
 * framework.
 */
package com.pelnelio.ss.framework.uc.core.api.model.slcw;

import com.pelnelio.ss.framework.uc.core.api.IUcFramework;

import java.nio.file.Path;
import java.util.Optional;

public interface ISlcwRegistry {

  Optional<IUcWorkspace> findHomeFor(Path slcp, IUcFramework framework);

  Optional<IUcWorkspace> findHomeFor(Path slcp);
}
