/*
 * Describes one project in a workspace by id, slcp path and output.
 */
package com.pelnelio.ss.framework.uc.core.api.model.slcw;

import java.nio.file.Path;

public interface IUcWorkspaceIncludedProject {

  String id();

  Path path();

  String output();
}
