/*
 * Asks a Jackson NullValueProvider for the value to use when JSON holds null, passing the context
 * through, and lets any JsonMappingException propagate.
 */
package app.json.deser;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.NullValueProvider;

public abstract class NullValueResolver {
    public static Object resolveNullValue(NullValueProvider provider, DeserializationContext context) throws JsonMappingException {
        return provider.getNullValue(context);
    }
}
