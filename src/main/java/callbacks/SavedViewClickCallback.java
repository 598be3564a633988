/*
 * Click listener for a row of the saved-views dialog: it passes the row's uiSettings to
 * SavedViewsCallback.select and then closes the dialog activity.
 */
package callbacks;

import android.view.View;

import com.fenmetix.crypto.home.main.filters.SavedViewsDialogActivity;

import filteractions.SavedViewsCallback;

/** Kind 24: a tapped saved view becomes the coin list's view and the dialog closes. */
public final class SavedViewClickCallback implements View.OnClickListener {

    public final SavedViewsDialogActivity.SavedViewsAdapter adapter;
    public final SavedViewsDialogActivity.SavedViewsAdapter.SavedViewHolder holder;
    public final int kind;

    public SavedViewClickCallback(SavedViewsDialogActivity.SavedViewsAdapter adapter,
                                  SavedViewsDialogActivity.SavedViewsAdapter.SavedViewHolder holder,
                                  int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        SavedViewsDialogActivity activity = (SavedViewsDialogActivity) adapter.activity;
        // uiSettings is read from the holder at tap time, not captured at construction, and select
        // runs while the activity is still open.
        SavedViewsCallback.select(activity, holder.uiSettings);
        activity.finish();
    }
}
