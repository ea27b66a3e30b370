package androidx.databinding;

import android.view.View;

import com.zendaza.server.ctsmove.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The mapper that DataBindingUtil loads by this name. The binding classes are written by hand,
 * one per layout, with a (DataBindingComponent, View) constructor. A layout's binding is found by
 * its name: sim_main_activity_splash is bound by
 * com.zendaza.server.ctsmove.main.databinding.SimMainActivitySplashBinding, or, for the layouts of
 * the second set of pages, by databinding.MainActivitySplashBinding (the name without "sim_") or
 * app.databinding.MainActivitySplashBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] PACKAGES = {
            "com.zendaza.server.ctsmove.main.databinding.", "databinding.", "app.databinding."};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = view.getResources().getResourceEntryName(layoutId);
        String camel = camel(name);
        String[] candidates = {camel, name.startsWith("sim_") ? camel(name.substring(4)) : camel};
        for (String pkg : PACKAGES) {
            for (String simple : candidates) {
                Class<?> type = find(pkg + simple + "Binding");
                if (type != null) {
                    try {
                        Constructor<?> ctor = type.getDeclaredConstructor(DataBindingComponent.class, View.class);
                        ctor.setAccessible(true);
                        return (ViewDataBinding) ctor.newInstance(component, view);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot bind layout " + name, e);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Layout roots are tagged "layout/NAME_0" by the resource step.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        try {
            Field field = R.layout.class.getField(name);
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    private static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return out.toString();
    }
}
