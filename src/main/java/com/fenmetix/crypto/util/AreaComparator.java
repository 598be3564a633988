/*
 * Orders Size values by pixel area. Width times height is computed as a long, so large sizes
 * cannot overflow int.
 */
package com.fenmetix.crypto.util;

import android.util.Size;

import java.util.Comparator;

public class AreaComparator implements Comparator<Size> {
    @Override
    public int compare(Size a, Size b) {
        return Long.signum((long) a.getWidth() * a.getHeight()
                - (long) b.getWidth() * b.getHeight());
    }
}
