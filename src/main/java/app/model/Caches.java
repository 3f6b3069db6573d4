/*
 * Two process-wide tables, sessionCache and dataCache, shared through static fields.
 */
package app.model;

import java.util.Hashtable;

public final class Caches {

    /**
     * Hashtable synchronizes each of its methods and rejects null keys and null values.
     */
    public static Hashtable sessionCache = new Hashtable();

    public static Hashtable dataCache = new Hashtable();
}
