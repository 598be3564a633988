package kinds;

public abstract class ComponentKindBase extends io.sentry.config.a_2{

    public ComponentKindBase(int id) {
        super(id);
    }
}
