package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Only the root is kept; the other constructor arguments are accepted but never stored.
 */
public final class PlaceholderBinding implements ViewBinding {
    public final View rootView;

    /**
     * The image and text views passed here are dropped, so they cannot be reached from this
     * binding.
     */
    public PlaceholderBinding(View rootView, AppCompatImageView linkAnimView,
            AppCompatTextView linkView, AppCompatTextView textView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

}
