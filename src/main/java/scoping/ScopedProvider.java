/*
 * Marker type extending javax.inject.Provider so wrappers can share one type.
 */
package scoping;

public interface ScopedProvider extends javax.inject.Provider {
}
