package app.imageloader;

import com.bumptech.glide.load.DataSource;

/**
 * Picks a Transition from the image's data source and whether it is the first resource.
 */
public interface TransitionFactory {
    Transition createTransition(DataSource dataSource, boolean isFirstResource);
}
