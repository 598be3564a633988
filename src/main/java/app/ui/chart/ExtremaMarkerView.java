/*
 * A line-chart renderer that labels only the lowest and highest points instead of every value.
 * drawValues walks the visible points of each data set. It marks the first entry equal to minValue
 * with the min icon and its value above the point, and the first entry equal to maxValue with the
 * max icon and its value below. Values come either from CoinChartData via convertToUsd or from a
 * raw JSONArray, and drawValue keeps each label inside the chart's width.
 */
package app.ui.chart;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.fenmetix.crypto.models.UserSettings;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import chart.model.CoinChartData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Map;

public final class ExtremaMarkerView extends LineChartRenderer {
    public final float maxValue;
    public final float minValue;
    public final Drawable maxIcon;
    public final Drawable minIcon;
    public final String coin;
    public final ValueFormatter formatter;

    public ExtremaMarkerView(LineDataProvider chart, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler, float maxValue, float minValue, Drawable maxIcon, Drawable minIcon, String coin, ValueFormatter valueFormatter) {
        super(chart, chartAnimator, viewPortHandler);
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.maxIcon = maxIcon;
        this.minIcon = minIcon;
        this.coin = coin;
        this.formatter = valueFormatter;
    }

    /**
     * Returns the point's value in this renderer's coin: the stored value when the info map has
     * the coin as a key, otherwise the USD value times the user's rate for that coin. For example,
     * info {"USD": 100.0}, coin "EUR" and a rate of 0.9 give 90.0.
     */
    public final Double convertToUsd(Entry entry) {
        Map map = ((CoinChartData) entry.getData()).info;
        String str = this.coin;
        if (map.containsKey(str)) {
            return (Double) map.get(str);
        }
        double rate = UserSettings.get().getRate(str);
        return (Double) map.get("USD") * rate;
    }

    @Override
    public final void drawValues(Canvas canvas) {
        LineDataProvider chart = this.mChart;
        List dataSets = chart.getLineData().getDataSets();
        // The flags live outside both loops, so each extreme is labelled once for the whole chart
        // even when several points or data sets share the value.
        boolean minDrawn = false;
        boolean maxDrawn = false;
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet lineDataSet = (ILineDataSet) dataSets.get(i);
            if (shouldDrawValues(lineDataSet) && lineDataSet.getEntryCount() >= 1) {
                applyValueTextStyle(lineDataSet);
                Transformer transformer = chart.getTransformer(lineDataSet.getAxisDependency());
                // The offset scales with the circle radius and is halved when no circles are
                // drawn: a radius of 4 gives (int) 7.0 = 7, halved by integer division to 3.
                int valueOffset = (int) (lineDataSet.getCircleRadius() * 1.75f);
                if (!lineDataSet.isDrawCirclesEnabled()) {
                    valueOffset /= 2;
                }
                XBounds xBounds = this.mXBounds;
                xBounds.set(chart, lineDataSet);
                // Positions hold x and y pairs in pixels for entries from xBounds.min to
                // xBounds.max, so pair j/2 maps back to entry xBounds.min + j/2.
                float[] positions = transformer.generateTransformedValuesLine(lineDataSet, this.mAnimator.getPhaseX(), this.mAnimator.getPhaseY(), xBounds.min, xBounds.max);
                // The offset is a pooled copy converted from dp to pixels, and it goes back to the
                // pool once this data set is drawn.
                MPPointF iconsOffset = MPPointF.getInstance(lineDataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);
                for (int j = 0; j < positions.length; j += 2) {
                    float x = positions[j];
                    float y = positions[j + 1];
                    ViewPortHandler viewPortHandler = this.mViewPortHandler;
                    // Once a point lies past the right edge, the rest of this data set is skipped.
                    if (!viewPortHandler.isInBoundsRight(x)) {
                        break;
                    }
                    if (viewPortHandler.isInBoundsLeft(x) && viewPortHandler.isInBoundsY(y)) {
                        int index = j / 2;
                        Entry entry = lineDataSet.getEntryForIndex(xBounds.min + index);
                        if (lineDataSet.isDrawValuesEnabled()) {
                            String str = this.coin;
                            // Position of the value in a raw JSON data point, depending on the coin
                            int valueIndex;
                            if (str.equals("BTC")) {
                                valueIndex = 2;
                            } else if (str.equals("ETH")) {
                                valueIndex = 3;
                            } else {
                                valueIndex = 1;
                            }
                            float entryY = entry.getY();
                            float minValue = this.minValue;
                            ValueFormatter valueFormatter = this.formatter;
                            // Exact float equality is used, so a label appears only where an
                            // entry's y is the very same float as minValue.
                            if (entryY == minValue && !minDrawn) {
                                Drawable drawable = this.minIcon;
                                // The min icon is centred on x with its top edge 4dp above y minus
                                // the offset, and the value text sits 8dp above that same point.
                                int left = (int) (x - drawable.getIntrinsicWidth() / 2);
                                float top = y - valueOffset;
                                int iconTop = (int) (top - Utils.convertDpToPixel(4.0f));
                                drawable.setBounds(left, iconTop, drawable.getIntrinsicWidth() + left, drawable.getIntrinsicHeight() + iconTop);
                                drawable.draw(canvas);
                                Double value;
                                if (entry.getData() instanceof CoinChartData) {
                                    value = convertToUsd(entry);
                                } else {
                                    double rawValue;
                                    // A JSONException, such as an index past the array's end,
                                    // falls back to the entry's plotted y value.
                                    try {
                                        rawValue = ((JSONArray) entry.getData()).getDouble(valueIndex);
                                    } catch (JSONException e) {
                                        rawValue = entry.getY();
                                    }
                                    value = rawValue;
                                }
                                drawValue(canvas, valueFormatter.format(value), x, top - Utils.convertDpToPixel(8.0f), lineDataSet.getValueTextColor(index));
                                minDrawn = true;
                            }
                            if (entry.getY() == this.maxValue && !maxDrawn) {
                                Drawable drawable2 = this.maxIcon;
                                // The max icon's top sits 1dp below y plus the offset, and the
                                // value text 17dp below that point, under the line.
                                int left2 = (int) (x - drawable2.getIntrinsicWidth() / 2);
                                float bottom = y + valueOffset;
                                int iconTop2 = (int) (Utils.convertDpToPixel(1.0f) + bottom);
                                drawable2.setBounds(left2, iconTop2, drawable2.getIntrinsicWidth() + left2, drawable2.getIntrinsicHeight() + iconTop2);
                                drawable2.draw(canvas);
                                Double value;
                                if (entry.getData() instanceof CoinChartData) {
                                    value = convertToUsd(entry);
                                } else {
                                    double rawValue;
                                    try {
                                        rawValue = ((JSONArray) entry.getData()).getDouble(valueIndex);
                                    } catch (JSONException e) {
                                        rawValue = entry.getY();
                                    }
                                    value = rawValue;
                                }
                                drawValue(canvas, valueFormatter.format(value), x, Utils.convertDpToPixel(17.0f) + bottom, lineDataSet.getValueTextColor(index));
                                maxDrawn = true;
                            }
                        }
                        // Per-entry icons are drawn apart from the value labels, for every visible
                        // point that has one.
                        if (entry.getIcon() != null && lineDataSet.isDrawIconsEnabled()) {
                            Drawable icon = entry.getIcon();
                            Utils.drawImage(canvas, icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                    }
                }
                MPPointF.recycleInstance(iconsOffset);
            }
        }
    }

    @Override
    public final void drawValue(Canvas canvas, String str, float x, float y, int color) {
        // The text is measured with the value paint so the label's centre x can be clamped to the
        // chart.
        Rect rect = new Rect();
        this.mValuePaint.getTextBounds(str, 0, str.length(), rect);
        float halfWidth = rect.width() / 2.0f;
        // A label that would cross the left edge is moved so it starts at 0: width 40 at x 10
        // gives halfWidth 20 and x 20.
        if (x - halfWidth < 0.0f) {
            x = halfWidth;
        }
        float right = x + halfWidth;
        float chartWidth = this.mViewPortHandler.getChartWidth();
        // The right check uses the possibly moved x; with a chart width of 300, width 40 at x 290
        // becomes x 280.
        if (right > chartWidth) {
            x = chartWidth - halfWidth;
        }
        super.drawValue(canvas, str, x, y, color);
    }
}
