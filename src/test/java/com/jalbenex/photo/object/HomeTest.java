/*
 * Drives the home screen through Robolectric on the phone set up by Phone. The first test checks
 * that starting the activity asks for storage permission. It then checks that the tool button
 * records tool 3 in AppHelper.position and opens the system image picker for a result, and that a
 * picked content Uri is passed on to TouchActivity. The second test checks that the work button
 * opens the grid and that back finishes the activity.
 */
package com.jalbenex.photo.object;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalbenex.photo.object.files.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends Phone {

    @Test
    public void toolButtonPicksAPhotoAndOpensTheEditorWithIt() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // setup() runs the activity through create, start and resume, so a permission request made
        // while starting is already recorded by the shadow.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        home.findViewById(R.id.clone_layout).performClick();
        assertEquals(3, AppHelper.position);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(301, pick.requestCode);

        // The result goes back with the same intent that was started, so the shadow can match it
        // to request code 301 when it calls onActivityResult.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(TouchActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", editor.getStringExtra("imageUri"));
    }

    @Test
    public void myWorkOpensTheGridAndBackLeavesTheApp() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.work_layout).performClick();
        assertEquals(ActivityCreation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
