package com.pelnelio.ss.framework.uc.core.api.comp;

import java.util.Locale;

public enum ComponentQuality {
  ALPHA, BETA, PRODUCTION;

  public String yamlKey() {
    return name().toLowerCase(Locale.ROOT);
  }

  /**
   * A null key gives null, so that a missing quality stays missing.
   */
  public static ComponentQuality resolve(String yamlKey) {
    return yamlKey == null ? null : valueOf(yamlKey.toUpperCase(Locale.ROOT));
  }
}
