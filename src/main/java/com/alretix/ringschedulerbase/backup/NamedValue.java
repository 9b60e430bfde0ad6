/*
 * Immutable pair of an entry name and its value, produced by XmlValues when it reads entries.
 */
package com.alretix.ringschedulerbase.backup;

public final class NamedValue {
    private final String name;
    private final Object value;
    protected NamedValue(String name, Object value) {
        // A null value is rejected, but the name may be null.
        if (value == null)
            throw new NullPointerException();

        this.name = name;
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public Object getValue() {
        return value;
    }
}
