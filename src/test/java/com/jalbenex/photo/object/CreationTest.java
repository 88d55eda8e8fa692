/*
 * Runs ActivityCreation under Robolectric against PNGs written with the png and halves helpers
 * from Phone. One test checks the image grid end to end: listing the files in the "photo Remove/My
 * Work" folder, opening one with a tap, sharing it, and deleting it after confirmation. The others
 * check the empty-folder placeholder and Back, and the switch to the app's private folder when
 * external storage is unmounted.
 */
package com.jalbenex.photo.object;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreationTest extends Phone {
    /**
     * Sends a down and an up 50 ms apart at the centre of the cell, short enough to be read as a
     * tap rather than a long press. getX and getY are relative to the grid, which is the view that
     * receives the events.
     */
    static void tap(RecyclerView grid, View cell) {
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTapOpensTheImageToShareOrDeleteIt() throws Exception {
        File work = new File(Environment.getExternalStorageDirectory(), "photo Remove/My Work");
        png(halves(Color.RED, Color.RED), new File(work, "one.png"));
        png(halves(Color.BLUE, Color.BLUE), new File(work, "two.png"));
        // The folder holds exactly two files, so the grid must show two cells and hide the empty
        // placeholder.
        ActivityCreation creation = Robolectric.buildActivity(ActivityCreation.class).setup().get();
        RecyclerView grid = (RecyclerView) creation.findViewById(R.id.mrv);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, creation.findViewById(R.id.layout_nofav).getVisibility());

        // Taps the second cell; the share check below ties the opened dialog to the second entry
        // of PathStrings.
        tap(grid, grid.getChildAt(1));
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) image.findViewById(R.id.img_view)).getDrawable());
        image.findViewById(R.id.layout_share).performClick();
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(creation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is rebuilt from the last segment of the stream URI inside the work folder, so
        // the URI must end in the file name.
        File second = new File(work, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals(creation.PathStrings[1], second.getAbsolutePath());

        image.findViewById(R.id.layout_Delete).performClick();
        // Deleting asks for confirmation in a second dialog, and yes carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(second.exists());
        // Only the first image must remain after the delete; the screen then returns to
        // ActivityHome and closes.
        assertEquals(1, work.listFiles().length);
        assertEquals(ActivityHome.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creation.isFinishing());
    }

    @Test
    public void withNoImagesThePlaceholderShowsAndBackGoesHome() {
        ActivityCreation creation = Robolectric.buildActivity(ActivityCreation.class).setup().get();
        assertEquals(View.VISIBLE, creation.findViewById(R.id.layout_nofav).getVisibility());

        creation.onBackPressed();
        assertEquals(ActivityHome.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creation.isFinishing());
    }

    @Test
    public void withStorageUnmountedTheGridShowsThePrivateFolder() throws Exception {
        // With external storage unmounted, the images are expected to come from the app's private
        // "photo Remove" folder instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        File work = new File(RuntimeEnvironment.getApplication().getDir("photo Remove", Context.MODE_PRIVATE), "My Work");
        png(halves(Color.RED, Color.RED), new File(work, "one.png"));
        ActivityCreation creation = Robolectric.buildActivity(ActivityCreation.class).setup().get();
        assertEquals(1, ((RecyclerView) creation.findViewById(R.id.mrv)).getChildCount());
    }
}
