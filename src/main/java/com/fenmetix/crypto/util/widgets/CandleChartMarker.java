/*
 * Shows the values of a highlighted candle by moving views inside an overlay layout rather than
 * painting on the canvas. refreshContent writes the x label and the open and close labels, and
 * stores open and close in fields. draw then reads those fields to place the labels around the
 * touch point, so refreshContent must have run for the current entry first. The higher of open and
 * close goes in the top label and the lower one in the bottom label, and equal prices show only
 * the top label.
 */
package com.fenmetix.crypto.util.widgets;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class CandleChartMarker implements IMarker {

    private View mValuesLayout;
    private TextView mTextViewX, mTextViewTop, mTextViewBottom;
    /**
     * Open and close of the last entry passed to refreshContent, kept so draw can choose where the
     * top label goes.
     */
    private float mOpen, mClose;

    private ValueFormatter mXAxisValueFormatter, mYAxisValueFormatter;

    /**
     * The values layout stays hidden until the first highlight. The parameter order is bottom
     * label before top label.
     */
    public CandleChartMarker(View valuesLayout, TextView textViewX, TextView textViewBottom, TextView textViewTop, ValueFormatter xAxisValueFormatter, ValueFormatter yAxisValueFormatter) {
        this.mValuesLayout = valuesLayout;
        mValuesLayout.setVisibility(View.GONE);
        this.mTextViewX = textViewX;
        this.mTextViewBottom = textViewBottom;
        this.mTextViewTop = textViewTop;
        this.mXAxisValueFormatter = xAxisValueFormatter;
        this.mYAxisValueFormatter = yAxisValueFormatter;
    }

    @Override
    public MPPointF getOffset() {
        return null;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mValuesLayout.setVisibility(View.VISIBLE);
        mTextViewX.setText(mXAxisValueFormatter.getFormattedValue(e.getX()));

        // The cast requires every highlighted entry to be a CandleEntry; any other Entry type
        // throws ClassCastException.
        CandleEntry candleEntry = (CandleEntry) e;
        mOpen = candleEntry.getOpen();
        mClose = candleEntry.getClose();

        // Equal prices need one label, so the bottom one is made INVISIBLE, which keeps its space,
        // not GONE.
        if (mOpen == mClose) {
            mTextViewBottom.setVisibility(View.INVISIBLE);
            mTextViewTop.setText(mYAxisValueFormatter.getFormattedValue(mOpen));
        } else if (mOpen > mClose) {
            mTextViewBottom.setVisibility(View.VISIBLE);
            mTextViewTop.setText(mYAxisValueFormatter.getFormattedValue(mOpen));
            mTextViewBottom.setText(mYAxisValueFormatter.getFormattedValue(mClose));
        } else {
            mTextViewBottom.setVisibility(View.VISIBLE);
            mTextViewTop.setText(mYAxisValueFormatter.getFormattedValue(mClose));
            mTextViewBottom.setText(mYAxisValueFormatter.getFormattedValue(mOpen));
        }
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        // Centres the x label on posx but clamps it inside the layout. Example: width 80 and
        // layout width 500 give a deviation of 40; posx 100 gives margin 60; posx 480 gives 520 >
        // 500, so margin 420; posx 20 gives -20 < 0, so margin 0. The cast requires the label's
        // parent to use margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTextViewX.getLayoutParams();
        int width = mTextViewX.getWidth();
        int textViewDeviation = width / 2;
        if (posx + textViewDeviation > mValuesLayout.getWidth()) {
            layoutParams.leftMargin = mValuesLayout.getWidth() - width;
        } else if (posx - textViewDeviation < 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = (int) posx - textViewDeviation;
        }
        mTextViewX.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) mTextViewTop.getLayoutParams();
        // Equal prices centre the single label vertically on posy. Otherwise the top label ends 20
        // px above posy and the bottom label starts 20 px below it.
        if (mOpen == mClose) {
            layoutParams.topMargin = (int) (posy - mTextViewTop.getHeight() / 2);
        } else {
            layoutParams.topMargin = (int) (posy - 20 - mTextViewTop.getHeight());
        }
        mTextViewTop.setLayoutParams(layoutParams);

        layoutParams = (ViewGroup.MarginLayoutParams) mTextViewBottom.getLayoutParams();
        layoutParams.topMargin = (int) posy + 20;
        mTextViewBottom.setLayoutParams(layoutParams);
    }
}
