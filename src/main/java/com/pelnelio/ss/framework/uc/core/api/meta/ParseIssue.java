/*
 * Holds the message of one problem found while checking a file.
 */
package com.pelnelio.ss.framework.uc.core.api.meta;

public record ParseIssue(String message) {
}
