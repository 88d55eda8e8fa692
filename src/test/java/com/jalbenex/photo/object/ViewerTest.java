/*
 * Opens the viewer on a PNG saved under photo Remove/My Work. On one activity it checks that the
 * image is shown, that share starts a chooser whose stream Uri ends in the file name, and that the
 * folder button opens the work grid. A second activity checks that the home button starts
 * ActivityHome and finishes.
 */
package com.jalbenex.photo.object;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewerTest extends Phone {

    @Test
    public void theViewerShowsTheSavedFileSharesItAndGoesHomeOrToMyWork() throws Exception {
        File file = png(halves(Color.RED, Color.BLUE), new File(Environment.getExternalStorageDirectory(), "photo Remove/My Work/a.png"));
        ActivityView view = Robolectric.buildActivity(ActivityView.class,
                new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
        ShadowActivity shadow = shadowOf(view);
        ImageView image = (ImageView) view.findViewById(R.id.img_view);
        // (45, 5) lies in the right half made by halves, so blue there shows that the file's own
        // pixels are displayed.
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(45, 5));

        view.findViewById(R.id.layout_share).performClick();
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The next started activity is the chooser, and its EXTRA_INTENT is the send intent that
        // carries the stream.
        assertEquals("a.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        view.findViewById(R.id.layout_folder).performClick();
        assertEquals(ActivityCreation.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // No ad loads here, so back goes home at once.
        view = Robolectric.buildActivity(ActivityView.class, new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
        view.findViewById(R.id.layout_home).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }
}
