/*
 * Turns a picked image URI into a readable file path and reports it to the registered listener.
 * The path is resolved through SystemOperations. If no path is found, the bitmap is loaded through
 * MediaStore and written as a JPEG to the temp share folder, then reported as a PICASA source with
 * no orientation. If a path is found, the file is checked for decodability and reported as a
 * LIBRARY source with its orientation. SetImagePickerListener must be called before
 * PickImageFromGallery.
 */
package com.jalbenex.photo.object.files;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalbenex.photo.object.R;
import com.jalbenex.photo.object.TouchActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Pick_image {
    /**
     * Request codes (301, 303) and source codes (701–703) are separate ranges. The source code is
     * passed to onPicturePicked as pickSource.
     */
    public static final int PICK_IMAGE_CAMERA = 303; // take photo with camera
    public static final int PICK_IMAGE_REQUEST = 301; // pick image
    Activity activity;
    Pick_imageInterface listener;
    public static final int PICK_SOURCE_CAMERA = 702;
    public static final int PICK_SOURCE_LIBRARY = 701;
    public static final int PICK_SOURCE_PICASA = 703;

    /**
     * Precondition: uri is non-null and a listener has been set. Every outcome ends in exactly one
     * listener callback.
     */
    public void PickImageFromGallery(Uri uri) {

        SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "Activity.RESULT_OK");
        SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "uri = " + uri.toString());
        if (uri.equals(Uri.EMPTY)) {
            listener.onErrorWhilePick(activity.getString(R.string.text_error));
            return;
        }

        // Orientation may be null (for "androzip" URIs or a scheme other than file/content) or "0"
        // when the MediaStore query fails.
        String orientation = SystemOperations.GetOrientationFromUri(uri, activity);
        SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "Got the orientation");
        String path = SystemOperations.getPathFromUri(uri, activity);
        SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "Got the path!!! = " + path);
        // A null path means MediaStore had no DATA value for the URI and no "/sdcard" fallback
        // applied, so the image has to be copied out through the content resolver.
        if (path == null) {
            try {
                android.graphics.Bitmap bmp = MediaStore.Images.Media
                        .getBitmap(activity.getContentResolver(), uri);
                if (bmp == null) {

                    SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "bmp = null");
                    listener.onErrorWhilePick(activity.getString(R.string.text_error));
                    return;

                } else {
                    SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "bmp w = " + bmp.getWidth()
                            + ", h = " + bmp.getHeight());
                }

                // The fixed name share_t.jpg means each such pick overwrites the previous copy.
                path = SystemOperations.GetTempFolderPath() + File.separator + "share_t.jpg";
                FileOutputStream out = new FileOutputStream(path);
                // Quality 100 keeps JPEG loss to a minimum. compress returns false if the bitmap
                // could not be written.
                boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // A failed compress is reported as an error, like an unreadable image.
                if (!saved) {
                    SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "haven't saved");
                    listener.onErrorWhilePick(activity.getString(R.string.text_error));
                    return;
                }

            } catch (FileNotFoundException e) {
                // After a read or write failure, the listener is told and the method returns.
                SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "FileNotFoundException");
                e.printStackTrace();
                listener.onErrorWhilePick(activity.getString(R.string.text_error));
                return;
            } catch (IOException e) {
                SystemOperations.ShowLog(TouchActivity.TOUCHRETOUCH_FOLDER, "IOException");
                e.printStackTrace();
                listener.onErrorWhilePick(activity.getString(R.string.text_error));
                return;
            }

            // Orientation is passed as null here because the copy is made from the decoded bitmap.
            listener.onPicturePicked(path, null, PICK_SOURCE_PICASA);
        } else {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bfo.inSampleSize = 1;
            // With inJustDecodeBounds set, only the header is read and no pixels are allocated.
            // outMimeType stays null when the file is not a decodable image.
            bfo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bfo);
            if (bfo.outMimeType == null)
                listener.onErrorWhilePick(activity.getString(R.string.text_error));
            else
                listener.onPicturePicked(path, orientation, PICK_SOURCE_LIBRARY);
        }
    }

    public void SetImagePickerListener(Pick_imageInterface listener) {
        this.listener = listener;
        // The listener must itself be an Activity, or the cast throws ClassCastException. The
        // activity is used for strings and queries.
        activity = (Activity) listener;
    }


}
