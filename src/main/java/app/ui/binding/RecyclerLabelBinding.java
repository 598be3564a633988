/*
 * Inflates the recycler_label layout and binds its constraint-layout root, a RecyclerView and a
 * text label, throwing if either child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class RecyclerLabelBinding implements ViewBinding {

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
        // Inflated with no parent, so the root carries no layout parameters derived from a parent
        // and is not attached anywhere.
        View root = inflater.inflate(R.layout.recycler_label, null, false);
        // The RecyclerView is checked first, so when both children are missing the exception names
        // the recycler's ID.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recycler_label_recycler_view);
        if (recyclerView != null) {
            AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.recycler_label_text_view);
            if (textView != null) {
                return new RecyclerLabelBinding((ConstraintLayout) root, recyclerView, textView);
            }
            viewId = R.id.recycler_label_text_view;
        } else {
            viewId = R.id.recycler_label_recycler_view;
        }
        // Turns the recorded ID into its full resource name for the exception text.
        String resourceName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
