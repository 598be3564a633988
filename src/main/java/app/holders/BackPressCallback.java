/*
 * Finishes the activity on a back press only when the supplied condition returns true; otherwise
 * the press is swallowed. The callback starts enabled, so it receives back presses as soon as it
 * is registered.
 */
package app.holders;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function0;

public final class BackPressCallback extends OnBackPressedCallback {
    public final Function0 canFinish;

    public final BaseActivity activity;

    public BackPressCallback(VideoPlayViewHolder backPressCondition, BaseActivity baseActivity) {
        super(true);
        this.canFinish = backPressCondition;
        this.activity = baseActivity;
    }

    @Override
    public void handleOnBackPressed() {
        if ((Boolean) this.canFinish.invoke()) {
            this.activity.finish();
        }
    }
}
