/*
 * Gives the path of a script attached to a workspace.
 */
package com.pelnelio.ss.framework.uc.core.api.model;

import java.nio.file.Path;

public interface IPostBuildScript {

  Path path();
}
