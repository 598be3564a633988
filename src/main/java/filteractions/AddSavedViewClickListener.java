package filteractions;

import android.content.Intent;
import android.view.View;

import com.fenmetix.crypto.activities.FiltersActivity;
import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;

/** Kind 0: the add row of the saved views dialog opens the filters screen on a new view. */
public final class AddSavedViewClickListener implements View.OnClickListener {

    public final SavedViewsDialogActivity.SavedViewsAdapter adapter;
    public final int kind;

    public AddSavedViewClickListener(SavedViewsDialogActivity.SavedViewsAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        SavedViewsDialogActivity activity = (SavedViewsDialogActivity) adapter.activity;
        activity.launcher.launch(new Intent(activity, FiltersActivity.class));
    }
}
