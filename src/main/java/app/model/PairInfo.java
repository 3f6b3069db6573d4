/*
 * Plain holder for a string key and value with public fields.
 */
package app.model;

public class PairInfo {
    public String pairKey;
    public String pairValue;
}
