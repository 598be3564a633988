package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

/**
 * Row holder whose whole item view is the TextView.
 */
public final class TextOnlyViewHolder extends RecyclerView.ViewHolder {

    public final TextView label;

    public Function1 onClick;

    public TextOnlyViewHolder(View view) {
        super(view);
        // A cast failure is thrown at once when the item view is not a TextView.
        this.label = (TextView) view;
    }
}
