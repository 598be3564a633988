package app.shimmer;

import android.content.res.TypedArray;

import app.activity.BaseActivityIntentFactory;

public final class StyleReader extends BaseActivityIntentFactory {

    public StyleReader(int v) {
        super(v);
    }

    @Override  // app.activity.BaseActivityIntentFactory
    public final BaseActivityIntentFactory self() {
        return this;
    }

    @Override  // app.activity.BaseActivityIntentFactory
    public final BaseActivityIntentFactory readAttributes(TypedArray typedArray) {
        super.readAttributes(typedArray);
        if(typedArray.hasValue(2)) {
            // Keeps the current alpha and takes only the RGB part of the attribute color.
            int alpha = ((ShimmerState)this.state).highlightColor & 0xFF000000;
            ((ShimmerState)this.state).highlightColor = alpha | typedArray.getColor(2, ((ShimmerState)this.state).highlightColor) & 0xFFFFFF;
        }
        if(typedArray.hasValue(12)) {
            ((ShimmerState)this.state).baseColor = typedArray.getColor(12, ((ShimmerState)this.state).baseColor);
        }
        return this;
    }
}
