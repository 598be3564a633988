/*
 * Binds the text_row layout, whose root is itself a text view. inflate builds it and stores that
 * one view in both text fields, with variant 0.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class TextRowBinding implements ViewBinding {

    public final AppCompatTextView secondaryTextView;

    public final AppCompatTextView textView;

    public final int variant;

    public TextRowBinding(final AppCompatTextView textView, final AppCompatTextView secondaryTextView, final int variant) {
        this.variant = variant;
        this.textView = textView;
        this.secondaryTextView = secondaryTextView;
    }

    @NonNull
    public static TextRowBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller must add
        // the returned root itself.
        final View rootView = inflater.inflate(R.layout.text_row, parent, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root must be an AppCompatTextView, or this cast throws ClassCastException.
        // textView and secondaryTextView then both reference this same view.
        final AppCompatTextView textView = (AppCompatTextView) rootView;
        return new TextRowBinding(textView, textView, 0);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Every branch returns textView, so the result is the same whatever variant holds, and
        // secondaryTextView is never the root.
        switch (variant) {
            case 1: {
                return textView;
            }

            case 2: {
                return textView;
            }

            default:
                return textView;
        }
    }

}
