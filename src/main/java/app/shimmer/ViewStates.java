package app.shimmer;

public abstract class ViewStates {

    public static final int[] EMPTY_STATE_SET;

    static {
        EMPTY_STATE_SET = new int[0];
    }
}
