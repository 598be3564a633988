package app.imageloader;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Contract for applying a loaded drawable to a Glide image target, with a boolean outcome.
 */
public interface Transition {
    boolean transition(Object drawable, ImageViewTarget target);
}
