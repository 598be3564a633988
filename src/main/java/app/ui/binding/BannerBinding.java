/*
 * Pairs a shadow container with a text view; the container is the root whatever the type value is,
 * and callers write text through textView.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.ShadowContainer;

public final class BannerBinding implements ViewBinding {
    public final ShadowContainer container;
    public final AppCompatTextView textView;
    // Which layout variant this binding was created for.
    public final int type;

    public BannerBinding(ShadowContainer cont, AppCompatTextView textView, int type) {
        this.type = type;
        this.container = cont;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        // Both branches return container, so any type value yields the same root.
        switch (this.type) {
            case 0:
                return this.container;
            default:
                return this.container;
        }
    }
}
