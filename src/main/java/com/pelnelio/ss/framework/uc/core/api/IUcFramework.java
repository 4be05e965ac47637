/*
 * Marks a framework; registry lookups match workspaces to it by equals.
 */
package com.pelnelio.ss.framework.uc.core.api;

public interface IUcFramework {
}
