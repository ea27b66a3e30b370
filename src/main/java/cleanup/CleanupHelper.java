package cleanup;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees the memory a page's images held when the page's views go away (the tools tab calls it
 * from onDestroyView).
 */
public class CleanupHelper {

    public static void release(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }
}
