package app.analytics;

import functions.Function1;

/**
 * A single class serves two listener roles, chosen by type.
 */
public final class PageChangeListener extends androidx.viewpager2.widget.i_2 {

    public final int type;

    public final Function1 callback;

    /**
     * Type 0 forwards only calls to a, and type 1 forwards only calls to c. Any other type
     * forwards nothing.
     */
    public PageChangeListener(Function1 function1, int type) {
        this.type = type;
        this.callback = function1;
    }

    @Override // androidx.viewpager2.widget.i_2
    public void a(int value) {
        switch (this.type) {
            case 0:
                this.callback.invoke(Integer.valueOf(value));
                return;
            default:
                return;
        }
    }

    @Override // androidx.viewpager2.widget.i_2
    public void c(int value) {
        switch (this.type) {
            case 1:
                this.callback.invoke(Integer.valueOf(value));
                return;
            default:
                return;
        }
    }
}
