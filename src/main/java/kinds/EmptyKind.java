package kinds;

public final  class EmptyKind extends io.sentry.config.a_2
{
    public static final EmptyKind EMPTY_KIND = new EmptyKind(21);
    public EmptyKind(int id) {
        super(id);
    }
}
