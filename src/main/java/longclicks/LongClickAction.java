/*
 * Offers Edit and Delete on the long-pressed saved view. Edit starts the filters screen through
 * the activity's launcher, and Delete runs in one CoinRepository transaction. The activity then
 * re-reads the selected view, broadcasts the change and reloads its list.
 */
package longclicks;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.fenmetix.crypto.activities.FiltersActivity;
import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;

import data.CoinRepository;

/**
 * Kind 1: a long press on a saved view offers Edit (the filters screen on that view) and Delete
 * (the view and its filters go; when it was the coin list's view, "All by Market Cap" takes its
 * place).
 */
public final class LongClickAction implements View.OnLongClickListener {

    public final SavedViewsDialogActivity.SavedViewsAdapter adapter;
    public final SavedViewsDialogActivity.SavedViewsAdapter.SavedViewHolder holder;
    public final int kind;

    public LongClickAction(SavedViewsDialogActivity.SavedViewsAdapter adapter,
                           SavedViewsDialogActivity.SavedViewsAdapter.SavedViewHolder holder,
                           int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's activity must be a SavedViewsDialogActivity, or this cast throws.
        SavedViewsDialogActivity activity = (SavedViewsDialogActivity) adapter.activity;
        // The row's holder supplies the view both menu actions work on.
        UISettings settings = holder.uiSettings;
        PopupMenu menu = new PopupMenu(activity, v);
        // Item ids 0 and 1 are what the click handler tests, and any id other than 0 deletes.
        menu.getMenu().add(0, 0, 0, R.string.action_edit);
        menu.getMenu().add(0, 1, 1, R.string.action_delete);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {
                Intent intent = new Intent(activity, FiltersActivity.class);
                // The filters screen opens on this view's identifier, and its result goes to the
                // activity's launcher.
                intent.putExtra("EXTRA_KEY_UI_SETTING_ID", settings.getIdentifier());
                activity.launcher.launch(intent);
            } else {
                CoinRepository.executeTransaction(realm -> {
                    UserSettings userSettings = UserSettings.get(realm);
                    // Checked before deleting, since a deleted object can no longer be compared.
                    boolean selected = settings.equals(userSettings.getUiSettingOrNull());
                    // Filters are deleted first because the list can't be read once its owner is
                    // gone.
                    settings.getFilters().deleteAllFromRealm();
                    settings.deleteFromRealm();
                    if (selected) {
                        // The replacement is the first view whose name contains "All by Market
                        // Cap", and it is null if none does.
                        userSettings.setUiSetting(realm.where(UISettings.class)
                                .contains("name", "All by Market Cap").findFirst());
                    }
                });
                // Re-read after the transaction so the activity doesn't keep the deleted view.
                activity.uiSettings = UserSettings.get().getUiSetting();
                activity.sendBroadcast(new Intent("INTENT_FILTER_UI_SETTING_CHANGED"));
                activity.reloadSavedViews();
            }
            return true;
        });
        menu.show();
        // Consuming the long press keeps a plain click from also firing on the row.
        return true;
    }
}
