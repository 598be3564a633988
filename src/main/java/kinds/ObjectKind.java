package kinds;

public final class ObjectKind extends ObjectKindBase{
    public static final ObjectKind NAME_KIND=new ObjectKind(21);
    public static final ObjectKind TYPE_KIND=new ObjectKind(21);
    public static final ObjectKind FIELD_KIND=new ObjectKind(21);
    public static final ObjectKind METHOD_KIND=new ObjectKind(21);
    public static final ObjectKind PARAM_KIND=new ObjectKind(21);
    public static final ObjectKind RETURN_KIND=new ObjectKind(21);
    public static final ObjectKind OWNER_KIND=new ObjectKind(21);
    public static final ObjectKind ANNOTATION_KIND=new ObjectKind(21);
    public static final ObjectKind GENERIC_KIND=new ObjectKind(21);

    public ObjectKind(int id)
    {
        super(id);
    }
}
