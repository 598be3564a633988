package com.simform.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SSPullToRefresh's SSPullToRefreshLayout (com.simform:SSPullToRefresh, JitPack only, not on Maven
 * Central). Only the members the app calls: a layout whose content, pulled down from its top by more than
 * {@link #PULL_DISTANCE_DP} while refreshing is enabled, starts refreshing and tells the listener once; the app
 * ends it with setRefreshing(false). No pull animation is drawn.
 */
public class SSPullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    static final float PULL_DISTANCE_DP = 64f;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean refreshEnabled = true;
    private float downY = -1f;
    private final int touchSlop;

    public SSPullToRefreshLayout(Context context) { this(context, null); }

    public SSPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

    public void setRefreshing(boolean refreshing) { this.refreshing = refreshing; }

    public boolean isRefreshing() { return refreshing; }

    public void setRefreshEnabled(boolean enabled) { refreshEnabled = enabled; }

    public boolean isRefreshEnabled() { return refreshEnabled; }

    private boolean contentAtTop() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return downY >= 0 && ev.getY() - downY > touchSlop && contentAtTop();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - downY;
                downY = -1f;
                if (pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1f;
                return true;
            default:
                return true;
        }
    }
}
