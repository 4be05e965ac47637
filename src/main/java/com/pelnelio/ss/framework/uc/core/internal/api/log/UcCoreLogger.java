/*
 * One shared instance reports internal errors, with their cause, at SEVERE level to the
 * java.util.logging logger named after this package.
 */
package com.pelnelio.ss.framework.uc.core.internal.api.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class UcCoreLogger {

  private static final UcCoreLogger UNIFIED = new UcCoreLogger();

  public static UcCoreLogger unifiedLogger() {
    return UNIFIED;
  }

  public void internalError(String message, Throwable error) {
    Logger.getLogger(UcCoreLogger.class.getPackageName()).log(Level.SEVERE, message, error);
  }
}
