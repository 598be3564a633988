package kinds;

public abstract class ObjectKindBase extends io.sentry.config.a_2{
    public ObjectKindBase(int id) {
        super(id);
    }
}
