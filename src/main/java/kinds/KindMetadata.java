package kinds;

import java.util.List;

public interface KindMetadata {
    boolean isInline();
    boolean isEmpty();
    String getName();
    int size();
    int indexOfName(String name);
    String getNameAt(int index);
    List getAnnotations();
    boolean isFlagAt(int index);
    List getValuesAt(int index);
    KindMetadata getItemAt(int index);
    io.sentry.config.a_2 getType();

}
