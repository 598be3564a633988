/*
 * Builds bottom-sheet action lists. A Builder collects options into Params, and create() turns
 * them into a BottomSheetDialog whose vertical LinearLayout holds one clickable text row per item,
 * each followed by a divider. Tapping a row passes its index to the listener and dismisses the
 * dialog. The static helpers apply the app's default colours, and the delete variant adds a delete
 * entry as the last row, coloured red.
 */
package com.fenmetix.crypto.util.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenmetix.crypto.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MyBottomSheetDialog extends BottomSheetDialog {

    private boolean isDelete;

    public MyBottomSheetDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * A background colour of 0 is fully transparent. The items are copied into the builder's own
     * list.
     */
    public static BottomSheetDialog createDefaultDialog(Context context, List<String> items, OnItemClickListener listener) {
        return new MyBottomSheetDialog.Builder(context)
                .setBackgroundColor(0)
                .setTextColor(ContextCompat.getColor(context, R.color.color_text))
                .setItems(items)
                .setOnItemClickListsner(listener)
                .create();
    }

    /**
     * The delete label is appended to the list passed in, so the caller's list changes too. The
     * listener receives the delete row as the last index.
     */
    public static BottomSheetDialog createDefaultDialogWithDelete(Context context, List<String> items, OnItemClickListener listener) {
        items.add(context.getString(R.string.delete_photo));
        return new MyBottomSheetDialog.Builder(context)
                .setBackgroundColor(0)
                .setTextColor(ContextCompat.getColor(context, R.color.color_text))
                .setItems(items)
                .setOnItemClickListsner(listener)
                .setHasDeleteDelete(true)
                .create();
    }

    public MyBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Default values, used when the matching builder setter is not called.
     */
    private static class Params {
        Context context;
        OnItemClickListener listener;
        int textColor = Color.WHITE;
        int itemBackgroundResource = R.drawable.action_sheet_item_default_background;
        int dividerColor = Color.BLACK;
        int dividerHeight = 1;
        int backgroundColor = Color.TRANSPARENT;
        List<String> items = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class Builder {

        Params params;
        private boolean hasDeleteDelete;

        /**
         * Set by create(). The shared click listener dismisses through it, and rows only exist
         * after create() has run.
         */
        BottomSheetDialog dialog;

        public Builder(Context context) {
            this.params = new Params();
            this.params.context = context;
        }

        /**
         * Shared by every row. It reads the row's index from the view tag and dismisses the dialog
         * even when no listener is set.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = params.listener;
                if (listener != null) listener.onItemClick((Integer) v.getTag());
                dialog.dismiss();
            }
        };

        private View createDivider() {
            ViewGroup.LayoutParams LP = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, params.dividerHeight);
            View divider = new View(params.context);
            divider.setLayoutParams(LP);
            divider.setBackgroundColor(params.dividerColor);
            return divider;
        }

        private TextView createTextView(String text, int position) {
            Context context = params.context;
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it twice. The left padding of 60 is in raw pixels.
            int height = context.getResources().getDimensionPixelSize(R.dimen.item_bottom_action_shit_height);
            float textSize = context.getResources().getDimension(R.dimen.text_bottom_action_shit_text_size);
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            TextView textView = new TextView(params.context);
            textView.setLayoutParams(LP);
            textView.setPadding(60,0,0,0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // With a delete entry, the last row is red. Example: two items plus delete give a size
            // of 3, so position 2 is red.
            if (hasDeleteDelete && position == params.items.size() - 1){
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(params.textColor);
            }

            textView.setText(text);
            // The tag carries the row index that mOnClickListener reads back as an Integer.
            textView.setTag(position);
            textView.setOnClickListener(mOnClickListener);
            textView.setBackgroundResource(params.itemBackgroundResource);

            return textView;
        }

        private View createView() {
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout layout = new LinearLayout(params.context);
            layout.setLayoutParams(LP);
            layout.setOrientation(LinearLayout.VERTICAL);

            layout.setBackgroundColor(params.backgroundColor);
            // Every row, including the last, is followed by a divider dividerHeight pixels tall.
            for (int i = 0; i < params.items.size(); i++) {
                layout.addView(createTextView(params.items.get(i), i));
                layout.addView(createDivider());
            }
            return layout;
        }

        public BottomSheetDialog create() {

            // A plain BottomSheetDialog is created and stored so the row click listener can
            // dismiss it.
            dialog = new BottomSheetDialog(params.context);
            dialog.setContentView(createView());
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setBackgroundColor(int color) {
            params.backgroundColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            params.dividerColor = color;
            return this;
        }

        public Builder setDividerHeight(int height) {
            params.dividerHeight = height;
            return this;
        }

        /**
         * This only changes the colour of the last row; it does not add a delete item itself.
         */
        public Builder setHasDeleteDelete(boolean hasDeleteDelete) {
            this.hasDeleteDelete = hasDeleteDelete;
            return this;
        }

        public Builder setItemBackgroundResource(int resource) {
            params.itemBackgroundResource = resource;
            return this;
        }

        /**
         * Adds to the current items rather than replacing them, so repeated calls accumulate.
         */
        public Builder setItems(List<String> items) {
            params.items.addAll(items);
            return this;
        }

        public Builder setOnItemClickListsner(OnItemClickListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder setTextColor(int color) {
            params.textColor = color;
            return this;
        }
    }
}
