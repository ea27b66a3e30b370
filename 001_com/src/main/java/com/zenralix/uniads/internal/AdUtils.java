/*
 * Static helpers shared by the ad providers: dp and pixel conversion, screen size, view-tree
 * lookups, a reflective field reader, stream draining and building analytics events. EventParams
 * gathers key/value pairs under a stack of key prefixes and passes them to AdSdk.logEvent on send.
 * fillAdsLog fills one with the common fields of an ad, then lets a BaseAd add its own entries.
 * Timestamps go through one SimpleDateFormat set up in the static initializer, so formatTime and
 * currentTimeString share a layout in the device's default time zone.
 */
package com.zenralix.uniads.internal;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdSdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AdUtils {

    /**
     * The pattern gives milliseconds and a numeric zone offset; Locale.US keeps digits and
     * separators the same whatever the device language.
     */
    private final static SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        dateFormat.setTimeZone(TimeZone.getDefault());
    }

    /**
     * Builder for one analytics event: a name, an insertion-ordered parameter map, and a prefix
     * stack whose concatenation is put in front of every key added while it is in place.
     */
    public static class EventParams {
        private String name;
        private Map<String, Object> params;
        private List<String> prefixes;
        private String prefix;

        // Joins all pushed prefixes into the prefix applied to every key
        private String buildPrefix() {
            // Concatenates in push order, so push("ad_") then push("x_") gives "ad_x_"; an empty
            // stack gives an empty prefix.
            StringBuilder sb = new StringBuilder();
            for (String prefix : prefixes) {
                sb.append(prefix);
            }
            return sb.toString();
        }

        private EventParams(String event) {
            name = event;
            params = new LinkedHashMap<>();
            prefixes = new ArrayList<>();
            prefix = buildPrefix();
        }

        /**
         * Copies the map and the prefix stack, so puts, pushes and pops on the copy leave the
         * source unchanged; the values themselves are shared.
         */
        private EventParams(EventParams params) {
            name = params.name;
            this.params = new LinkedHashMap<>(params.params);
            prefixes = new ArrayList<>(params.prefixes);
            prefix = buildPrefix();
        }

        public EventParams put(String key, Object value) {
            // The key gets the prefix current at call time: with prefix "ad_", put("id", 5) stores
            // "ad_id". A repeated full key replaces the earlier value and keeps its first
            // position.
            params.put(prefix + key, value);
            return this;
        }

        /**
         * Returns a new builder under another name, carrying every pair and prefix gathered so
         * far, so one base set can be sent as several events.
         */
        public EventParams withName(String newName) {
            EventParams ep = new EventParams(this);
            ep.name = newName;
            return ep;
        }

        public void send() {
            AdSdk.logEvent(name, params);
        }

        public void pop() {
            // Popping an empty stack is ignored.
            if (!prefixes.isEmpty()) {
                prefixes.remove(prefixes.size() - 1);
                prefix = buildPrefix();
            }
        }

        public void push(String pref) {
            prefixes.add(pref);
            prefix = buildPrefix();
        }
    }

    public static int dpToPx(Context context, int dp) {
        Context app = context.getApplicationContext();
        // applyDimension multiplies by the display density and the cast truncates: 10 dp at
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, int px) {
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to nearest: 100 px at density
        // 2.75 gives 36.36 + 0.5 = 36.86, returned as 36.
        return (int) (px / density + 0.5f);
    }

    public static Size pxToDpSize(Context context, Size size){
        return new Size(AdUtils.pxToDp(context, size.getWidth()), AdUtils.pxToDp(context, size.getHeight()));
    }

    public static Size getScreenSize(Context context) {
        Context app = context.getApplicationContext();
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        return new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Writes the shared fields under whatever prefix params holds now, then lets a BaseAd append
     * its provider-specific entries.
     */
    public static void fillAdsLog(Ad ad, EventParams params) {
        params.put("id", ad.getAdsID());
        params.put("ad_type", ad.getAdsType());
        params.put("ad_provider", ad.getAdsProvider());
        params.put("page_name", ad.getAdsPageName());
        params.put("placement", ad.getAdsPlacement());
        params.put("ecpm", ad.getAdsEcpm());
        params.put("load_start", formatTime(ad.getLoadStartTime()));
        params.put("load_end", formatTime(ad.getLoadEndTime()));
        // Expiry is kept on the elapsedRealtime clock, so the remaining lifetime is measured on
        // that clock too: 65,500 ms left gives 65 seconds, and an expired ad is clamped to 0.
        int sec = (int) (Math.max(0, ad.getExpireTimeStamp() - SystemClock.elapsedRealtime()) / 1000);
        params.put("ttl_sec", sec);
        if (ad instanceof BaseAd) {
            ((BaseAd)ad).logAds(params);
        }
    }

    public static View getParentView(View rootView) {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof View) {
                return (View) parent;
            }
        }
        return null;
    }

    /**
     * Walks up through View parents and returns the first context that is an Activity; null for a
     * null view or when no ancestor qualifies.
     */
    public static Activity findActivity(View rootView) {
        if (rootView != null) {
            do {
                if (rootView.getContext() instanceof Activity) {
                    return (Activity) rootView.getContext();
                }
                rootView = getParentView(rootView);
            } while (rootView != null);
        }
        return null;
    }

    public static String formatTime(long time) {
        return dateFormat.format(new Date(time));
    }

    public static String currentTimeString() {
        return dateFormat.format(new Date());
    }

    public static EventParams createEventParams(String event) {
        return new EventParams(event);
    }

    /**
     * Null-tolerant chain for reading fields by name, as in
     * reflect(obj).getField("a").getField("b").asString(); each step holds the value read and the
     * Field it came from.
     */
    public static class FieldReflector {
        private final Field field;
        private final Object target;

        // Looks the field up through the class hierarchy of the target
        public FieldReflector getField(String name) {
            // A reflector holding null returns itself, so a broken chain ends in null and does not
            // throw.
            if (target == null) {
                return this;
            }
            Class<?> cls = target.getClass();
            Field f = null;
            // Searches declared fields from the runtime class upward, so private superclass fields
            // are found; the nearest class declaring the name wins.
            while (f == null && cls != null) {
                try {
                    f = cls.getDeclaredField(name);
                } catch (Throwable e) {
                    cls = cls.getSuperclass();
                }
            }
            // If no class declared the name, f is still null here; the exception from the call on
            // it lands in the catch and gives an empty reflector, as does any access failure.
            try {
                //noinspection ConstantConditions
                f.setAccessible(true);
                // Static fields are read without an instance.
                if ((f.getModifiers() & Modifier.STATIC) != 0) {
                    return new FieldReflector(f, f.get(null));
                }
                return new FieldReflector(f, f.get(target));
            } catch (Throwable e) {
                return new FieldReflector(null);
            }
        }

        /**
         * Returns the held value as cls, or null when nothing is held or the value is of another
         * type.
         */
        public <T> T cast(Class<T> cls) {

            if (target == null) {
                return null;
            }

            try {
                return cls.cast(target);
            } catch (ClassCastException e) {
                return null;
            }
        }

        public double asDouble() {
            return cast(Double.class);
        }

        public int asInt() {
            return cast(Integer.class);
        }

        public String asString() {
            return cast(String.class);
        }

        private FieldReflector(Object target) {
            this(null, target);
        }

        private FieldReflector(Field field, Object target) {
            this.field = field;
            this.target = target;
        }

        @Override
        protected void finalize() throws Throwable {
            if (field != null) {
                field.setAccessible(false);
            }
            super.finalize();
        }
    }

    public static FieldReflector reflect(Object object) {
        return new FieldReflector(object);
    }

    /**
     * Copies in 16 KB chunks until read returns a count that is not positive; an exception ends
     * the copy and the bytes gathered so far are returned. The stream is left open.
     */
    public static byte[] readAllBytes(InputStream is) {
        byte[] buffer = new byte[16 * 1024];
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int numRead;
        try {
            while ((numRead = is.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, numRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; a null view or any other parent is
     * left alone.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(view);
            }
        }
    }
}
