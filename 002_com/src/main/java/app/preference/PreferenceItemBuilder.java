/*
 * Fluent builder that collects a key, a numeric type code, a page name, an untyped value and a
 * flag, then writes them into a new PreferenceProto.PreferenceItem. build copies the key and type,
 * stores the flag as writable and the page as prefName, and uses the type code to choose which
 * typed setter and cast receive the value.
 */
package app.preference;

import com.zenralix.mpsp.nano.PreferenceProto;

public class PreferenceItemBuilder {
    public String key;
    public int type;
    /**
     * Items built without setPage fall under "page_default".
     */
    public String page = "page_default";
    /**
     * Kept as Object so one builder serves every value kind. The cast in build must match the type
     * code, or a ClassCastException is thrown; for example, a type of 11 with a String value
     * fails.
     */
    public Object value;
    public boolean global;

    public PreferenceProto.PreferenceItem build() {
        PreferenceProto.PreferenceItem preferenceItem = new PreferenceProto.PreferenceItem();
        preferenceItem.key = key;
        preferenceItem.type = type;
        preferenceItem.writable = global;
        preferenceItem.prefName = page;
        // The type code selects which typed value field receives the value
        switch (type) {
            case 11: {
                preferenceItem.setBoolValue((Boolean) value);
                break;
            }

            case 17: {
                preferenceItem.setFloatValue((Float) value);
                break;
            }

            case 14: {
                preferenceItem.setDoubleValue((Double) value);
                break;
            }

            case 12: {
                preferenceItem.setIntValue((Integer) value);
                break;
            }

            case 13: {
                preferenceItem.setLongValue((Long) value);
                break;
            }

            case 16: {
                preferenceItem.setBytesValue((byte[]) value);
                break;
            }

            case 15: {
                preferenceItem.setStringValue((String) value);
                break;
            }

            case 31: {
                preferenceItem.setTimeIntervalValue((PreferenceProto.TimeInterval) value);
                break;
            }

            case 32: {
                preferenceItem.setStringArrayValue((PreferenceProto.StringArray) value);
                break;
            }

            case 33: {
                preferenceItem.setIntArrayValue((PreferenceProto.IntArray) value);
                break;
            }
        }
        // Reached for any code. A code the switch does not list, such as the default 0 when
        // setType is never called, returns an item with key, type, writable and prefName set but
        // no typed value.
        return preferenceItem;
    }

    /**
     * Each setter returns this so calls chain. A reused builder keeps its last field values
     * between build calls.
     */
    public PreferenceItemBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public PreferenceItemBuilder setPage(String page) {
        this.page = page;
        return this;
    }

    public PreferenceItemBuilder setGlobal(boolean global) {
        this.global = global;
        return this;
    }

    public PreferenceItemBuilder setValue(Object value) {
        this.value = value;
        return this;
    }

    public PreferenceItemBuilder setType(int type) {
        this.type = type;
        return this;
    }
}
