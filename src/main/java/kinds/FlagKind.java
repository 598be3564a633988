package kinds;

public final  class FlagKind extends io.sentry.config.a_2
{
    public static final FlagKind FLAG_KIND = new FlagKind(21);
    public FlagKind(int id) {
        super(id);
    }
}
