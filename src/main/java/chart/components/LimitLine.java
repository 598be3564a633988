/*
 * A component that holds a label text and its Paint alignment, with no drawing logic.
 */
package chart.components;

import android.graphics.Paint;

public final class LimitLine extends ComponentBase {

    public String label;
    public Paint.Align labelPosition;
}
