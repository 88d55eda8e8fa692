/*
 * Callbacks through which an image picker reports a chosen file path or an error message.
 */
package com.jalbenex.photo.object.files;

public interface Pick_imageInterface {

    void onPicturePicked(String path, String orientation, int pickSource);

    void onErrorWhilePick(String message);

    void onStartPickFromCameraError(String message);

}
