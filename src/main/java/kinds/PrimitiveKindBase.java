package kinds;

public abstract class PrimitiveKindBase extends io.sentry.config.a_2{

    public PrimitiveKindBase(int id) {
        super(id);
    }
}
