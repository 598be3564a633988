/*
 * Binds the notes bottom sheet from fragment_notes_bottom_sheet: a close icon, an editable note
 * field and a done button. inflate expands the layout without a parent, finds the three children
 * by id and passes them to the constructor. Callers then reach the views through the public fields
 * and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.R;

/**
 * Views of fragment_notes_bottom_sheet: the close icon, the note field and the done button.
 */
public final class NotesBottomSheetBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView close;
    public final AppCompatEditText editText;
    public final AppCompatButton button;

    public NotesBottomSheetBinding(ConstraintLayout rootView, AppCompatImageView close,
                                   AppCompatEditText editText, AppCompatButton button) {
        this.rootView = rootView;
        this.close = close;
        this.editText = editText;
        this.button = button;
    }

    /**
     * With a null parent the root is detached, and its layout_ attributes are not applied.
     */
    public static NotesBottomSheetBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_notes_bottom_sheet, null, false);
        // The results of findChildViewById go straight to the constructor without a check, so a
        // missing id leaves that field null instead of failing here. The cast needs the layout's
        // top element to be a ConstraintLayout.
        return new NotesBottomSheetBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.notesClose),
                ViewBindings.findChildViewById(root, R.id.notesEditText),
                ViewBindings.findChildViewById(root, R.id.notesDoneButton));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
