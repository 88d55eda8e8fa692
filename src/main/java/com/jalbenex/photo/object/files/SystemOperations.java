/*
 * Static helpers that turn image URIs and paths into file paths and orientation values through
 * MediaStore queries, build the app's folders on external storage, read raw resources as text, and
 * log warnings. Before Honeycomb the queries use managedQuery; otherwise they use
 * CursorLoader.loadInBackground, which runs on the calling thread. Most lookups catch exceptions
 * and return null or "0" instead of throwing. getPath is the exception: it throws, and
 * getPathFromUri catches for it.
 */
package com.jalbenex.photo.object.files;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.jalbenex.photo.object.TouchActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemOperations {

    /**
     * Only flushed and closed here, so it must be assigned before CloseWriteFile is called.
     */
    static FileWriter writer;

    /**
     * Shared between calls and written only by getPath's CursorLoader branch. The other queries
     * use local cursors.
     */
    private static Cursor cursor;

    public static void CloseWriteFile() {
        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ORIENTATION of the first MediaStore image whose DATA ends with path. For
     * example, "/DCIM/a.jpg" matches "/storage/emulated/0/DCIM/a.jpg". Because this is a LIKE
     * pattern, any "%" or "_" inside path also acts as a wildcard. If no row matches or the query
     * fails, "0" is returned.
     */
    public static String GetImageOrientationPath(String path, Activity mactivity) {
        try {
            String orientation = null;
            String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
            // the path is passed as an argument, not spliced into the selection
            String[] selectionArgs = {"%" + path};
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Cursor c = mactivity.managedQuery(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.DATA + " LIKE ?",
                        selectionArgs, null);

                int col_orient_index = c
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
                ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "col_orient_index = "
                        + col_orient_index);

                // If no row matched, moveToFirst returns false and getString throws, which the
                // catch turns into "0".
                c.moveToFirst();
                orientation = c.getString(col_orient_index);
                c.close();
                return orientation;
            } else {
                Cursor c = new CursorLoader(mactivity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.DATA + " LIKE ?",
                        selectionArgs, null).loadInBackground();

                c.moveToFirst();
                int col_orient_index = c
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);

                orientation = c.getString(col_orient_index);
                c.close();
                return orientation;
            }
        } catch (Exception e) {
            ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "Can't take image orientation");
            return "0";
        }
    }

    /**
     * Maps an EXIF orientation tag to degrees, but only when exifor is null. ("6", null) gives
     * "90", ("3", null) gives "180" and ("8", null) gives "270". Any other tag, or a non-null
     * exifor such as ("6", "90"), gives null. attr must not be null.
     */
    public static String GetOrientFromExifAttr(String attr, String exifor) {
        if (attr.equals("6") && exifor == null)
            return "90";
        if (attr.equals("3") && exifor == null)
            return "180";
        if (attr.equals("8") && exifor == null)
            return "270";
        return null;
    }

    /**
     * URIs containing "androzip" get null without a query. For a file URI, orientation is looked
     * up by path suffix. For a content URI, the URI itself is queried. Any other scheme leaves
     * null.
     */
    public static String GetOrientationFromUri(Uri uri, Activity mactivity) {
        String orientation = null;
        if (uri.toString().contains("androzip"))
            return null;
        try {
            if (uri.getScheme().equalsIgnoreCase("file")) {
                // Просто тыкаем по названию файла и смотре есть ли такой файл
                String filename = uri.getPath();
                orientation = GetImageOrientationPath(filename, mactivity);
            } else if (uri.getScheme().equalsIgnoreCase("content")) {
                orientation = getImageOrientation(uri, mactivity);
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return orientation;
    }

    /**
     * Same suffix match as GetImageOrientationPath, but returns the full DATA path of the first
     * match. It returns null when nothing matches or the query throws.
     */
    private static String GetPathWithCheck(String path, Activity mactivity) {
        String ret_path = null;
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        // the path is passed as an argument, not spliced into the selection
        String[] selectionArgs = {"%" + path};
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Cursor c = mactivity.managedQuery(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.DATA + " LIKE ?",
                        selectionArgs, null);

                int col_data_index = c
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "col_data_index = "
                        + col_data_index);

                c.moveToFirst();
                ret_path = c.getString(col_data_index);
                c.close();
                return ret_path;
            } else {
                Cursor c = new CursorLoader(mactivity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Images.Media.DATA + " LIKE ?",
                        selectionArgs, null).loadInBackground();

                c.moveToFirst();
                int col_data_index = c
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

                ret_path = c.getString(col_data_index);
                c.close();
                return ret_path;
            }
        } catch (Exception e) {
            ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "Catched exception");
            return null;
        }
    }

    /**
     * Each line is followed by "\n", including the last. For example, a resource holding "a\nb" is
     * returned as "a\nb\n". After an IOException the loop re-enters with the same reader and the
     * lines already appended kept.
     */
    public static String GetStringForResource(int id, Context con) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                con.getResources().openRawResource(id)));
        StringBuilder inbuilder = new StringBuilder();
        String line;
        // on a read error, reading is retried
        while (true) {
            try {
                while ((line = reader.readLine()) != null) {
                    inbuilder.append(line).append("\n");
                }
                return inbuilder.substring(0);
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Builds <external storage>/<TOUCHRETOUCH_FOLDER>/.temp/.cache and creates any missing
     * directories. The mkdirs result is not checked, so the returned File may not exist.
     */
    public static File GetTempDirectory() {
        String rootPath = Environment.getExternalStorageDirectory().toString();
        File temp_file = new File(rootPath + File.separator
                + TouchActivity.TOUCHRETOUCH_FOLDER + File.separator + ".temp" + File.separator + ".cache");
        if (!temp_file.exists()) {
            temp_file.mkdirs();
        }
        return temp_file;
    }

    /**
     * Same layout as GetTempDirectory but ending in ".share", and returned as a String. Pick_image
     * writes share_t.jpg here.
     */
    public static String GetTempFolderPath() {
        String rootPath = Environment.getExternalStorageDirectory().toString();
        String temp_file_path = rootPath + File.separator
                + TouchActivity.TOUCHRETOUCH_FOLDER + File.separator + ".temp" + File.separator + ".share";
        File temp_file = new File(temp_file_path);
        if (!temp_file.exists()) {
            temp_file.mkdirs();
        }
        return temp_file_path;
    }

    /**
     * Returns the app's root folder on external storage, creating it if absent.
     */
    public static String GetTouchRetouchFolderPath() {
        String rootPath = Environment.getExternalStorageDirectory().toString();
        String touchretouch_path = rootPath + File.separator
                + TouchActivity.TOUCHRETOUCH_FOLDER;
        File touchretouch = new File(touchretouch_path);
        if (!touchretouch.exists()) {
            touchretouch.mkdirs();
        }
        return touchretouch_path;
    }

    public static boolean IsHtc() {
        // The match is case-sensitive: a brand of "htc" or "htcx" matches, "HTC" does not.
        return Build.BRAND.contains("htc");
    }

    public static void ShowLog(String tag, String mess) {
        Log.w(tag, mess);
    }


    /**
     * Queries the content URI directly for its ORIENTATION column and returns the first row's
     * value. A null column gives null. Any exception, such as a provider without that column,
     * gives "0".
     */
    public static String getImageOrientation(Uri uri, Activity mactivity) {
        String orientation = null;
        String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                Cursor cursor = mactivity.managedQuery(uri,
                        projection, null, null,
                        null);
                int col_orient_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
                cursor.moveToFirst();
                orientation = cursor.getString(col_orient_index);
                cursor.close();
            } else {

                CursorLoader cursorLoader = new CursorLoader(mactivity,
                        uri, projection, null, null,
                        null);
                Cursor cursor = cursorLoader.loadInBackground();


                cursor.moveToFirst();

                int col_orient_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
                orientation = cursor.getString(col_orient_index);
                cursor.close();
            }
        } catch (Exception e) {
            return "0";
        }
        return orientation;
    }

    /**
     * Returns the DATA column of the URI's first row. Nothing is caught here, so an empty cursor
     * or missing column throws to the caller.
     */
    public static String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            Cursor cursor = activity.managedQuery(uri, projection, null,
                    null, null);
            int column_index_data = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String s = cursor.getString(column_index_data);
            cursor.close();
            return s;
        } else {
            CursorLoader loader = new CursorLoader(activity,
                    uri, projection, null, null, null);
            cursor = loader.loadInBackground();
            cursor.moveToFirst();
            String s = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            return s;
        }
    }

    public static String getPathFromUri(Uri uri, Activity mactivity) {
        String path = null;
        try {
            if (uri.getScheme().equalsIgnoreCase("file")) {
                // Просто тыкаем по названию файла и смотре есть ли такой файл
                String filename = uri.getPath();
                path = GetPathWithCheck(filename, mactivity);
                if (path == null)
                    if (uri.toString().contains("/sdcard")) {
                        // The index is taken in the full URI string, so the fallback path starts
                        // at the first "/sdcard" found anywhere in it.
                        int i = uri.toString().indexOf("/sdcard");
                        path = uri.toString()
                                .substring(i);

                    }
            } else if (uri.getScheme().equalsIgnoreCase("content")) {
                if (uri.toString()
                        .contains("content://media/external/images/media/")) {
                    path = getPath(uri, mactivity);
                    ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "path = " + path);
                } else if (uri.toString().contains("/sdcard")) {
                    int i = uri.toString().indexOf("/sdcard");
                    String find_path = uri.toString()
                            .substring(i);
                    ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "looking for a path = "
                            + find_path);
                    String temp_path = GetPathWithCheck(find_path, mactivity);
                    if (temp_path != null)
                        path = temp_path;
                    else
                        path = find_path;
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        return path;
    }


    /**
     * Cuts at the last dot anywhere in the string. "photo.v2.jpg" becomes "photo.v2", a name with
     * no dot is returned unchanged, and "/dir.x/file" becomes "/dir" because the dot lies in a
     * directory name.
     */
    public static String stripExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = filename.lastIndexOf(".");
        if (index != -1) {
            return filename.substring(0, index);
        } else {
            return filename;
        }
    }
}
