package filteractions;

import com.fenmetix.crypto.home.main.filters.AddNewFilterFragment;

/** The filter list's listener, and the answer of the editor opened on a filter row. */
public final class FilterEditorCallback extends FilterResultCallback implements AddNewFilterFragment.ColumnListener {

    public FilterEditorCallback(AddNewFilterFragment fragment) {
        super(fragment);
    }
}
