/*
 * Marker for a candlestick chart that, instead of drawing on the canvas, fills and positions views
 * in an existing layout: refreshContent writes the highlighted candle's date and open/close prices
 * into the text views and stores open and close, and draw then moves those views next to the touch
 * point. draw reads mOpen and mClose, so it depends on refreshContent having run for the same
 * highlight first.
 */
package com.fenmetix.crypto.candle_chart;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class CandleChartMarker implements IMarker {

    private View mValuesLayout;
    private TextView mTextViewX;
    private TextView mTextViewBottom;
    private TextView mTextViewTop;
    private IAxisValueFormatter mXAxisValueFormatter;
    private IAxisValueFormatter mYAxisValueFormatter;

    private float mOpen;
    private float mClose;

    /**
     * The values layout starts hidden and is only shown once a candle is highlighted.
     */
    public CandleChartMarker(View layout, TextView textX, TextView textBottom, TextView textTop,
                             IAxisValueFormatter xAxisValueFormatter, IAxisValueFormatter yAxisValueFormatter) {
        mValuesLayout = layout;
        mValuesLayout.setVisibility(View.GONE);
        mTextViewX = textX;
        mTextViewBottom = textBottom;
        mTextViewTop = textTop;
        mXAxisValueFormatter = xAxisValueFormatter;
        mYAxisValueFormatter = yAxisValueFormatter;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mValuesLayout.setVisibility(View.VISIBLE);
        mTextViewX.setText(mXAxisValueFormatter.getFormattedValue(e.getX(), null));
        // Entries must be CandleEntry; the cast throws a ClassCastException for any other entry
        // type.
        CandleEntry candleEntry = (CandleEntry) e;
        mOpen = candleEntry.getOpen();
        mClose = candleEntry.getClose();

        // The top view always shows the larger of open and close and the bottom view the smaller;
        // when they are equal only the top view is shown.
        if (mOpen == mClose) {
            mTextViewBottom.setVisibility(View.INVISIBLE);
            mTextViewTop.setText(mYAxisValueFormatter.getFormattedValue(mOpen, null));
        } else if (mOpen > mClose) {
            mTextViewBottom.setVisibility(View.VISIBLE);
            mTextViewTop.setText(mYAxisValueFormatter.getFormattedValue(mOpen, null));
            mTextViewBottom.setText(mYAxisValueFormatter.getFormattedValue(mClose, null));
        } else {
            mTextViewBottom.setVisibility(View.VISIBLE);
            mTextViewTop.setText(mYAxisValueFormatter.getFormattedValue(mClose, null));
            mTextViewBottom.setText(mYAxisValueFormatter.getFormattedValue(mOpen, null));
        }
    }

    @Override
    public MPPointF getOffset() {
        return null;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        return null;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        ViewGroup.MarginLayoutParams xLayoutParams = (ViewGroup.MarginLayoutParams) mTextViewX.getLayoutParams();

        // Shifts the date label left by the same share of its own width as posX is of the layout
        // width, so it is centred mid-chart and ends at the touch point at the right edge; with a
        // 1000 px layout and a 200 px label, posX 500 gives a margin of 400, and posX 100 (10 %)
        // gives 100 + 20 - 20 = 100, the extra 30 - 10 keeping it off the left edge.
        float positionPercent = posX / mValuesLayout.getWidth() * 100;
        xLayoutParams.leftMargin = (int) (posX + (positionPercent < 20 ? (30 - positionPercent) : 0) - (mTextViewX.getWidth() * positionPercent / 100));
        mTextViewX.setLayoutParams(xLayoutParams);

        ViewGroup.MarginLayoutParams topLayoutParams = (ViewGroup.MarginLayoutParams) mTextViewTop.getLayoutParams();
        // A single value is centred on the touch height; otherwise the top value sits 20 px above
        // it and the bottom value 20 px below.
        if (mOpen == mClose) {
            topLayoutParams.topMargin = (int) (posY - mTextViewTop.getHeight() / 2);
        } else {
            topLayoutParams.topMargin = (int) (posY - 20 - mTextViewTop.getHeight());
        }
        mTextViewTop.setLayoutParams(topLayoutParams);

        ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) mTextViewBottom.getLayoutParams();
        bottomLayoutParams.topMargin = (int) (posY) + 20;
        mTextViewBottom.setLayoutParams(bottomLayoutParams);
    }
}
