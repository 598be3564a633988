package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * This binding holds only the root view. Type picks the root class, and every type above 1 expects
 * a FrameLayout.
 */
public final class HeaderBinding implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    public final View rootView;

    public HeaderBinding(View rootView, int type) {
        this.type = type;
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        switch (this.type) {
            case 0:
                return (LinearLayoutCompat) this.rootView;
            case 1:
                return (AppCompatImageView) this.rootView;
            default:
                return (FrameLayout) this.rootView;
        }
    }
}
