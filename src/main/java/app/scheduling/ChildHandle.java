/*
 * A Job subtype that declares no members of its own.
 */
package app.scheduling;

public interface ChildHandle extends Job {}
