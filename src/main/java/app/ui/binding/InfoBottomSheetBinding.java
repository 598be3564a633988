/*
 * Inflates the info bottom sheet and looks up its title, description and button among the root's
 * children. The constructor can also take views found elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.R;

/**
 * Views of fragment_info_bottom_sheet: title, description and the link button.
 */
public final class InfoBottomSheetBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvInfoTitle;
    public final AppCompatTextView tvInfoDescription;
    public final AppCompatButton btnInfoLink;

    public InfoBottomSheetBinding(ConstraintLayout rootView, AppCompatTextView tvInfoTitle,
                                  AppCompatTextView tvInfoDescription, AppCompatButton btnInfoLink) {
        this.rootView = rootView;
        this.tvInfoTitle = tvInfoTitle;
        this.tvInfoDescription = tvInfoDescription;
        this.btnInfoLink = btnInfoLink;
    }

    public static InfoBottomSheetBinding inflate(LayoutInflater inflater) {
        // The null parent means no layout params come from the root's layout_ attributes.
        View root = inflater.inflate(R.layout.fragment_info_bottom_sheet, null, false);
        // findChildViewById searches the root's children and returns null when none has the id, so
        // a missing id leaves that field null. The cast throws unless the layout's root is a
        // ConstraintLayout.
        return new InfoBottomSheetBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.tvInfoTitle),
                ViewBindings.findChildViewById(root, R.id.tvInfoDescription),
                ViewBindings.findChildViewById(root, R.id.btnInfoLink));
    }

    @Override
    public View getRoot() {
        // Returned as a plain View, though the field keeps the ConstraintLayout type.
        return rootView;
    }
}
