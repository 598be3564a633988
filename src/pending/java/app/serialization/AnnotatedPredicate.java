package app.serialization;

import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializers;
import com.fasterxml.jackson.databind.introspect.AnnotatedAndMetadata;

import java.util.function.Predicate;

public final class AnnotatedPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        // Inputs must be AnnotatedAndMetadata; any other object makes the cast throw
        // ClassCastException.
        return StdKeyDeserializers.a((AnnotatedAndMetadata) obj);
    }
}
