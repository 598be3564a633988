/*
 * Mutable holder pairing a key and name with a value and an enabled flag.
 */
package portfolio.csvimport;

public final class SettingsEntry {
    public String key;
    public boolean enabled;
    public String value;
    public String name;
}
