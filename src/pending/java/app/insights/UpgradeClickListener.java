package app.insights;

import android.view.View;

import app.purchase.DeeplinkType;

import app.stories.ui.ActionBar;
import app.stories.ui.StoryCardView;

import appwidget.util.WidgetUtils;

import widgets.CardConfig;
import widgets.CardState;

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
                WidgetUtils.setPurchaseSource(DeeplinkType.insights);
                return;
            case 1:
                int value = ActionBar.viewType;
                return;
            case 2:
                StoryCardView.onCardClick(view);
                return;
            case 3:
                int value2 = CardConfig.defaultType;
                return;
            case 4:
                int value3 = CardState.defaultType;
                return;
            default:
                WidgetUtils.setPurchaseSource(DeeplinkType.exit_strategy);
                return;
        }
    }
}
