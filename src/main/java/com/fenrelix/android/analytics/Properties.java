package com.fenrelix.android.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named values sent with an analytics event, in the order they were added.
 */
public class Properties {

    private final Map<Aggregator.PROPERTY, Object> values = new LinkedHashMap<>();

    /**
     * Adds to this object and returns it, so calls can be chained.
     */
    public Properties add(Aggregator.PROPERTY property, Object value) {
        values.put(property, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
