/*
 * Declares no members; TransportRuntime implements it, so it acts purely as a type.
 */
package app.transport;

public interface TransportRuntimeComponent {
}
