/*
 * A compact text view that opens a date-range choice on click: it sets its own background, width,
 * paddings and a down-arrow drawable in code, and it starts on the label_all text. At construction
 * it adds a DropDownRangeListener to the hosting PortfolioAnalyticsActivity, so tab changes there
 * can reach this view, and clicks go to a ClickListenerLambda built with this view.
 */
package com.fenmetix.crypto.date_rang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.portfolio_analytics.PortfolioAnalyticsActivity;
import com.walletconnect.ClickListenerLambda;
import com.walletconnect.DateRangeListener;
import com.walletconnect.DateSelectedCallback;
import com.walletconnect.DropDownRangeListener;
import com.walletconnect.KotlinIntrinsics;
import com.walletconnect.ViewExtensions;

public final class DropDownDateRangeView extends AppCompatTextView {
    public static final int DEFAULT_INDEX = 0;
    public DateSelectedCallback dateSelectedCallback;
    public DateRangeListener listener;

    public DropDownDateRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownDateRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a PortfolioAnalyticsActivity, because the cast that follows throws
        // ClassCastException otherwise; each constructed instance adds one more listener to that
        // activity's tabSelectedListeners.
        KotlinIntrinsics.checkParameterNotNull(context, "context");

        ((PortfolioAnalyticsActivity) context).tabSelectedListeners.add(
                new DropDownRangeListener(this));

        setBackgroundResource(R.drawable.shape_ripple_with_radius_16_f20_05);
        // The width and paddings are given as density-independent values that toPixels converts
        // with this context, so the view keeps the same physical size on screens of different
        // density.
        setWidth(ViewExtensions.toPixels(context, 72));
        setGravity(Gravity.CENTER_VERTICAL);
        ViewExtensions.setPaddings(this,
                ViewExtensions.toPixels(context, 12),
                ViewExtensions.toPixels(context, 4),
                ViewExtensions.toPixels(context, 8),
                ViewExtensions.toPixels(context, 4));
        setCompoundDrawablePadding(ViewExtensions.toPixels(context, 2));

        ViewExtensions.setDrawables(this, null,
                R.drawable.ic_cs_standard_arrow_down_vector, false, 27);

        setOnClickListener(new ClickListenerLambda(this, 17));

        setText(context.getString(R.string.label_all));
    }

    /**
     * Stores the callback in the public field after a null check; the field stays null until this
     * setter or a direct assignment fills it.
     */
    public final void setDateSelectedCallback(DateSelectedCallback callback) {
        KotlinIntrinsics.checkParameterNotNull(callback, "dateSelectedCallback");
        this.dateSelectedCallback = callback;
    }
}
