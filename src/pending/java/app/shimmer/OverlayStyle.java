package app.shimmer;

import app.activity.BaseActivityIntentFactory;

public final class OverlayStyle extends BaseActivityIntentFactory {

    public OverlayStyle() {
        super(3);
        ((ShimmerState)this.state).alphaHighlight = true;
    }

    @Override  // app.activity.BaseActivityIntentFactory
    public final BaseActivityIntentFactory self() {
        return this;
    }
}
