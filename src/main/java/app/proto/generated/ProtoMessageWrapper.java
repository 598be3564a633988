package app.proto.generated;

import com.google.protobuf.GeneratedMessageLite;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ProtoMessageWrapper extends GeneratedMessageLite.Builder {
    public ProtoMessageWrapper(GeneratedMessageLite abstractMessage) {
        super(abstractMessage);
    }
}
