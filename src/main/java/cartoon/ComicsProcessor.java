package cartoon;

import android.content.Context;
import android.graphics.Bitmap;

import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zenralix.models.ModelFactory;
import com.zenralix.models.ModelSource;
import com.zenralix.models.WhiteBoxCartoon;

/**
 * Gives the comic-face converter backed by the native WhiteBoxCartoon model. getConverter()
 * returns null while the model cannot be built (missing asset or native library).
 */
public class ComicsProcessor {
    /** Asset holding the WhiteBoxCartoon model bytes. */
    public static final String CARTOON_ASSET = "models/white_box_cartoon.bin";

    private static volatile ComicsProcessor instance;

    public static ComicsProcessor getInstance() {
        if (instance == null) {
            synchronized (ComicsProcessor.class) {
                if (instance == null) {
                    instance = new ComicsProcessor();
                }
            }
        }
        return instance;
    }

    private Converter converter;

    public synchronized Converter getConverter() {
        if (converter == null) {
            try {
                Context context = GlobalApplication.getContext();
                WhiteBoxCartoon model = ModelFactory.getInstance(context)
                        .getWhiteBoxCartoon(new ModelSource.AssetModelSource(context, CARTOON_ASSET));
                if (model != null) {
                    converter = new Converter(model);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return converter;
    }

    public static class Converter {
        private final WhiteBoxCartoon model;

        Converter(WhiteBoxCartoon model) {
            this.model = model;
        }

        /** The cartoon version of the bitmap, or null when the model has been released. */
        public Bitmap convert(Bitmap source) {
            return model.cartoonize(source);
        }
    }
}
