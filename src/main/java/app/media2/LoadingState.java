package app.media2;

public final class LoadingState extends LoadingStateBase {
    public static final LoadingState STARTED;
    public static final LoadingState STOPPED;

    static {
        LoadingState loadingState = new LoadingState();
        STARTED = loadingState;
        STOPPED = new LoadingState();
    }
}
