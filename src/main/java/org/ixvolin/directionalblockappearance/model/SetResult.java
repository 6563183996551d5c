/*
 * Outcome of a set operation: a new entry, a changed entry, or nothing done.
 */
package org.ixvolin.directionalblockappearance.model;

public enum SetResult {
    ADDED,
    UPDATED,
    SKIPPED
}
