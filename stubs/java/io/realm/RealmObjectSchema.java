// Stand-in for Realm's RealmObjectSchema (Realm is native; see io.realm.Realm): one class's fields,
// their types, primary key and nullability.
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Boolean> nullable = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Any Class is taken as the field type here, whereas Realm throws IllegalArgumentException for
     * a type it does not support.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        List<FieldAttribute> attributeList = Arrays.asList(attributes);
        fieldTypes.put(fieldName, fieldType);
        boolean primitive = fieldType.isPrimitive();
        nullable.put(fieldName, !primitive && !attributeList.contains(FieldAttribute.REQUIRED));
        if (attributeList.contains(FieldAttribute.PRIMARY_KEY)) {
            if (primaryKey != null) {
                throw new IllegalStateException("A primary key is already defined for " + className);
            }
            primaryKey = fieldName;
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean isNullable) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        nullable.put(fieldName, isNullable);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    /**
     * A field that was never added gives false here, whereas Realm throws
     * IllegalArgumentException.
     */
    public boolean isNullable(String fieldName) {
        Boolean value = nullable.get(fieldName);
        return value != null && value;
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }
}
