/*
 * Marker interface with no members.
 */
package app.scheduling;

public interface Token {}
