package app.proto.generated;

import com.google.protobuf.M0_2;
import com.google.protobuf.W_2;

public abstract class ProtoFieldDefaults {
    public static final W_2 EMPTY_STRING_FIELD = new W_2(M0_2.STRING, M0_2.STRING, "");
}
