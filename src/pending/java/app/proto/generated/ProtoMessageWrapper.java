package app.proto.generated;

import com.google.protobuf.C_2;
import com.google.protobuf.z_2;

public final class ProtoMessageWrapper extends z_2 {
    public ProtoMessageWrapper(C_2 abstractMessage) {
        super(abstractMessage);
    }
}
