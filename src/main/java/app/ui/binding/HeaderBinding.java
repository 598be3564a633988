/*
 * Wraps one root view with a type that getRoot uses to choose the cast. inflate builds the type 1
 * form from the pie-chart icon layout, whose root is a single image view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

public final class HeaderBinding implements ViewBinding {
    // Which layout variant this binding was created for.
    public final int type;
    public final View rootView;

    public HeaderBinding(View rootView, int type) {
        this.type = type;
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        // The cast only checks the class and throws ClassCastException on a mismatch, so the type
        // must match the layout the root came from.
        switch (this.type) {
            case 0:
                return (LinearLayoutCompat) this.rootView;
            case 1:
                return (AppCompatImageView) this.rootView;
            default:
                return (FrameLayout) this.rootView;
        }
    }

    /** A pie slice's coin icon among several (PieChartCallback's highlight), added to parent when attach is set. */
    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View rootView = inflater.inflate(R.layout.item_pie_chart_icon, parent, false);
        // Inflating unattached lets parent supply layout parameters; the view is added only when
        // attach is true, and otherwise the caller must add it.
        if (attach) parent.addView(rootView);
        return new HeaderBinding((AppCompatImageView) rootView, 1);
    }
}
