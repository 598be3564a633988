package filteractions;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment;
import com.fenmetix.crypto.models.Filter;

import data.CoinRepository;

/**
 * The filter editor's answer (RESULT_OK with "EXTRA_KEY_FILTER_ID"): the saved filter replaces its
 * row in the list, or is added at the end when the list does not hold it.
 */
public class FilterResultCallback implements ActivityResultCallback<ActivityResult> {

    public final AddNewFilterFragment fragment;

    public FilterResultCallback(AddNewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Filter filter = CoinRepository.findById(Filter.class, result.getData().getStringExtra("EXTRA_KEY_FILTER_ID"));
        if (filter == null) {
            return;
        }
        int index = fragment.filters.indexOf(filter);
        if (index >= 0) {
            fragment.filters.set(index, filter);
        } else {
            fragment.filters.add(filter);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
