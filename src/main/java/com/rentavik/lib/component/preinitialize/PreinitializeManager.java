package com.rentavik.lib.component.preinitialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters given to a network's adaptor factory ahead of its first component.
 */
public final class PreinitializeManager {

    /**
     * Keyed by adaptor class name. A later call for the same name replaces the earlier map.
     */
    private static final Map PARAMS = new HashMap();

    public static synchronized void preinitializeAdaptor(String className, Map params) {
        PARAMS.put(className, params);
    }

    /**
     * Null when no parameters were given for this class name.
     */
    public static synchronized Map getParams(String className) {
        return (Map) PARAMS.get(className);
    }

    private PreinitializeManager() {
    }
}
