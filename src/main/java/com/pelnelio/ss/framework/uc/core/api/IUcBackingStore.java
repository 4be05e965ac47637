/*
 * Gives a context's own file, and a file chosen by kind.
 */
package com.pelnelio.ss.framework.uc.core.api;

import java.io.File;

public interface IUcBackingStore {

  String SLCP = "slcp";

  File file();

  File file(String kind);
}
