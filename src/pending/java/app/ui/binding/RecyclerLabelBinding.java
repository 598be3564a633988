package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.b_2;

import app.ui.base.ViewBindingHolder;

/**
 * Holds a list and its label; both must be present in the inflated layout.
 */
public final class RecyclerLabelBinding implements ViewBindingHolder {

    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final AppCompatTextView labelView;

    public RecyclerLabelBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, AppCompatTextView textView) {
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.labelView = textView;
    }

    public static RecyclerLabelBinding inflate(LayoutInflater inflater) {
        int viewId;
        // Inflated with no parent, so layout params from the root's XML are not applied until the
        // caller adds it to a parent.
        View root = inflater.inflate(2131558674, null, false);
        // The list is checked first, so if both are missing, its ID is the one reported.
        RecyclerView recyclerView = (RecyclerView) b_2.r(root, 2131364646);
        if (recyclerView != null) {
            AppCompatTextView textView = (AppCompatTextView) b_2.r(root, 2131365463);
            if (textView != null) {
                return new RecyclerLabelBinding((ConstraintLayout) root, recyclerView, textView);
            }
            viewId = 2131365463;
        } else {
            viewId = 2131364646;
        }
        String resourceName = root.getResources().getResourceName(viewId);
        // Resolves the missing view's ID to its resource name for the error message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
