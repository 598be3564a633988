/*
 * Member-free interface; implementing it adds no methods, only a type.
 */
package app.viewmodel;

public interface NodeMarker {}
