/*
 * Display modes a group can use. Only TWO_SIDED gets a resolver in ViewService.
 */
package org.ixvolin.directionalblockappearance.model;

public enum ViewMode {
    TWO_SIDED,
    SIX_SIDED,
}
