/*
 * Supplies the raw bytes of a model file to the model create methods. StreamModelSource copies any
 * InputStream into memory, and AssetModelSource opens an app asset and closes it after that copy.
 */
package com.zenralix.models;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public interface ModelSource {
    /**
     * Returns the whole model as a byte array, or null if reading failed.
     */
    byte[] load();

    /**
     * Does not close the stream it was given, so the caller owns it.
     */
    class StreamModelSource implements ModelSource {
        protected InputStream stream;

        public StreamModelSource(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public byte[] load() {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            try {
                int len;
                // InputStream.read returns -1 at end of stream. With a non-empty buffer it does
                // not return 0, so the loop ends only at end of stream.
                while ((len = stream.read(buf)) > 0) {
                    bos.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any bytes read before the error are dropped, and the create methods treat null
                // as a failed load.
                return null;
            }
            return bos.toByteArray();
        }
    }

    class AssetModelSource extends StreamModelSource {
        /**
         * Opens the asset here, so a missing path throws IOException from the constructor rather
         * than from load.
         */
        public AssetModelSource(Context context, String path) throws IOException {
            super(context.getAssets().open(path));
        }

        @Override
        public byte[] load() {
            // The finally block closes the asset stream even when reading fails, so each instance
            // serves a single load.
            try {
                return super.load();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
