/*
 * Tests the editor's tools end to end on small synthetic images. open sets AppHelper.position to
 * choose the tool, writes the image to external storage and registers it in Phone's gallery before
 * the activity is built. touch maps image pixel coordinates through the mark view's image matrix,
 * so strokes land on known pixels. The tests then read touch.bitmap and touch.mark directly to
 * check object removal, quick repair, the clone stamp, save and send, bad input and orientation.
 */
package com.jalbenex.photo.object;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalbenex.photo.object.files.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TouchActivityTest extends Phone {

    static TouchActivity open(int tool, String uri) {
        // This is set before the activity is built, so the tool is already chosen when setup()
        // runs.
        AppHelper.position = tool;
        Intent intent = new Intent().putExtra("imageUri", uri);
        return Robolectric.buildActivity(TouchActivity.class, intent).setup().get();
    }

    static TouchActivity open(int tool, Bitmap image) throws Exception {
        // Every call overwrites the same DCIM/pick.png, and the gallery row gets a null
        // orientation.
        return open(tool, gallery(png(image, new File(Environment.getExternalStorageDirectory(), "DCIM/pick.png")), null));
    }

    /** Touches the view at the point that shows image pixel (x, y). */
    static void touch(TouchActivity touch, int action, float x, float y) {
        float[] point = {x, y};
        // mapPoints changes the array in place. With a matrix that scales by 10 and has no offset,
        // for example, image pixel (14, 30) becomes view point (140, 300).
        touch.mark_view.getImageMatrix().mapPoints(point);
        // Down time, event time and meta state are all 0, so the view gets only the action and the
        // position.
        touch.mark_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0));
    }

    static void stroke(TouchActivity touch, float x, float y, float toX, float toY) {
        touch(touch, MotionEvent.ACTION_DOWN, x, y);
        touch(touch, MotionEvent.ACTION_MOVE, toX, toY);
        touch(touch, MotionEvent.ACTION_UP, toX, toY);
    }

    static boolean isRed(int color) {
        // The margins are wide, so colours that were blended while filling still count, not only
        // pure red.
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60 && Color.green(color) < 60;
    }

    /** A black object in the red half of a red and blue image. */
    static Bitmap withObject() {
        Bitmap image = halves(Color.RED, Color.BLUE);
        Canvas canvas = new Canvas(image);
        // The right and bottom edges of the clip are exclusive, so the black square covers x 12 to
        // 15 and y 28 to 31, inside the red half, which ends at x 29.
        canvas.clipRect(12, 28, 16, 32);
        canvas.drawColor(Color.BLACK);
        return image;
    }

    @Test
    public void objectRemovalFillsTheMarkedObjectFromTheColoursAroundIt() throws Exception {
        TouchActivity touch = open(1, withObject());
        // The stroke from (14, 29) to (14, 31) crosses pixel (14, 30) in the black square, so the
        // mark there is non-zero while (45, 30) in the blue half stays unmarked.
        stroke(touch, 14, 29, 14, 31);
        assertNotEquals(0, touch.mark.getPixel(14, 30));
        assertEquals(0, touch.mark.getPixel(45, 30));
        assertEquals(Color.BLACK, touch.bitmap.getPixel(14, 30));

        touch.findViewById(R.id.btn_remove).performClick();
        // Red from its own side of the image, not a mean with the blue half.
        assertTrue(isRed(touch.bitmap.getPixel(14, 30)));
        // (13, 28) is a corner of the square that the stroke did not touch, so this shows that the
        // whole object was filled, not only the stroked column.
        assertTrue(isRed(touch.bitmap.getPixel(13, 28)));
        assertTrue(isBlue(touch.bitmap.getPixel(45, 30)));
        // After the removal, the mark at the stroke is cleared.
        assertEquals(0, touch.mark.getPixel(14, 30));
    }

    @Test
    public void quickRepairFillsAStrokeWhenTheFingerLifts() throws Exception {
        TouchActivity touch = open(2, withObject());
        assertEquals(View.GONE, touch.findViewById(R.id.btn_remove).getVisibility());
        touch(touch, MotionEvent.ACTION_DOWN, 14, 29);
        touch(touch, MotionEvent.ACTION_MOVE, 14, 31);
        // After the move, the stroke is marked but not yet filled, so the pixel is still dark,
        // with red below 60.
        assertTrue(Color.red(touch.bitmap.getPixel(14, 30)) < 60);

        touch(touch, MotionEvent.ACTION_UP, 14, 31);
        assertTrue(isRed(touch.bitmap.getPixel(14, 30)));
        assertEquals(0, touch.mark.getPixel(14, 30));
    }

    @Test
    public void cloneStampCopiesTheSourceAlongAStroke() throws Exception {
        // Tool 3 is the clone stamp. The tap at (10, 30) in the red half sets the source and must
        // not paint, which the check on the blue side confirms.
        TouchActivity touch = open(3, halves(Color.RED, Color.BLUE));
        touch(touch, MotionEvent.ACTION_DOWN, 10, 30);
        touch(touch, MotionEvent.ACTION_UP, 10, 30);
        assertTrue(isBlue(touch.bitmap.getPixel(45, 30)));

        // The stroke at x 45 from y 20 to 40 paints red copied from the source. Pixels away from
        // the stroke, at y 5 and at x 55, stay blue.
        stroke(touch, 45, 20, 45, 40);
        assertTrue(isRed(touch.bitmap.getPixel(45, 20)));
        assertTrue(isRed(touch.bitmap.getPixel(45, 35)));
        assertTrue(isBlue(touch.bitmap.getPixel(45, 5)));
        assertTrue(isBlue(touch.bitmap.getPixel(55, 30)));
    }

    @Test
    public void saveHandsTheEditedImageToEffectsAndSendSharesIt() throws Exception {
        TouchActivity touch = open(3, halves(Color.RED, Color.BLUE));
        touch.findViewById(R.id.btn_save).performClick();
        Intent choices = shadowOf(touch).getNextStartedActivityForResult().intent;
        // The save button starts the choice dialog for a result, with its labels passed in the
        // save_items extra.
        assertEquals(Arrays.asList("Save", "Send"), choices.getStringArrayListExtra("save_items"));

        DialogSaveSendActivity dialog = Robolectric.buildActivity(DialogSaveSendActivity.class, choices).setup().get();
        ListView list = (ListView) dialog.findViewById(R.id.save_list);
        // Item 0 is Save. The dialog sets RESULT_OK and finishes, and the test passes that result
        // to the editor itself, because the two activities do not run together here.
        list.performItemClick(null, 0, 0);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(touch).receiveResult(choices, Activity.RESULT_OK, null);
        assertEquals(ActivityEffects.class.getName(), shadowOf(touch).getNextStartedActivity().getComponent().getClassName());
        // decodeFile reads edit_image_uri directly, so that field holds a file path, and the saved
        // pixel must match the editor's bitmap.
        Bitmap edited = BitmapFactory.decodeFile(AppHelper.edit_image_uri);
        assertEquals(touch.bitmap.getPixel(45, 30), edited.getPixel(45, 30));

        // Item 1 on the same dialog is Send. Passing the result again leads to a chooser, whose
        // EXTRA_INTENT holds the send intent.
        list.performItemClick(null, 1, 1);
        shadowOf(touch).receiveResult(choices, Activity.RESULT_OK, null);
        Intent send = shadowOf(touch).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come from the app's FileProvider authority and decode as an image
        // through the resolver, which depends on Phone clearing the FileProvider cache.
        assertEquals("com.jalbenex.photo.object.provider", stream.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
    }

    @Test
    public void anEmptyUriShowsTheErrorAndClosesTheEditor() {
        TouchActivity touch = open(1, "");
        assertEquals(touch.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
        assertTrue(touch.isFinishing());
    }

    @Test
    public void aGalleryFileThatIsNoImageShowsTheError() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "DCIM/notes.jpg");
        text.getParentFile().mkdirs();
        // The file has a .jpg name but text content, so the gallery lookup succeeds while decoding
        // fails.
        Files.write(text.toPath(), "no image".getBytes());
        TouchActivity touch = open(1, gallery(text, null));
        assertEquals(touch.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
        assertTrue(touch.isFinishing());
    }

    @Test
    public void thePickedImageIsTurnedByItsGalleryOrientation() throws Exception {
        Bitmap wide = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        wide.setPixel(0, 0, Color.BLUE);
        File file = png(wide, new File(Environment.getExternalStorageDirectory(), "DCIM/wide.png"));
        // The gallery row gives orientation "90" to a 60 x 20 image, which should then load as 20
        // x 60.
        TouchActivity touch = open(1, gallery(file, "90"));
        assertEquals(20, touch.bitmap.getWidth());
        assertEquals(60, touch.bitmap.getHeight());
        // A quarter turn clockwise takes the top left corner to the top right.
        assertEquals(Color.BLUE, touch.bitmap.getPixel(19, 0));
    }
}
