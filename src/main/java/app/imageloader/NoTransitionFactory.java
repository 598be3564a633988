package app.imageloader;

import com.bumptech.glide.load.DataSource;

/**
 * Ignores the data source and first-resource flag and returns the shared NoTransition for every
 * request.
 */
public final class NoTransitionFactory implements TransitionFactory {
    @Override
    public Transition createTransition(DataSource dataSource, boolean isFirstResource) {
        return NoTransition.INSTANCE;
    }

    public NoTransitionFactory() {
    }
}
