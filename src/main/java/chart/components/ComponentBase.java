package chart.components;

import android.graphics.Color;

/**
 * This class encapsulates everything chart components have in common.
 */
public abstract class ComponentBase {

    /** flag that indicates if this component is enabled or not */
    public boolean enabled = true;

    /**
     * the offset in pixels this component has on the x-axis
     */
    public float xOffset = 5f;

    /**
     * the offset in pixels this component has on the y-axis
     */
    public float yOffset = 5f;

    /** the text size of the labels */
    public float textSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f);

    /** the text color to use */
    public int textColor = Color.BLACK;

    /**
     * Constructor
     */
    public ComponentBase() {
    }
}
