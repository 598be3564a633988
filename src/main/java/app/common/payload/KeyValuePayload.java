/*
 * Mutable holder pairing a name with an untyped attribute map.
 */
package app.common.payload;

import java.util.Map;

public final class KeyValuePayload {
    public String name;
    public Map attributes;
}
