package kd.bos.dataentity.entity;

import java.util.Map;

// Stand-in for the platform's DynamicObject: one row of the stand-in database, by lower-case field name.
public class DynamicObject {

    private final Map<String, Object> values;

    public DynamicObject(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        return ((Number) get(name)).longValue();
    }
}
