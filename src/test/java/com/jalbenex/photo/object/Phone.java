/*
 * Every test here extends this class, so its @Before step runs ahead of each test. The helpers
 * build images, write them as PNG files and register them in a fake MediaStore, so the code under
 * test can open them by content Uri. Gallery.rows is static state shared by gallery() and the
 * provider, and setUpPhone empties it so that each test starts with an empty gallery.
 */
package com.jalbenex.photo.object;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the Robolectric host up as a phone has it: external storage mounted, OpenGL ES 2 reported,
 * and a gallery whose content Uris MediaStore resolves to files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
    @Before
    public void setUpPhone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigurationInfo gl = new ConfigurationInfo();
        // ConfigurationInfo packs the major version into the high 16 bits and the minor version
        // into the low 16 bits, so 0x20000 reads as OpenGL ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // The host gives each test a new storage folder but keeps one process, where FileProvider
        // caches the folder of the first test: make it read the folder again.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries to Gallery
        // instead of the host's media store.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // rows is static, so without this step a test would see the last test's entries, and its
        // Uris would not start at 1.
        Gallery.rows.clear();
    }

    /** Puts the file in the gallery and returns the content Uri that the picker would give. */
    static String gallery(File file, String orientation) {
        // The id is one more than the number of rows already stored, so a test's first image gets
        // .../images/media/1 and its second gets .../media/2.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(Gallery.rows.size() + 1));
        // The values must be in the order of the cursor columns in query: the path under DATA,
        // then the orientation, which may be null.
        Gallery.rows.put(uri, new Object[]{file.getAbsolutePath(), orientation});
        return uri.toString();
    }

    public static class Gallery extends ContentProvider {
        static final Map<Uri, Object[]> rows = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored. Every query gets both columns, with one
            // row for a registered Uri and no rows for any other Uri.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION});
            if (rows.containsKey(uri)) {
                cursor.addRow(rows.get(uri));
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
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

    /** A 60 x 60 image, left half one colour and right half another. */
    static Bitmap halves(int left, int right) {
        Bitmap image = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(left);
        Canvas canvas = new Canvas(image);
        // The clip limits drawColor to x 30 to 59, so x 0 to 29 keeps the left colour and a pixel
        // such as (45, y) takes the right colour.
        canvas.clipRect(30, 0, 60, 60);
        canvas.drawColor(right);
        return image;
    }

    static File png(Bitmap image, File file) throws IOException {
        // The parent folder is created here because each test gets a fresh storage folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
