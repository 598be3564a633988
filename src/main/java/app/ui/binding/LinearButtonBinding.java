/*
 * Pairs a LinearLayoutCompat root with the one button it holds. getRoot returns that root, and the
 * constructor stores both as given.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class LinearButtonBinding implements ViewBinding {

    public final AppCompatButton actionButton;

    public final LinearLayoutCompat rootLayout;

    /**
     * The root comes first here, the reverse of the field order, so callers pass (rootLayout,
     * actionButton).
     */
    public LinearButtonBinding(LinearLayoutCompat rootLayout, AppCompatButton actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
