package kinds;

public final class PrimitiveKind extends PrimitiveKindBase{
    public static final PrimitiveKind STRING_KIND=new PrimitiveKind(21);
    public static final PrimitiveKind BYTES_KIND=new PrimitiveKind(21);
    public PrimitiveKind(int id)
    {
        super(id);
    }
}
