/*
 * Gives access to the app's paged preference storage through one lazily created PreferenceStore,
 * which the getInstance return type requires to be a PreferenceManager2 subclass. Subclasses
 * supply the abstract members: change listeners, page lookup, version and applying or importing a
 * PreferenceStorage message. getDefaultPreferences is simply the page named "page_default".
 */
package app.preference;

import android.content.Context;

import com.zenralix.mpsp.impl.PreferenceStore;
import com.zenralix.mpsp.nano.PreferenceProto;

public abstract class PreferenceManager2 {
    private static volatile PreferenceStore instance = null;

    public interface Listener {

        void onChanged();
    }

    public static PreferenceManager2 getInstance(Context context) {
            if (instance == null) {
                synchronized (PreferenceManager2.class) {
                    if (instance == null) {
                        // 先获取ApplicationContext
                        Context applicationContext = context.getApplicationContext();
                        // 如果ApplicationContext为null则使用传入的Context
                        Context contextToUse = (applicationContext != null) ? applicationContext : context;
                        // Once this store exists, the context passed to later calls is ignored.
                        instance = new PreferenceStore(contextToUse);
                    }
                }
            }
            return instance;
    }

    public StoragePreferences getDefaultPreferences() {
        return getPreferences("page_default");
    }

    public abstract void addListener(Listener listener);

    public abstract boolean applyStorage(PreferenceProto.PreferenceStorage preferenceStorage);

    public abstract StoragePreferences getPreferences(String page);

    public abstract void removeListener(Listener listener);

    public abstract long getVersion();

    public abstract void importStorage(PreferenceProto.PreferenceStorage storage);

}
