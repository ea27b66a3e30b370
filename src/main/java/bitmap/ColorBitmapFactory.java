package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Makes a plain background picture of a given size from a resource: a picture resource (such as
 * the transparency grid) is tiled over it, a colour or shape fills it.
 */
public class ColorBitmapFactory {

    /**
     * Null when the size is not positive or the resource cannot be read.
     */
    public static Bitmap create(int resId, int width, int height, Context context) {
        if (width <= 0 || height <= 0 || context == null) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(((BitmapDrawable) drawable).getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return result;
    }
}
