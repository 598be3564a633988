package app.insights;

import android.view.View;

import app.purchase.DeeplinkType;

import navigation.Paywall;

// Action ids 1 to 4 (their classes, app.stories.ui and widgets, are not in the build) wait in
// UpgradeClickListener.2.java (src/pending); move each back into this switch as its class lands.
public final class UpgradeClickListener implements View.OnClickListener {
    public final int actionId;

    public UpgradeClickListener(int switchingField) {
        this.actionId = switchingField;
    }

    @Override
    public final void onClick(View view) {
        // actionId 0 sets insights as the purchase source, 2 forwards to StoryCardView, and 1, 3
        // and 4 only read a static field. Any other value, including a negative one, sets
        // exit_strategy.
        switch (actionId) {
            case 0:
                Paywall.open(DeeplinkType.insights);
                return;
            default:
                Paywall.open(DeeplinkType.exit_strategy);
                return;
        }
    }
}
