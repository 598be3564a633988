/*
 * Wraps one root view with a type that picks the widget class getRoot casts it to:
 * LinearLayoutCompat for 0, ConstraintLayout for 1, a text view for 2, and a button for any other
 * value. A root of another class makes getRoot throw ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final View rootView;
    // Which layout variant this binding was created for.
    public final int type;

    public ToolbarBinding(View rootView, int type) {
        this.type = type;
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        switch (this.type) {
            case 0:
                return (LinearLayoutCompat) this.rootView;
            case 1:
                return (ConstraintLayout) this.rootView;
            case 2:
                return (AppCompatTextView) this.rootView;
            default:
                return (AppCompatButton) this.rootView;
        }
    }
}
