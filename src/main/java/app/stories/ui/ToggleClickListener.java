/*
 * Click listener that routes to one of two static ActionBar handlers by kind and passes the
 * clicked view: kind 0 calls onToggleFirst and any other value calls onToggleSecond.
 */
package app.stories.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final ActionBar owner;
    public final int kind;

    public ToggleClickListener(ActionBar actionBar, int i) {
        this.kind = i;
        this.owner = actionBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActionBar.onToggleFirst(this.owner, view);
                return;
            default:
                ActionBar.onToggleSecond(this.owner, view);
                return;
        }
    }
}
