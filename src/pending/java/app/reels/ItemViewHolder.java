package app.reels;

import android.view.View;

import androidx.recyclerview.widget.F0_2;

/**
 * Holder that only passes its item view to the superclass.
 */
public final class ItemViewHolder extends F0_2 {

    public ItemViewHolder(View view) {
        super(view);
    }
}
