/* Stand-in for Realm Java's DynamicRealmObject (see DynamicRealm.java): one row, fields by name. */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealmObject {
    final String className;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(String className) {
        this.className = className;
    }

    private Object value(String field) {
        if (!values.containsKey(field)) throw new IllegalArgumentException("Illegal Argument: Field not found: " + field);
        return values.get(field);
    }

    public double getDouble(String field) {
        Object v = value(field);
        return v == null ? 0.0 : ((Number) v).doubleValue();
    }

    public int getInt(String field) {
        Object v = value(field);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public boolean getBoolean(String field) {
        Object v = value(field);
        return v != null && (Boolean) v;
    }

    /**
     * There is no field check here: an unknown name is just added to the row, where Realm fails on
     * a field the class lacks.
     */
    public void setDouble(String field, double value) {
        values.put(field, value);
    }

    public void setInt(String field, int value) {
        values.put(field, value);
    }

    public void setBoolean(String field, boolean value) {
        values.put(field, value);
    }
}
