/*
 * Runs ActivityEffects under Robolectric on a two-colour PNG, handed over through
 * AppHelper.edit_image_uri. One test checks the filter strip: its labels and order, that a tap
 * shows a filtered copy, and that Original brings back the unfiltered bitmap. The other two check
 * the done dialog: yes saves a PNG into "photo Remove/My Work", opens the viewer with its path and
 * closes the screen, while no saves nothing and stays open.
 */
package com.jalbenex.photo.object;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenex.photo.object.files.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EffectsTest extends Phone {
    ActivityEffects effects;

    @Before
    public void openEffects() throws Exception {
        // The strip is built by an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ActivityEffects reads its input from this static field, so it must be set before the
        // activity is built.
        AppHelper.edit_image_uri = png(halves(Color.RED, Color.BLUE),
                new File(Environment.getExternalStorageDirectory(), "edit.png")).getPath();
        effects = Robolectric.buildActivity(ActivityEffects.class).setup().get();
    }

    /**
     * Assumes the view holds a BitmapDrawable, so tests can compare bitmaps by identity and read
     * pixels.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void theStripShowsOriginalAndTheFiltersAndATapShowsTheFilteredImage() {
        // The strip stays hidden until the effect button is clicked.
        effects.findViewById(R.id.layout_effect).performClick();
        assertEquals(View.VISIBLE, effects.findViewById(R.id.hsFilterList).getVisibility());
        LinearLayout strip = (LinearLayout) effects.findViewById(R.id.llhsList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.tvEffectName)).getText().toString());
        }
        // "Original" must come first, followed by every thumbName entry in the same order.
        List<String> expected = new ArrayList<>(Arrays.asList("Original"));
        expected.addAll(Arrays.asList(effects.thumbName));
        assertEquals(expected, names);

        ImageView image = (ImageView) effects.findViewById(R.id.effect_img);
        // Child 0 is Original, so child 3 is the third filter, which should be index 2 in fList.
        strip.getChildAt(3).findViewById(R.id.llThumb).performClick();
        assertEquals(2, ActivityEffects.index);
        assertTrue(effects.fList.get(2) instanceof com.jalbenex.photo.object.filter.IFBrannanFilter);
        // A filtered result must be a new bitmap, never the main one drawn over.
        assertNotSame(ActivityEffects.mainbitmap, shown(image));
        assertEquals(Color.RED, shown(image).getPixel(5, 5));

        strip.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        // Choosing Original shows mainbitmap itself again, not a copy.
        assertSame(ActivityEffects.mainbitmap, shown(image));
    }

    @Test
    public void doneAndYesSavesAPngAndOpensTheViewer() {
        // Done only opens the confirmation dialog; saving waits for yes.
        effects.findViewById(R.id.done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();

        // Exactly one file must appear in the work folder, and it must be a PNG.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "photo Remove/My Work").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 4, png.getHeight() / 2));
        assertFalse(dialog.isShowing());
        // The viewer receives the saved file's absolute path in the "path" extra.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(effects).getNextStartedActivity().getStringExtra("path"));
        assertTrue(effects.isFinishing());
    }

    @Test
    public void noClosesTheDialogAndSavesNothing() {
        effects.findViewById(R.id.done).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // Choosing no must not even create the work folder, and the screen stays open.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "photo Remove/My Work").exists());
        assertFalse(effects.isFinishing());
    }
}
