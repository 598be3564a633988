package kinds;

public final class ComponentKind extends ComponentKindBase{
    public static final ComponentKind CLASS_KIND=new ComponentKind(21);
    public static final ComponentKind INTERFACE_KIND=new ComponentKind(21);
    public static final ComponentKind ENUM_KIND=new ComponentKind(21);
    public static final ComponentKind RECORD_KIND=new ComponentKind(21);

    public ComponentKind(int id)
    {
        super(id);
    }
}
