/*
 * Inflates a fixed layout holding an AppActionBar and a RecyclerView under a LinearLayoutCompat
 * root and keeps all three; inflate() is its factory and throws when a required child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.widgets.AppActionBar;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class ActionBarListBinding implements ViewBinding {

    public final LinearLayoutCompat rootLayout;
    public final AppActionBar actionBar;
    public final RecyclerView recyclerList;

    /**
     * Inflates with no parent, so the root gets no parent layout params and is not attached; the
     * caller adds getRoot() itself. The variable i tracks the id being looked up, so a missing
     * action bar is named by its own id, and a present bar with a missing list is named by the
     * list's id.
     */
    public static ActionBarListBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(2131558675, null, false);
        int i = 2131361903;
        AppActionBar actionBar = (AppActionBar) ViewBindings.findChildViewById(rootView, i);
        if (actionBar != null) {
            i = 2131364647;
            RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerList != null) {
                return new ActionBarListBinding((LinearLayoutCompat) rootView, actionBar, recyclerList);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public ActionBarListBinding(LinearLayoutCompat rootView, AppActionBar actionBar, RecyclerView recyclerList) {
        this.rootLayout = rootView;
        this.actionBar = actionBar;
        this.recyclerList = recyclerList;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

}
