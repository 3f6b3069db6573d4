/*
 * A mutable key/value pair of strings.
 */
package app.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String k, String v) {
        this.key = k;
        this.value = v;
    }

    /**
     * Leaves both fields null until they are assigned.
     */
    public KeyValue() {
    }
}
