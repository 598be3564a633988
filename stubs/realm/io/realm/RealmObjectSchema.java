/* Stand-in for Realm Java's RealmObjectSchema (see DynamicRealm.java): one class's fields, changed in place with its rows. */
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm realm;
    private final String className;
    /** field name -> its type: a Class, or the RealmObjectSchema of a linked class. */
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Set<String> required = new HashSet<>();
    String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    private RealmResults<DynamicRealmObject> rows() {
        return realm.where(className).findAll();
    }

    private void checkNew(String fieldName) {
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
    }

    private RealmObjectSchema add(String fieldName, Object type, Object initial) {
        checkNew(fieldName);
        fields.put(fieldName, type);
        for (DynamicRealmObject row : rows()) row.values.put(fieldName, initial);
        return this;
    }

    /**
     * Only REQUIRED is acted on; INDEXED and PRIMARY_KEY are dropped, so no index or key is made
     * as Realm would make it.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        Object initial = null;
        if (fieldType == int.class || fieldType == long.class) initial = 0;
        else if (fieldType == double.class || fieldType == float.class) initial = 0.0;
        else if (fieldType == boolean.class) initial = false;
        if (fieldType.isPrimitive() || java.util.Arrays.asList(attributes).contains(FieldAttribute.REQUIRED)) required.add(fieldName);
        return add(fieldName, fieldType, initial);
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> elementType) {
        return add(fieldName, elementType, new RealmList<>());
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema elementSchema) {
        return add(fieldName, elementSchema, new RealmList<>());
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, objectSchema, null);
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) throw new IllegalStateException(fieldName + " does not exist.");
        required.remove(fieldName);
        for (DynamicRealmObject row : rows()) row.values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!fields.containsKey(currentFieldName)) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + currentFieldName);
        checkNew(newFieldName);
        fields.put(newFieldName, fields.remove(currentFieldName));
        if (required.remove(currentFieldName)) required.add(newFieldName);
        for (DynamicRealmObject row : rows()) row.values.put(newFieldName, row.values.remove(currentFieldName));
        return this;
    }

    /**
     * A name the class lacks is simply recorded, where Realm throws IllegalArgumentException.
     */
    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        if (isRequired) required.add(fieldName);
        else required.remove(fieldName);
        return this;
    }

    public boolean isRequired(String fieldName) {
        return required.contains(fieldName);
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : rows()) function.apply(row);
        return this;
    }
}
