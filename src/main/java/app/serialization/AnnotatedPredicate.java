package app.serialization;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.introspect.AnnotatedAndMetadata;
import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor;

import java.util.function.Predicate;

public final class AnnotatedPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        // Inputs must be AnnotatedAndMetadata; any other object makes the cast throw
        // ClassCastException.
        // R8's StdKeyDeserializers.a is the lambda Jackson's key deserializers filter creators with: a
        // constructor is dropped unless it takes exactly one String and is no properties-based creator.
        AnnotatedAndMetadata<AnnotatedConstructor, JsonCreator.Mode> ctor = (AnnotatedAndMetadata<AnnotatedConstructor, JsonCreator.Mode>) obj;
        return ctor.annotated.getParameterCount() != 1
                || ctor.annotated.getRawParameterType(0) != String.class
                || ctor.metadata == JsonCreator.Mode.PROPERTIES;
    }
}
