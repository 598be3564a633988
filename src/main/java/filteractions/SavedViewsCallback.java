package filteractions;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.models.UserSettings;

import data.CoinRepository;

import io.realm.Realm;

/**
 * The saved views dialog's listener: when the filters screen saves a view (RESULT_OK with
 * "EXTRA_KEY_UI_SETTING_ID"), that view becomes the coin list's view and the list of views is
 * read again.
 */
public final class SavedViewsCallback
        implements SavedViewsDialogActivity.SavedViewsListener, ActivityResultCallback<ActivityResult> {

    public final SavedViewsDialogActivity activity;

    public SavedViewsCallback(SavedViewsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String id = result.getData().getStringExtra("EXTRA_KEY_UI_SETTING_ID");
            try (Realm realm = Realm.getDefaultInstance()) {
                UISettings settings = realm.where(UISettings.class)
                        .equalTo("identifier", id).findFirst();
                if (settings != null) {
                    select(activity, settings);
                }
            }
            activity.reloadSavedViews();
        }
    }

    /**
     * Makes [settings] the coin list's view and tells the markets home
     * ("INTENT_FILTER_UI_SETTING_CHANGED"), which redraws its columns and filters.
     */
    public static void select(SavedViewsDialogActivity activity, UISettings settings) {
        CoinRepository.executeTransaction(realm -> UserSettings.get(realm).setUiSetting(settings));
        activity.uiSettings = settings;
        activity.sendBroadcast(new Intent("INTENT_FILTER_UI_SETTING_CHANGED"));
    }
}
