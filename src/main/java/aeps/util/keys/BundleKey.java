/*
 * Each constant carries the literal string used as the Bundle key, and getKey returns it.
 */
package aeps.util.keys;

/**
 * Keys of the values the AEPS screens pass to each other in a Bundle.
 */
public enum BundleKey {
    MESSAGE("message");

    private final String key;

    BundleKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
