package com.zendaza.server.ctsmove.main.hair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zenralix.mpsp.nano.PreferenceProto;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.preference.PreferenceItemBuilder;
import app.preference.PreferenceManager2;

/**
 * The device of the face tests (hairstyle, comic face): photos with and without a face in the
 * gallery, the home screen's shortcut cards, the photo picker, and the verify flag and ad switches
 * a policy update sets.
 */
public final class HairFixture {
    /** The face of the test photo: a skin-toned block on a blue background. */
    public static final int FACE_LEFT = 160, FACE_TOP = 200, FACE_RIGHT = 320, FACE_BOTTOM = 400;
    public static final int SKIN = 0xffe0a0a0, BACKGROUND = 0xff3050a0;

    public final StartChain chain = new StartChain();
    public final Application app = chain.application();
    private Gallery gallery;

    /** The home screen, once the "hot" tab's shortcut cards are laid out. */
    public FragmentActivity home() throws InterruptedException {
        FragmentActivity home = (FragmentActivity) chain.home();
        RecyclerView cards = home.findViewById(R.id.rvTabs);
        waitFor(() -> cards.findViewHolderForAdapterPosition(1) != null);
        return home;
    }

    /** Taps the shortcut card at the position (0 cartoon, 1 hair). */
    public void clickShortcut(FragmentActivity home, int position) {
        RecyclerView cards = home.findViewById(R.id.rvTabs);
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        chain.pass(Duration.ofMillis(100));
    }

    /** The user is not verified and the ad page is switched on, as a policy update sets them. */
    public void unverifiedWithAdPage(String page) throws InterruptedException {
        PreferenceProto.PreferenceStorage policy = new PreferenceProto.PreferenceStorage();
        policy.version = 2;
        policy.items = new PreferenceProto.PreferenceItem[]{
                new PreferenceItemBuilder().setPage("page_default").setKey("key_is_verify").setType(11).setValue(false).build(),
                new PreferenceItemBuilder().setPage(page).setKey("key_enable").setType(11).setValue(true).build()};
        PreferenceManager2 prefs = PreferenceManager2.getInstance(app);
        assertTrue(prefs.applyStorage(policy));
        waitFor(() -> prefs.getPreferences(page).getBoolean("key_enable", false));
    }

    /** Writes a 480x640 camera photo (with or without a face) and lists it in the gallery. */
    public String photo(String name, boolean withFace) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BACKGROUND);
        if (withFace) {
            for (int y = FACE_TOP; y < FACE_BOTTOM; y++) {
                for (int x = FACE_LEFT; x < FACE_RIGHT; x++) {
                    bitmap.setPixel(x, y, SKIN);
                }
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (gallery == null) {
            gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }
        gallery.cursor.addRow(new Object[]{gallery.cursor.getCount() + 1, file.getAbsolutePath(),
                System.currentTimeMillis() / 1000, "image/jpeg"});
        return file.getAbsolutePath();
    }

    /**
     * In the photo picker that the caller opened, taps the first photo and hands the picker's
     * result back to the caller.
     */
    public void pick(Activity caller) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        Activity wall = chain.next();
        RecyclerView grid = wall.findViewById(R.id.re_photo_wall);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(caller).receiveResult(wall.getIntent(), shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
    }

    /** Picks the photo for the face capture; the screen it leads to, or null. */
    public Activity capture(Activity faceCapture) throws Exception {
        pick(faceCapture);
        waitFor(faceCapture::isFinishing);
        return chain.next();
    }

    /** The dialog fragment of the type shown by the activity or any fragment in it. */
    public static Fragment findDialog(FragmentActivity activity, Class<?> type) {
        Fragment found = find(activity.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper and lets background work go on until done, at most 15 s. */
    public void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            chain.pass(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The media provider's image rows, as the gallery of a device lists them. */
    public static class Gallery extends ContentProvider {
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor copy = new MatrixCursor(cursor.getColumnNames());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                copy.addRow(new Object[]{cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)});
            }
            return copy;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
