package app.imageloader;

import app.target.ImageViewTarget;

/**
 * Applies drawable to target; CrossFadeTransition returns true after setting it.
 */
public interface Transition {
    boolean transition(Object drawable, ImageViewTarget target);
}
