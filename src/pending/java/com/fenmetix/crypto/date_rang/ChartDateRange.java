/*
 * Turns this flexbox into a row of date-range tabs inflated from a layout, wraps and spaces the
 * tabs once attached to a window, and gives every child one shared click listener. Callers map a
 * TimeInterval to a tab id through setSelectedDateRange, and highlightTab then marks the matching
 * child as selected with a medium font and resets every other child. The selected-date callback is
 * held in a field with a getter and two setters, and the click listener is built with a reference
 * to this view.
 */
package com.fenmetix.crypto.date_rang;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenmetix.crypto.portfolio.R;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.walletconnect.ChartDateRangeClickListener;
import com.walletconnect.DateRangeSelector;
import com.walletconnect.DateSelectedCallback;
import com.walletconnect.KotlinIntrinsics;
import com.walletconnect.NoWhenBranchException;
import com.walletconnect.RangeBuffer;
import com.walletconnect.TimeInterval;
import com.walletconnect.ViewGroupChildren;
import com.walletconnect.ViewGroupChildren$ChildSequence;

import java.util.Iterator;
import java.util.Objects;

public final class ChartDateRange extends FlexboxLayout {

    public static final int DEFAULT_SELECTED_INDEX = 0;
    public final RangeBuffer buffer = new RangeBuffer(8);
    public final DateRangeSelector selectionTracker = new DateRangeSelector();
    public DateSelectedCallback dateSelectedCallback;
    /**
     * Built in the constructor and attached to the children in onAttachedToWindow, so children
     * added after the view is attached keep whatever listener they had.
     */
    public ChartDateRangeClickListener clickListener;

    public ChartDateRange(Context context,
                          AttributeSet attrs) {
        super(context, attrs, 0);

        KotlinIntrinsics.checkParameterNotNull(context, "context");
        // Inflating with this view as the root adds the layout's tab views as direct children, and
        // those children are what onAttachedToWindow and highlightTab iterate over.
        LayoutInflater.from(context).inflate(R.layout.layout_chart_date_range, this);
        this.clickListener = new ChartDateRangeClickListener(this);
    }

    public final DateSelectedCallback getDateSelectedCallback() {
        return dateSelectedCallback;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With wrapping, tabs that do not fit the width move onto a new line, and SPACE_BETWEEN
        // spreads the tabs of each line across its full width.
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.SPACE_BETWEEN);
        // setOnClickListener replaces any earlier listener, so attaching the view again reassigns
        // the same listener to each child instead of adding more.
        for (final Iterator iterator = ((ViewGroupChildren$ChildSequence) ViewGroupChildren.childrenOf(this)).iterator(); iterator.hasNext(); ) {
            final View view = (View) iterator.next();
            view.setOnClickListener((View.OnClickListener) this.clickListener);
        }
    }

    public final void setDateSelectedCallback(DateSelectedCallback dateSelectedCallback) {
        this.dateSelectedCallback = dateSelectedCallback;
    }

    /**
     * Sets the same field as setDateSelectedCallback, but only this variant passes its argument
     * through checkParameterNotNull first.
     */
    public final void setOnChartDateRangeClickListener(DateSelectedCallback dateSelectedCallback) {
        KotlinIntrinsics.checkParameterNotNull(dateSelectedCallback, "dateSelectedCallback");
        this.dateSelectedCallback = dateSelectedCallback;
    }

    public final void setSelectedDateRange(TimeInterval timeInterval) {
        KotlinIntrinsics.checkParameterNotNull(timeInterval, "timeInterval");
        Objects.requireNonNull(this.selectionTracker);
        int selectedTabId;
        // Each of the seven handled intervals maps to one tab id, for example ONE_MONTH to
        // tv_date_range_1m; any other constant reaches the default branch and throws
        // NoWhenBranchException before any tab changes.
        switch (timeInterval) {
            case H_24:
                selectedTabId = R.id.tv_date_range_1d;
                break;
            case ONE_WEEK:
                selectedTabId = R.id.tv_date_range_1w;
                break;
            case ONE_MONTH:
                selectedTabId = R.id.tv_date_range_1m;
                break;
            case THREE_MONTHS:
                selectedTabId = R.id.tv_date_range_3m;
                break;
            case SIX_MONTHS:
                selectedTabId = R.id.tv_date_range_6m;
                break;
            case ONE_YEAR:
                selectedTabId = R.id.tv_date_range_1y;
                break;
            case ALL:
                selectedTabId = R.id.tv_date_range_all;
                break;
            default:
                throw new NoWhenBranchException();
        }
        highlightTab(selectedTabId);
    }

    /**
     * Casts every direct child to TextView, so each child of this layout must be a TextView or the
     * cast throws ClassCastException; an id that matches no child deselects every tab.
     */
    public final void highlightTab(int selectedTabId) {
        for (final Iterator iterator = ((ViewGroupChildren$ChildSequence) ViewGroupChildren.childrenOf(this)).iterator(); iterator.hasNext(); ) {
            final View view = (View) iterator.next();
            if (view.getId() == selectedTabId) {
                // The selected flag lets state-based backgrounds and text colours react, and the
                // medium weight set next sets the active tab apart from the plain sans-serif tabs.
                view.setSelected(true);
                ((TextView) view).setTypeface(Typeface.create("sans-serif-medium", 0));
            } else {
                view.setSelected(false);
                ((TextView) view).setTypeface(Typeface.create("sans-serif", 0));
            }
        }
    }
}
