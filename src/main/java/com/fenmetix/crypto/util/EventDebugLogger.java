/*
 * Overlays a floating debug panel on an activity that lists logged event strings, newest first.
 * setEnabled(true) creates a fresh shared adapter. attachToActivity then builds a column of close
 * button, list and drag handle over the activity's content view, and logEvent feeds strings into
 * that adapter. Until setEnabled(true) is called, attaching and logging both do nothing. Tapping
 * close removes the panel and disables logging until it is enabled again.
 */
package com.fenmetix.crypto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

import java.util.ArrayList;
import java.util.List;

public class EventDebugLogger {

    /**
     * Shared by every panel that is attached. Each setEnabled(true) replaces it, which drops the
     * events held so far.
     */
    private static EventListenerAdapter sAdapter;
    private static boolean enabled;

    /**
     * Offset between the panel's position and the finger's raw screen position at touch-down.
     * Keeping it lets the panel move without its grab point jumping away from the finger.
     */
    private static float X;
    private static float Y;

    @SuppressLint("ClickableViewAccessibility")
    public static void attachToActivity(Activity activity) {
        if (!enabled) return;

        // The panel is added to the android.R.id.content frame, so it is drawn above the
        // activity's own layout.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);

        // One params object is shared by the container and both icons; gravity END right-aligns
        // the icons inside the vertical column.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(activity);
        // The list has a fixed size of 480 by 480 pixels and a translucent white background, so
        // the screen behind it stays partly visible.
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(480, 480));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setBackgroundColor(Color.parseColor("#30ffffff"));
        // Scrolls to the start of an inserted range. Each attach registers another observer on the
        // shared adapter, each one tied to its own list view.
        sAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                recyclerView.smoothScrollToPosition(positionStart);
            }
        });
        recyclerView.setAdapter(sAdapter);

        ImageView expandView = new ImageView(activity);
        expandView.setLayoutParams(lp);
        expandView.setImageDrawable(activity.getDrawable(R.drawable.ic_expand));
        // Dragging the expand icon moves the whole panel. A zero-duration x/y animation puts it at
        // once at the finger position plus the saved offset.
        expandView.setOnTouchListener((v, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    X = linearLayout.getX() - event.getRawX();
                    Y = linearLayout.getY() - event.getRawY();

                    // fall through: the layout is moved on press as well
                case MotionEvent.ACTION_MOVE:

                    linearLayout.animate().x(event.getRawX() + X).y(event.getRawY() + Y).setDuration(0).start();

                    return true;

                // Other actions, including ACTION_UP, are not consumed.
                default:
                    return false;
            }
        });

        ImageView closeView = new ImageView(activity);
        closeView.setLayoutParams(lp);
        closeView.setImageDrawable(activity.getDrawable(R.drawable.ic_close));
        // Removing the panel also turns logging off. The adapter is kept, but logEvent ignores it
        // while disabled.
        closeView.setOnClickListener(v -> {
            content.removeView(linearLayout);
            setEnabled(false);
        });

        // The order of addView sets the column from top to bottom: close button, list, drag
        // handle.
        linearLayout.addView(closeView);
        linearLayout.addView(recyclerView);
        linearLayout.addView(expandView);
        content.addView(linearLayout);
    }

    public static void logEvent(String event) {
        // Events logged while disabled, or before any adapter exists, are dropped rather than
        // queued.
        if (!enabled || sAdapter == null) return;
        sAdapter.addEvent(event);
    }

    public static void setEnabled(boolean enabled) {
        EventDebugLogger.enabled = enabled;
        if (enabled)
            sAdapter = new EventListenerAdapter();
    }

    private static class EventListenerAdapter extends RecyclerView.Adapter<EventListenerAdapter.EventViewHolder> {

        private List<String> eventsList = new ArrayList<>();

        void addEvent(String event) {
            // Inserting at index 0 keeps the newest event on top; the full refresh then rebinds
            // every row.
            eventsList.add(0, event);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return eventsList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
            holder.textView.setText(eventsList.get(position));
        }

        @NonNull
        @Override
        public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain TextView with a 12 dp top margin. EventViewHolder casts its item
            // view to TextView, so the view built here must stay a TextView.
            TextView view = new TextView(parent.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.MarginLayoutParams) lp).topMargin = Utils.dpToPx(parent.getContext(), 12);
            view.setLayoutParams(lp);
            return new EventViewHolder(view);
        }

        static class EventViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            EventViewHolder(View itemView) {
                super(itemView);
                this.textView = (TextView) itemView;
                textView.setTextColor(Color.WHITE);
            }
        }

    }

}
