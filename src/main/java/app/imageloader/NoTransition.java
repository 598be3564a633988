/*
 * A transition that leaves the view untouched and returns false. One shared instance and a factory
 * that hands out that instance are both created when the class loads.
 */
package app.imageloader;

import com.bumptech.glide.request.target.ImageViewTarget;

public final class NoTransition implements Transition {
    public static final NoTransition INSTANCE;
    public static final NoTransitionFactory FACTORY;

    @Override
    public boolean transition(Object drawable, ImageViewTarget target) {
        return false;
    }

    static {
        NoTransition t = new NoTransition();

        INSTANCE = t;
        FACTORY = new NoTransitionFactory();
    }

    public NoTransition() {
    }
}
