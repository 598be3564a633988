/*
 * Text row holder; textView starts null, and NewsAdapter sets it to the inflated root, which must
 * be a TextView.
 */
package app.news2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public TextHolder(View view) {
        super(view);
    }
}
