package app.imageloader;

import app.datasource.DataSource;

/**
 * Chooses the Transition to use for a loaded resource.
 */
public interface TransitionFactory {
    Transition createTransition(DataSource dataSource, boolean isFirstResource);
}
