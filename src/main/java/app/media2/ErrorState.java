package app.media2;

public final class ErrorState extends ErrorStateBase {
    public static final ErrorState FATAL;
    public static final ErrorState RECOVERABLE;

    static {
        ErrorState errorState = new ErrorState();
        RECOVERABLE = errorState;
        FATAL = new ErrorState();
    }
}
