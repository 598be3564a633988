package app.compat;

import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;

/**
 * The platform text direction heuristic for a layout's text direction code (TextMeasurement).
 */
public final class ProductCartController {
    private ProductCartController() {
    }

    /**
     * 0 left-to-right, 1 right-to-left, 2 first strong (else LTR), 3 first strong (else RTL), 4 any RTL
     * (else LTR), 5 the locale's; any other code is first strong (else LTR).
     */
    public static TextDirectionHeuristic getTextDirectionHeuristic(int textDirection) {
        switch (textDirection) {
            case 0: return TextDirectionHeuristics.LTR;
            case 1: return TextDirectionHeuristics.RTL;
            case 3: return TextDirectionHeuristics.FIRSTSTRONG_RTL;
            case 4: return TextDirectionHeuristics.ANYRTL_LTR;
            case 5: return TextDirectionHeuristics.LOCALE;
            default: return TextDirectionHeuristics.FIRSTSTRONG_LTR;
        }
    }
}
