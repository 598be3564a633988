package handlers;

import com.fenmetix.crypto.home.main.filters.ChangeColumnFragment;

/** The column list's listener (kind 16); the rows' own click callbacks do the work. */
public final class ColumnChangeHandler implements ChangeColumnFragment.ColumnListener {

    public final ChangeColumnFragment fragment;
    public final int kind;

    public ColumnChangeHandler(ChangeColumnFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
