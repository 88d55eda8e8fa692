/*
 * Mutable static values shared across screens: the app and folder names, an edit image URI and a
 * position.
 */
package com.jalbenex.photo.object.files;

public class AppHelper {
    public static String app_name = "photo Remove";
    public static String edit_image_uri;
    public static String Edit_Folder_name = "Remove Objects";

    public static int position;
}
