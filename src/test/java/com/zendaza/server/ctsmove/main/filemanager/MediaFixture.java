/*
 * Writes the test files into Robolectric's external storage and registers MediaProvider under
 * MediaStore's authority, so the app's scan finds a row for each file. The rows and the record of
 * deletions live in static lists shared by every test in the JVM. imageCount tracks how many
 * pictures exist, so toolsTab and imageList know how many items to wait for. The helpers lay out a
 * RecyclerView to reach its rows, find a file's row by its title, reach the delete dialog's
 * confirm, and spin the main looper in real time until a condition holds.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Files in the device's storage and their MediaStore rows: three same-sized pictures of which two
 * are equal (IMG_1, IMG_1_copy) and one differs (IMG_2), a 1.5 MB video, a song, a document and
 * an archive. The rows are served by a small media provider, as the storage scan reads them.
 */
final class MediaFixture {
    /**
     * Robolectric's external storage root; every file below lives under it.
     */
    final File root = Environment.getExternalStorageDirectory();
    final File image1 = new File(root, "DCIM/Camera/IMG_1.png");
    final File image1Copy = new File(root, "DCIM/Camera/IMG_1_copy.png");
    final File image2 = new File(root, "DCIM/Camera/IMG_2.png");
    final File video = new File(root, "Movies/VID_1.mp4");
    final File song = new File(root, "Music/song.mp3");
    final File document = new File(root, "Documents/note.pdf");
    final File archive = new File(root, "Download/pack.zip");
    final List<File> images = Arrays.asList(image1, image1Copy, image2);
    /**
     * Starts at 3 for the fixture's pictures, and addImage raises it by one for each picture
     * added.
     */
    private int imageCount = 3;

    MediaFixture() throws IOException {
        // Both storage permissions are granted before anything reads the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 64-pixel solid red PNG, written twice so that the first two files are equal.
        byte[] bytes = png(64, Color.RED);
        write(image1, bytes);
        write(image1Copy, bytes);
        // XOR with 0x55 changes one middle byte. image2 keeps the same length as the others but
        // its content differs, so only the first two form a group.
        byte[] other = bytes.clone();
        other[other.length / 2] ^= 0x55;
        write(image2, other);
        // 1572864 bytes is 1.5 × 1024 × 1024, which the tools tab shows as 1.5M.
        write(video, new byte[1572864]);
        write(song, new byte[1000]);
        write(document, new byte[2000]);
        write(archive, new byte[3000]);
        // From here on, queries on MediaStore's authority go to MediaProvider, which answers from
        // the static rows list.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (File f : Arrays.asList(image1, image1Copy, image2, video, song, document, archive)) {
            addRow(f);
        }
    }

    /**
     * Encodes a solid square of the given side and colour as PNG. PNG is lossless, so the quality
     * argument has no effect.
     */
    static byte[] png(int side, int color) {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** One more picture in DCIM/Camera, with its MediaStore row (before the app starts). */
    File addImage(String name, byte[] bytes, long modified) throws IOException {
        File file = new File(root, "DCIM/Camera/" + name);
        write(file, bytes);
        // Set before addRow, because addRow reads lastModified into the row's date_modified.
        file.setLastModified(modified);
        addRow(file);
        imageCount++;
        return file;
    }

    /** Home screen with the tools ("make") tab shown, once the scan has published the pictures. */
    Activity toolsTab(StartChain chain) {
        Activity home = chain.home();
        home.findViewById(R.id.tab_make).performClick();
        FileDataProvider provider = FileDataProvider.getInstance();
        // Waits until the picture list has been published with every picture, counting those from
        // addImage.
        await(() -> provider.getImages().getValue() != null
                && provider.getImages().getValue().size() == imageCount);
        return home;
    }

    /** The file manager list of pictures, opened from the tools tab's photo tile. */
    Activity imageList(StartChain chain, int groups) {
        // The photo tile on the tools tab starts the picture list, which chain.next() then builds.
        toolsTab(chain).findViewById(R.id.iv_pic_manage).performClick();
        Activity list = chain.next();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The duplicate groups head the pictures.
        await(() -> rows.getAdapter().getItemCount() == groups + imageCount);
        return list;
    }

    /** The view of the list's row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080×4000 makes the RecyclerView bind holders. Without it,
        // findViewHolderForAdapterPosition has no holder to return for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the list row that shows the file. */
    static int rowOf(RecyclerView list, File file) {
        int at = 0;
        // Walks positions from 0 until a row's title equals the file name. A file with no row runs
        // past the bound rows, and row() then fails on a missing holder.
        while (!file.getName().equals(((TextView) row(list, at).findViewById(R.id.tv_title)).getText().toString())) {
            at++;
        }
        return at;
    }

    /** The confirm button of the delete dialog on screen. */
    static TextView deleteConfirm() {
        // Reads the latest dialog, so it must be called right after the delete click that opens
        // it.
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
    }

    /** Paths whose MediaStore rows the app deleted. */
    static List<String> deletedRows() {
        // The provider's static list, in the order the deletes happened.
        return MediaProvider.deleted;
    }

    /** Runs the main looper until the condition holds (background scans need real time). */
    static void await(BooleanSupplier condition) {
        // A twenty-second deadline in wall time. Each round runs the due main-looper tasks, tests
        // the condition and, if it fails, sleeps 50 ms so that other threads can progress.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // idle() runs only tasks already due; it does not move the looper's clock forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void addRow(File f) {
        String name = f.getName();
        // The mime type comes from the extension. Anything that is not png, mp4, mp3 or pdf counts
        // as zip.
        String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".pdf") ? "application/pdf"
                : "application/zip";
        // The id is the list size + 1, so ids run 1, 2, 3 in insert order. date_modified is stored
        // in seconds, and the name fills both display name and title. The values follow the order
        // of MediaProvider.COLUMNS.
        MediaProvider.rows.add(new Object[]{(long) MediaProvider.rows.size() + 1, f.getPath(),
                mime, f.length(), f.lastModified() / 1000, name, name});
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Creates DCIM/Camera and the other folders as needed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** The MediaStore's files, images, video and audio tables over one list of rows. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The order of the values in each row; query maps any projection onto these names.
         */
        static final String[] COLUMNS = {"_id", "_data", "mime_type", "_size", "date_modified",
                "_display_name", "title"};
        /**
         * Static so that rows added by the fixture reach the provider instance that Robolectric
         * creates. Rows are never cleared, so they build up across fixtures in one JVM.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static final List<String> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            String path = uri.getPath();
            // The table is chosen from the URI path. Images, video and audio keep the rows whose
            // mime type has the matching prefix. Any other path uses an empty prefix and so gets
            // every row, archive included.
            String mime = path.contains("/images/") ? "image/" : path.contains("/video/") ? "video/"
                    : path.contains("/audio/") ? "audio/" : "";
            List<Object[]> found = new ArrayList<>();
            for (Object[] row : rows) {
                if (((String) row[2]).startsWith(mime)) {
                    found.add(row);
                }
            }
            // Any sort order ending in DESC sorts by id from highest to lowest, so rows added
            // later come first; other orders keep insert order. The selection is not applied.
            if (sortOrder != null && sortOrder.endsWith("DESC")) {
                found.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            }
            String[] columns = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            List<String> all = Arrays.asList(COLUMNS);
            for (Object[] row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int at = all.indexOf(columns[i]);
                    // A requested column that the rows lack comes back null.
                    values[i] = at >= 0 ? row[at] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            int count = 0;
            // Walks backwards so that removing a row does not skip the next. A row matches when
            // its _data equals the first selection argument; the selection text itself is not
            // read.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (selectionArgs != null && rows.get(i)[1].equals(selectionArgs[0])) {
                    rows.remove(i);
                    count++;
                }
            }
            // Records the path once for each delete call that removed at least one row.
            if (count > 0) {
                deleted.add(selectionArgs[0]);
            }
            return count;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert stores nothing and returns null, and update changes nothing.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
