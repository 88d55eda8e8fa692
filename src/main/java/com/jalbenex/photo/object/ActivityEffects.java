/*
 * Shows the image at AppHelper.edit_image_uri, lets the user try seventeen GPUImage colour filters
 * on it, and saves the rendered result as a PNG. onCreate loads a banner ad and calls init, which
 * decodes the image into the static mainbitmap; init then calls effect, which builds the filter
 * list and the GPUImage instance. The first time the effect button is tapped, the horizontal strip
 * appears and addThumbToHs2 fills it with an Original thumb and one filtered 100x100 thumb per
 * filter. Tapping a thumb renders its filter over the full mainbitmap. The done button opens a
 * dialog that captures layout_img, writes it to disk and hands the path to ActivityView.
 */
package com.jalbenex.photo.object;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jalbenex.photo.object.files.AppHelper;
import com.jalbenex.photo.object.filter.IF1977Filter;
import com.jalbenex.photo.object.filter.IFAmaroFilter;
import com.jalbenex.photo.object.filter.IFBrannanFilter;
import com.jalbenex.photo.object.filter.IFEarlybirdFilter;
import com.jalbenex.photo.object.filter.IFHefeFilter;
import com.jalbenex.photo.object.filter.IFHudsonFilter;
import com.jalbenex.photo.object.filter.IFInkwellFilter;
import com.jalbenex.photo.object.filter.IFLomoFilter;
import com.jalbenex.photo.object.filter.IFLordKelvinFilter;
import com.jalbenex.photo.object.filter.IFNashvilleFilter;
import com.jalbenex.photo.object.filter.IFRiseFilter;
import com.jalbenex.photo.object.filter.IFSierraFilter;
import com.jalbenex.photo.object.filter.IFSutroFilter;
import com.jalbenex.photo.object.filter.IFToasterFilter;
import com.jalbenex.photo.object.filter.IFValenciaFilter;
import com.jalbenex.photo.object.filter.IFWaldenFilter;
import com.jalbenex.photo.object.filter.IFXprollFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ActivityEffects extends AppCompatActivity {
    RelativeLayout layout_img;
    ImageView effect_img, done;
    LinearLayout layout_effect;
    Dialog mdialog;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    Animation push_animation;
    public static Activity mContext;
    HorizontalScrollView HsList;
    boolean addEffectThumbsAsync = true;
    String path;
    File destination;
    File savedFile;
    LinearLayout llHsList;
    boolean storage_mounted;
    /**
     * icon holds the bitmap currently shown in effect_img, which is either the decoded image or
     * the latest filter render.
     */
    Bitmap icon, mainBit;
    GPUImage mGpuImage;
    /**
     * Parents of each thumb's image view, appended in the same order the thumbs join the strip.
     */
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<>();
    /**
     * Clickable thumb containers in strip order: entry 0 is Original and entry n belongs to fList
     * entry n - 1. The list stays null until addThumbToHs2.onPreExecute creates it.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    /**
     * Shared counter that addFilters and onPostExecute reset to 0. Each thumbnail callback reads
     * it to pick a label from thumbName, then increments it to form the tag, so thumbName must
     * list its 17 names in the same order as fList.
     */
    int i;
    String[] thumbName = {"1977", "Amaro", "Brannan", "Earlybird",
                "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville",
                "Rise", "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll"};
    List<GPUImageFilter> fList = new ArrayList<>();
    /**
     * Full-size decoded image, used as the source for Original, for every thumbnail and for every
     * filter render.
     */
    public static Bitmap mainbitmap;
    /**
     * fList position of the last applied filter, or -1 until a filtered thumb is tapped.
     */
    public static int index = -1;
    /**
     * Lets finish_activity close this screen through a static reference.
     */
    public static Activity effectactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);
        // Initialises the Mobile Ads SDK with the app id from resources before the banner requests
        // its ad.
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ad_mob_app_id));
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        effectactivity = this;
        init();
    }

    private void init() {
        // When external storage is mounted, destination is a named folder at its root, created if
        // absent. Otherwise it falls back to a private app directory of the same name.
        storage_mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (storage_mounted) {
            destination = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.Folder_name));
            if (!destination.exists()) {
                destination.mkdirs();

            }
        } else {
            destination = getDir(getString(R.string.Folder_name), Context.MODE_PRIVATE);
        }
        layout_img = findViewById(R.id.layout_img);
        effect_img = findViewById(R.id.effect_img);
        layout_effect = findViewById(R.id.layout_effect);
        done = findViewById(R.id.done);
        // icon and mainbitmap point at the same decoded bitmap. decodeFile returns null when the
        // file can't be decoded.
        icon = BitmapFactory.decodeFile(AppHelper.edit_image_uri);
        mainbitmap = icon;
        effect_img.setImageBitmap(mainbitmap);

        // effect must run before any tap, because the listeners below use HsList, llHsList, fList
        // and mGpuImage, which it sets up.
        effect();
        layout_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                if (HsList.getVisibility() == View.GONE) {
                    HsList.setVisibility(View.VISIBLE);
                    // Thumbnails are built only while the strip is empty, so hiding and showing
                    // the strip again reuses them.
                    if (llHsList.getChildCount() < 1)
                        new addThumbToHs2().execute();
                } else {
                    HsList.setVisibility(View.GONE);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                saveDialog();
            }
        });
    }

    private void effect() {
        addFilters();
        mContext = this;
        // A single GPUImage instance is reused for every full-size filter render.
        mGpuImage = new GPUImage(mContext);
        llHsList = findViewById(R.id.llhsList);
        HsList = findViewById(R.id.hsFilterList);
        HsList.bringToFront();
    }

    /**
     * The order here fixes the pairing with thumbName labels and with thumb tags 1 to 17.
     */
    public void addFilters() {
        fList.add(new IF1977Filter(getApplicationContext()));
        fList.add(new IFAmaroFilter(getApplicationContext()));
        fList.add(new IFBrannanFilter(getApplicationContext()));
        fList.add(new IFEarlybirdFilter(getApplicationContext()));
        fList.add(new IFHefeFilter(getApplicationContext()));
        fList.add(new IFHudsonFilter(getApplicationContext()));
        fList.add(new IFInkwellFilter(getApplicationContext()));
        fList.add(new IFLomoFilter(getApplicationContext()));
        fList.add(new IFLordKelvinFilter(getApplicationContext()));
        fList.add(new IFNashvilleFilter(getApplicationContext()));
        fList.add(new IFRiseFilter(getApplicationContext()));
        fList.add(new IFSierraFilter(getApplicationContext()));
        fList.add(new IFSutroFilter(getApplicationContext()));
        fList.add(new IFToasterFilter(getApplicationContext()));
        fList.add(new IFValenciaFilter(getApplicationContext()));
        fList.add(new IFWaldenFilter(getApplicationContext()));
        fList.add(new IFXprollFilter(getApplicationContext()));
        i = 0;
    }

    /**
     * Adds the Original entry at position 0 of ivFilterEffect and of the strip. It must run after
     * ivFilterEffect is created and before any filtered thumbs arrive. Tapping its image restores
     * the unfiltered mainbitmap.
     */
    public void addDefaultThumb() {
        LinearLayout child = new LinearLayout(getApplicationContext());
        child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        child.setGravity(Gravity.CENTER);
        int paddingTop = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        child.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        View thumbView = getLayoutInflater().inflate(R.layout.layout_thumb, null);
        LinearLayout llThumb = thumbView.findViewById(R.id.llThumb);
        CircleImageView ivThumb = thumbView.findViewById(R.id.ivThumb);
        // extractThumbnail centre-crops and scales the image to 100x100.
        ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(mainbitmap, 100, 100));
        TextView tvEffectName = thumbView.findViewById(R.id.tvEffectName);
        tvEffectName.setText("Original");
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effect_img.setImageBitmap(mainbitmap);
            }
        });
        // Tag 0 marks Original. Because onclickFilterApply's loop starts at 1, a tap on this
        // container changes nothing.
        llThumb.setTag(0);
        llThumb.setOnClickListener(onclickFilterApply);
        ivFilterEffect.add(llThumb);
        child.addView(thumbView);
        hsViewsFilterList.add((FrameLayout) ivThumb.getParent());
        llHsList.addView(child);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Entry 0 of ivFilterEffect is the original thumb, so entry i maps to filter i - 1
    View.OnClickListener onclickFilterApply = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds the tapped container by identity. For example, tapping the third thumb (entry
            // 2) sets index to 1 and applies the Amaro filter, which is second in fList.
            for (int i = 1; i < ivFilterEffect.size(); i++) {
                if (v == ivFilterEffect.get(i)) {

                    index = i - 1;
                    icon = mainBit;
                    mGpuImage.setFilter(fList.get(index));
                    // Each render starts from the full-size mainbitmap, not a thumbnail or the
                    // previous result, so effects never stack.
                    mGpuImage.setImage(mainbitmap);
                    icon = mGpuImage.getBitmapWithFilterApplied();
                    effect_img.setImageBitmap(icon);
                }
            }
        }
    };

    /**
     * Builds the filter strip: Original on the UI thread in onPreExecute, then one filtered
     * thumbnail per fList entry from a background thread.
     */
    private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list on each run; the click handler needs it to be non-null.
            ivFilterEffect = new ArrayList<>();
            addDefaultThumb();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Resets the label counter once doInBackground returns.
            i = 0;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // All 17 filters work on one shared 100x100 thumbnail, which keeps the background
            // rendering small.
            Bitmap smallThumb = ThumbnailUtils.extractThumbnail(mainbitmap, 100, 100);
            // GPUImage renders the thumbnail with each filter in turn and hands each result to
            // reponse_listener. The task itself returns null because results arrive through the
            // listener.
            GPUImage.getBitmapForMultipleFilters(
                    smallThumb, fList,
                    reponse_listener);
            return null;
        }

        GPUImage.ResponseListener<Bitmap> reponse_listener = new GPUImage.ResponseListener<Bitmap>() {
            @Override
            public void response(final Bitmap item) {
                // When addEffectThumbsAsync is false, results are dropped. The flag is checked
                // again inside the posted Runnable because that code runs later.
                if (addEffectThumbsAsync) {
                    // View changes must happen on the UI thread, so each result is posted there.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            LinearLayout child = new LinearLayout(getApplicationContext());
                            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            child.setGravity(Gravity.CENTER);
                            int paddingTop = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                            int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                            child.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                            View thumbView = getLayoutInflater().inflate(R.layout.layout_thumb, null);
                            LinearLayout llThumb = thumbView.findViewById(R.id.llThumb);
                            CircleImageView ivThumb = thumbView.findViewById(R.id.ivThumb);
                            ivThumb.setImageBitmap(item);
                            TextView tvEffectName = thumbView.findViewById(R.id.tvEffectName);
                            // The label is read before the increment, so the first result gets
                            // thumbName[0] and tag 1, matching its place in ivFilterEffect right
                            // after Original.
                            tvEffectName.setText(thumbName[i]);
                            i++;
                            llThumb.setTag(i);
                            llThumb.setOnClickListener(onclickFilterApply);
                            if (addEffectThumbsAsync) {
                                ivFilterEffect.add(llThumb);
                                child.addView(thumbView);
                                hsViewsFilterList.add((FrameLayout) ivThumb.getParent());
                                llHsList.addView(child);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Shows a title-less confirmation dialog that a tap outside can't dismiss. Yes saves the
     * image; no only closes the dialog.
     */
    public void saveDialog() {
        mdialog = new Dialog(ActivityEffects.this);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.setContentView(R.layout.dialog_save);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();
        Button save = mdialog.findViewById(R.id.btn_yes);
        Button discard = mdialog.findViewById(R.id.btn_no);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures layout_img as drawn on screen, including effect_img with the current
                // filter.
                Bitmap bitmap = loadBitmapFromView(layout_img);
                // The pattern yyyyMMdd_HHmmss names the file after the save time, to the second.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                path = saveImg(bitmap, timeStamp);
                if (path != null) {
                    Uri contentUri = Uri.parse(path);
                    // Asks the media scanner to pick up the new file.
                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                }
                // This broadcast is sent whether or not the save worked.
                getApplicationContext().sendBroadcast(new Intent("com.mct.app.savefinsh"));
                if (path != null) {
                    mdialog.dismiss();
                    Intent i = new Intent(ActivityEffects.this, ActivityView.class);
                    i.putExtra("path", path);
                    startActivity(i);
                    // Closes this screen and the earlier ones, so pressing back in ActivityView
                    // does not return to the editor.
                    finish_activity();
                } else {
                    // On failure the dialog closes and the user stays here to try again.
                    Toast.makeText(ActivityEffects.this, "There is Some Problem..Try Again...", Toast.LENGTH_SHORT).show();
                    mdialog.dismiss();
                }

            }
        });

        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. A view with no measured height is measured and
     * laid out at the origin at its own size. Otherwise its current width, height and bounds are
     * used.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return b;
        } else {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);
            return b;
        }

    }

    /**
     * Writes the bitmap as a PNG into the save subfolder under the app folder on external storage,
     * creating the folders if needed. Returns the absolute path, or null when an IOException
     * occurs.
     */
    public String saveImg(Bitmap bitmap, String name) {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.Folder_name) + File.separator + getString(R.string.save_folder_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. The whole image is encoded into
        // memory before the file is opened.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        savedFile = new File(folder, name + ".png");
        try {
            savedFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(savedFile);
            fo.write(bytes.toByteArray());
            fo.close();
            // KitKat and later use MediaScannerConnection; older versions get a media-mounted
            // broadcast for the file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sendUpdateBroadCast();
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(savedFile));
                sendBroadcast(intent);
            }
            return savedFile.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Requests a scan of savedFile, so saveImg must set that field first. The scan result and any
     * exception are ignored.
     */
    private void sendUpdateBroadCast() {
        try {
            MediaScannerConnection.scanFile(
                    this, new String[]{savedFile.getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    }
            );
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishes this screen, the touch editor and the home screen through their static references,
     * skipping any that are null. effectactivity holds this same screen once onCreate has run.
     */
    public void finish_activity() {
        if (effectactivity != null) {
            effectactivity.finish();
        }
        if (TouchActivity.activity != null) {
            TouchActivity.activity.finish();
        }
        if (ActivityHome.homeActivity != null) {
            ActivityHome.homeActivity.finish();
        }
        finish();
    }
}
