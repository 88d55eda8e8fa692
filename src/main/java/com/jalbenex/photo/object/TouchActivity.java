/*
 * Loads the chosen image through Pick_image, rotates it upright, and keeps two same-sized bitmaps:
 * the editable image and a transparent mark overlay. Touches on mark_view are mapped from view to
 * image pixels. Depending on the tool, they paint the overlay or clone pixels straight into the
 * image. FillMarked then replaces every marked pixel with colours grown in from its unmarked
 * surroundings. When the save/send dialog returns OK, the image is written as a PNG in the temp
 * directory. It is then passed to ActivityEffects through AppHelper.edit_image_uri or shared by a
 * FileProvider URI. Both bitmaps must keep the same size, because FillMarked indexes them with the
 * same offsets.
 */
package com.jalbenex.photo.object;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbenex.photo.object.files.AppHelper;
import com.jalbenex.photo.object.files.Pick_image;
import com.jalbenex.photo.object.files.Pick_imageInterface;
import com.jalbenex.photo.object.files.SystemOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editor for the image named by the "imageUri" extra, with the tool that ActivityHome recorded in
 * AppHelper.position: 1 marks an object and removes it with the button, 2 repairs a stroke as soon
 * as the finger lifts, 3 picks a source with the first touch and copies it along later strokes.
 */
public class TouchActivity extends AppCompatActivity implements Pick_imageInterface {
    public static final String TOUCHRETOUCH_FOLDER = AppHelper.Edit_Folder_name;
    /**
     * Set in onCreate so the later screens can close this one.
     */
    public static Activity activity;
    /**
     * Request code for the save/send dialog; onActivityResult ignores results that carry any other
     * code.
     */
    static final int SAVE_SEND_REQUEST = 401;
    // Brush width in view pixels, turned into image pixels for each stroke.
    static final float BRUSH = 30;

    /**
     * mark_view shows the overlay and receives all touches; image_view shows the edited image.
     */
    ImageView image_view, mark_view;
    Button remove, save;
    /**
     * bitmap is the mutable image being edited. mark matches its size, and any pixel that is not
     * fully zero in it counts as marked.
     */
    Bitmap bitmap, mark;
    /**
     * Chosen on every ACTION_DOWN: it draws into bitmap for cloning and into mark for the other
     * tools.
     */
    Canvas stroke_canvas;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Last point of the stroke in progress, null between strokes; source is the clone point.
    float[] last, source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch);
        activity = this;
        image_view = findViewById(R.id.image_view);
        mark_view = findViewById(R.id.mark_view);
        remove = findViewById(R.id.btn_remove);
        save = findViewById(R.id.btn_save);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // Only the marking tool needs the button; tool 2 fills on finger lift, and tool 3 paints
        // directly.
        remove.setVisibility(AppHelper.position == 1 ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillMarked();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> items = new ArrayList<>();
                items.add(getString(R.string.save));
                items.add(getString(R.string.send));
                Intent i = new Intent(TouchActivity.this, DialogSaveSendActivity.class);
                i.putStringArrayListExtra("save_items", items);
                startActivityForResult(i, SAVE_SEND_REQUEST);
            }
        });
        mark_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false until an image is loaded, so early touches are not consumed.
                return OnImageTouch(event);
            }
        });

        Pick_image pick_image = new Pick_image();
        pick_image.SetImagePickerListener(this);
        // Until onPicturePicked sets bitmap, OnImageTouch ignores every touch.
        pick_image.PickImageFromGallery(Uri.parse(getIntent().getStringExtra("imageUri")));
    }

    @Override
    public void onPicturePicked(String path, String orientation, int pickSource) {
        Bitmap picked = BitmapFactory.decodeFile(path);
        Matrix rotation = new Matrix();
        if (orientation != null) {
            // The orientation string is read as degrees; when it is null, the matrix stays
            // identity and the image keeps its stored orientation.
            rotation.postRotate(Float.parseFloat(orientation));
        }
        // Applying the rotation swaps width and height for 90 or 270 degrees. The copy is a
        // mutable ARGB_8888 bitmap, so a Canvas and setPixels can write into it.
        bitmap = Bitmap.createBitmap(picked, 0, 0, picked.getWidth(), picked.getHeight(), rotation, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        // Fully transparent at first, and the same size as the rotated image, so one pixel index
        // means the same spot in both.
        mark = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        image_view.setImageBitmap(bitmap);
        mark_view.setImageBitmap(mark);
    }

    @Override
    public void onErrorWhilePick(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // With no image there is nothing to edit, so the screen closes.
        finish();
    }

    @Override
    public void onStartPickFromCameraError(String message) {
        // A camera error only shows the message; this screen stays open.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private boolean OnImageTouch(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // From view pixels to image pixels, through the matrix that fits the image in the view.
        Matrix inverse = new Matrix();
        // The image matrix maps image pixels to view pixels, so its inverse goes the other way. At
        // half scale with no offset, a touch at view (100, 40) becomes image (200, 80).
        mark_view.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In clone mode, the first touch only sets the source and draws nothing. source is
                // never cleared afterwards, so every later down starts a stroke.
                if (AppHelper.position == 3 && source == null) {
                    source = point;
                    return true;
                }
                // mapRadius scales the 30 view pixels into image pixels; with the image shown at
                // half size, the stroke is 60 image pixels wide.
                paint.setStrokeWidth(inverse.mapRadius(BRUSH));
                if (AppHelper.position == 3) {
                    // Each stroke starts at the source and copies from the image as it was
                    // before the stroke, at the same offset.
                    Matrix offset = new Matrix();
                    // With source (50, 50) and a stroke starting at (120, 80), the offset is (70,
                    // 30). The pixel painted at (130, 90) then shows the copy's pixel at (60, 60).
                    offset.setTranslate(point[0] - source[0], point[1] - source[1]);
                    // Painting from an unchanging copy keeps the stroke from re-copying pixels it
                    // has just painted. CLAMP repeats the edge pixels once the offset reaches past
                    // the image border.
                    BitmapShader shader = new BitmapShader(bitmap.copy(Bitmap.Config.ARGB_8888, false),
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shader.setLocalMatrix(offset);
                    paint.setShader(shader);
                    stroke_canvas = new Canvas(bitmap);
                } else {
                    paint.setShader(null);
                    paint.setColor(Color.RED);
                    // FillMarked treats any non-zero pixel as marked, so the red only lets the
                    // user see the mark.
                    stroke_canvas = new Canvas(mark);
                }
                // With round caps, a touch that never moves still leaves a dot one brush wide.
                stroke_canvas.drawPoint(point[0], point[1], paint);
                last = point;
                break;
            case MotionEvent.ACTION_MOVE:
                // last is null after a lift, and for the whole gesture that only picked the clone
                // source, so those moves draw nothing.
                if (last != null) {
                    stroke_canvas.drawLine(last[0], last[1], point[0], point[1], paint);
                    last = point;
                }
                break;
            case MotionEvent.ACTION_UP:
                // last is set only when this gesture drew a stroke, so tool 2 fills just after
                // real strokes.
                if (last != null && AppHelper.position == 2) {
                    FillMarked();
                }
                last = null;
                break;
        }
        // Both views are redrawn, since a clone stroke changes bitmap and a marking stroke changes
        // mark.
        image_view.invalidate();
        mark_view.invalidate();
        return true;
    }

    /**
     * Fills the marked pixels from the unmarked ones around them, from the edge inward: each pass
     * gives every marked pixel that touches known ones the mean of those, until none is left. Then
     * the mark is cleared.
     */
    private void FillMarked() {
        // Works on int copies of both bitmaps and writes the image back only once, at the end.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] marks = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        mark.getPixels(marks, 0, w, 0, 0, w, h);
        ArrayList<Integer> marked = new ArrayList<>(), edge = new ArrayList<>(), colors = new ArrayList<>();
        // Any non-zero mark value counts, whatever its colour or alpha; an empty mark leaves the
        // list empty, and the loop below runs once and fills nothing.
        for (int i = 0; i < w * h; i++) {
            if (marks[i] != 0) {
                marked.add(i);
            }
        }
        do {
            edge.clear();
            colors.clear();
            // Each pass visits only the pixels still marked, not the whole image.
            ArrayList<Integer> still = new ArrayList<>();
            for (int i : marked) {
                // Index i is y * w + x; with w = 100, index 250 is x = 50, y = 2.
                int x = i % w, y = i / w, n = 0, a = 0, r = 0, g = 0, b = 0;
                // The 3x3 window is clipped at the borders, so a corner pixel has at most three
                // neighbours. The centre pixel is itself marked, so it never counts.
                for (int ny = Math.max(y - 1, 0); ny <= Math.min(y + 1, h - 1); ny++) {
                    for (int nx = Math.max(x - 1, 0); nx <= Math.min(x + 1, w - 1); nx++) {
                        int c = pixels[ny * w + nx];
                        // Neighbours filled in earlier passes now count as known, which is how the
                        // fill moves inward.
                        if (marks[ny * w + nx] == 0) {
                            n++;
                            a += Color.alpha(c);
                            r += Color.red(c);
                            g += Color.green(c);
                            b += Color.blue(c);
                        }
                    }
                }
                if (n > 0) {
                    edge.add(i);
                    // Each channel mean is truncated: red values 255, 255 and 0 give 170.
                    colors.add(Color.argb(a / n, r / n, g / n, b / n));
                } else {
                    still.add(i);
                }
            }
            // Filled only after the pass, so each pass reads the pixels known when it started.
            for (int k = 0; k < edge.size(); k++) {
                pixels[edge.get(k)] = colors.get(k);
                marks[edge.get(k)] = 0;
            }
            // The next pass only revisits pixels that had no known neighbour this time.
            marked = still;
        } while (!edge.isEmpty());
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        // The overlay is cleared in full, because the loop leaves no marked pixel unless the whole
        // image was marked.
        mark.eraseColor(Color.TRANSPARENT);
        image_view.invalidate();
        mark_view.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog, or any other request, leaves the image and files untouched.
        if (requestCode != SAVE_SEND_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        // The name is always the same, so each save overwrites the previous temp PNG.
        File file = new File(SystemOperations.GetTempDirectory(), "edit.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.text_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // 0 is read as the first entry of save_items, the save item; anything else shares the
        // file.
        if (DialogSaveSendActivity.ClickedItem == 0) {
            AppHelper.edit_image_uri = file.getAbsolutePath();
            startActivity(new Intent(TouchActivity.this, ActivityEffects.class));
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // The file is shared as a content URI under the authority formed by the package name
            // plus ".provider", not as a raw path.
            Uri contentUri = FileProvider.getUriForFile(TouchActivity.this, getApplicationContext().getPackageName() + ".provider", file);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(share, "Share Image via"));
        }
    }
}
