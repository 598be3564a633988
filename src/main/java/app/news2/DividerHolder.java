/*
 * Row holder that looks up the divider view once; NewsAdapter's footer binding shows or hides it.
 */
package app.news2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

public final class DividerHolder extends RecyclerView.ViewHolder {

    public final View dividerView;

    public DividerHolder(View view) {
        super(view);
        this.dividerView = view.findViewById(R.id.divider);
    }
}
