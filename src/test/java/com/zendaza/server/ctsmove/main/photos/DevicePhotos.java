/*
 * Sets up a gallery for tests. install registers MediaProvider under the MediaStore authority. add
 * draws a picture file on external storage and passes it to addRow. addRow inserts the file's
 * MediaStore row through the application's content resolver. The rows live in the provider
 * instance, so installing again gives an empty gallery. query ignores the URI and the selection
 * and returns every row.
 */
package com.zendaza.server.ctsmove.main.photos;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's photo storage for tests: picture files on external storage, and the media provider
 * ("media" authority) holding their MediaStore rows, as the gallery of a device has them.
 */
public final class DevicePhotos {

    /**
     * The media provider's image table: rows put in with insert, read back with query (the columns
     * asked for, sorted by DATE_MODIFIED when asked to).
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order; a row's index plus one is its _ID.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null projection gives the full column set; a column that a row never set reads as
            // null, as do WIDTH, HEIGHT and ORIENTATION for every row from addRow.
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
            List<ContentValues> sorted = new ArrayList<>(rows);
            // Sorts ascending only when the sort order is exactly the DATE_MODIFIED column name;
            // any other text, such as one with DESC added, keeps insertion order.
            if (MediaStore.Images.Media.DATE_MODIFIED.equals(sortOrder)) {
                sorted.sort((a, b) -> Long.compare(a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED), b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : sorted) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/image";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values, so adding _ID leaves the caller's object unchanged.
            ContentValues row = new ContentValues(values);
            // The first row gets _ID 1, the second 2, and so on.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(row);
            // The returned URI ends in the same id just given to the row.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private DevicePhotos() {
    }

    public static void install() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * A photo of a red disc (the person, 120 px across) in the middle of a plain 200x300
     * background, saved under the public folder (e.g. "DCIM/Camera") and listed in MediaStore,
     * modified at the given second.
     */
    public static File add(String folder, String name, int background, long modified) throws IOException {
        // A 200x300 canvas; the disc is centred at (100, 150) with radius 60, so it spans x 40 to
        // 160 and y 90 to 210.
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawCircle(100, 150, 60, paint);
        // The folder path is taken relative to the external storage directory, and missing folders
        // are created.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A name ending in .png is written as PNG and any other name as JPEG at quality 95, so
            // JPEG colours near the disc edge are not exact.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The row's DATE_MODIFIED and DATE_ADDED both take the given value.
        addRow(file, modified);
        return file;
    }

    /**
     * Lists a file in MediaStore as an image, whatever it holds.
     */
    public static void addRow(File file, long modified) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Images.Media.DATE_ADDED, modified);
        // File.length gives 0 for a missing file, so a row can be added for a file that does not
        // exist.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        // The bucket is the parent folder's name, for example "Camera" for DCIM/Camera, and that
        // name groups photos into albums.
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // The MIME type is always image/jpeg, even for PNG files or files that are not pictures.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
