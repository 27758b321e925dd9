/*
 * A key and value pair with getters only; no constructor or setter here fills its fields.
 */
package cn.drabevex.android.preload;

/**
 * One setting the server hands the app at start, stored as a preference.
 */
public class Preload {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
