/*
 * Holds a constraint-layout root and the action bar inside it. getRoot returns that stored root,
 * so the whole layout is attached through the ViewBinding contract. The constructor keeps both
 * references as passed, with no null check.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.widgets.AppActionBar;

import androidx.viewbinding.ViewBinding;

public final class ActionBarBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final AppActionBar actionBar;

    public ActionBarBinding(ConstraintLayout rootLayout, AppActionBar actionBar) {
        this.rootLayout = rootLayout;
        this.actionBar = actionBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
