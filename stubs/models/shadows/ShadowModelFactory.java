// Stands in for the native helpers of library "AI" (com.zenralix.models.ModelFactory), which can't
// be had: a Robolectric shadow that scales with the platform's Bitmap.
package shadows;

import android.graphics.Bitmap;

import com.zenralix.models.ModelFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ModelFactory.class)
public class ShadowModelFactory {
    @Implementation
    protected static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
