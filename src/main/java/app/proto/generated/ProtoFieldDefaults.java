package app.proto.generated;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class ProtoFieldDefaults {
    // The default entry of a map<string, string> field (R8 had folded the "" default key into the constructor).
    public static final MapEntryLite<String, String> EMPTY_STRING_FIELD =
            MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
}
