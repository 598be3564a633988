package util;

import android.view.View;

/** A click listener whose subclasses handle the tapped view in onViewClick. */
public abstract class ViewClickListener implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public final void onClick(View v) {
        onViewClick(v);
    }
}
