package app.insights;

// The rest of UpgradeClickListener: action ids 1 to 4. app.stories.ui.ActionBar and StoryCardView are built, but
// ActionBar has no static viewType and StoryCardView no static onCardClick(View); widgets.CardConfig/CardState are in
// no file. No built file constructs ids 1-4 (InsightChartUpdater makes id 0). Each goes back into
// UpgradeClickListener.onClick's switch once its class compiles.

import android.view.View;

import app.stories.ui.ActionBar;
import app.stories.ui.StoryCardView;

import widgets.CardConfig;
import widgets.CardState;

public final class UpgradeClickListener implements View.OnClickListener {
    public final void onClick(View view) {
        switch (actionId) {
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
        }
    }
}
