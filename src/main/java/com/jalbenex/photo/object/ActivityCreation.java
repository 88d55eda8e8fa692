/*
 * Shows the images in a save folder as a three-column grid, and opens any one full-screen so it
 * can be shared, deleted or left for the home screen, with banner and interstitial ads around it.
 * onCreate finds the folder and fills two parallel arrays of paths and names; the grid adapter and
 * Image(position) both read them by the same index. Every exit path goes through BackScreen, which
 * starts ActivityHome, shows the interstitial prepared by LoadAd in onResume, and finishes this
 * and other screens through their static activity references.
 */
package com.jalbenex.photo.object;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalbenex.photo.object.Adapter.RecyclerItemClickListener;
import com.jalbenex.photo.object.Adapter.RecyclerviewAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ActivityCreation extends AppCompatActivity {

    /**
     * Rebuilt on every onResume by LoadAd; ShowInterstitialAd checks it for null before use.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    // ad mob banner
    AdRequest banner_adRequest;
    AdView admob_banner_view;

    /**
     * Records whether external storage was mounted when onCreate ran, which picks where
     * destination points.
     */
    boolean storage_mounted;
    /**
     * Static handle to the running instance so that finish_activity can close it along with the
     * other screens.
     */
    static Activity folderactivity;
    File destination;
    /**
     * Public and static, so other code can toggle it; onCreate makes it visible when the folder
     * holds no files.
     */
    public static RelativeLayout layout_nofav;
    /**
     * Parallel to PathStrings: index i in both arrays describes the same file and matches grid
     * position i.
     */
    String[] NameStrings = {};
    String[] PathStrings = {};

    RecyclerView mrv;
    RelativeLayout layout_home, layout_share, layout_Delete;
    File[] file_list = {};
    RecyclerviewAdapter adapter;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        MobileAds.initialize(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ad_mob_app_id));
// AdMob Banner..
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        folderactivity = this;
        layout_nofav = findViewById(R.id.layout_nofav);
        mrv = findViewById(R.id.mrv);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        // Saved images live on external storage when mounted, otherwise in a private app directory
        storage_mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (storage_mounted) {
            // Path is external root, then Folder_name, then save_folder_name; mkdirs builds any
            // missing parent folders too.
            destination = new File((Environment.getExternalStorageDirectory()) + File.separator + getString(R.string.Folder_name) + File.separator + getString(R.string.save_folder_name));
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            // getDir returns an app-private folder, creating it if absent; the save subfolder is
            // then created inside it.
            destination = new File(getDir(getString(R.string.Folder_name), Context.MODE_PRIVATE), getString(R.string.save_folder_name));
            destination.mkdirs();
        }
        // If the folder still is not a directory, both arrays stay empty and only the placeholder
        // shows.
        if (destination.isDirectory()) {
            Log.i("in if of isdirectory", "if");
            file_list = destination.listFiles();
            PathStrings = new String[file_list.length];
            NameStrings = new String[file_list.length];
            for (int i = 0; i < file_list.length; i++) {
                PathStrings[i] = file_list[i].getAbsolutePath();
                NameStrings[i] = file_list[i].getName();
            }
        }

        // An empty or missing save folder shows the placeholder layout instead of a blank grid.
        if (file_list.length == 0) {
            layout_nofav.setVisibility(View.VISIBLE);
        }

        // Three columns per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mrv.setHasFixedSize(true);
        mrv.setLayoutManager(manager);
        adapter = new RecyclerviewAdapter(this, PathStrings, NameStrings);
        mrv.setAdapter(adapter);

        // A tap opens the full-screen view for that position; long presses are deliberately given
        // an empty handler.
        mrv.addOnItemTouchListener(
                new RecyclerItemClickListener(this, mrv, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        ActivityCreation.this.Image(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                })
        );
    }

    public Bitmap decodeFile(File f) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream bounds = new FileInputStream(f);
            BitmapFactory.decodeStream(bounds, null, o);
            bounds.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 320;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // Example: 1280x960 gives 640x480 at scale 1, both at least 320, so scale becomes
                // 2; then 320x240 fails on height, so decoding uses 2 and yields about 640x480.
                // Any side under 640 keeps scale 1.
                if (width_tmp / scale / 2 < REQUIRED_SIZE
                        || height_tmp / scale / 2 < REQUIRED_SIZE)
                    break;
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Second pass reopens the file, because the first stream was consumed and closed, and
            // decodes with the chosen power-of-two sample size.
            o2.inSampleSize = scale;
            o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream pixels = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, o2);
            pixels.close();
            return bitmap;
        } catch (IOException e) {
            e.toString();
        }
        return null;
    }

    private void Image(final int position) {
        // Full-screen black theme without a title bar; position indexes the arrays filled in
        // onCreate.
        final Dialog dialog = new Dialog(ActivityCreation.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_dialog);
        dialog.setCanceledOnTouchOutside(true);

        ImageView frame_img = dialog.findViewById(R.id.img_view);
        // Decodes a reduced copy through decodeFile; a null result leaves the view empty.
        frame_img.setImageBitmap(decodeFile(new File(PathStrings[position])));
        dialog.show();

        layout_share = dialog.findViewById(R.id.layout_share);
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                String shareTxt = "file:///" + PathStrings[position].trim();
                File share = new File(PathStrings[position].trim());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The authority is the package name plus ".provider"; getUriForFile needs a
                // FileProvider registered under that authority whose paths cover this file, or it
                // throws.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ActivityCreation.this, getApplicationContext().getPackageName() + ".provider", share));
                startActivity(Intent.createChooser(shareIntent, "Share Image via"));
            }
        });

        layout_Delete = dialog.findViewById(R.id.layout_Delete);
        layout_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // A second, transparent confirmation dialog; inside this listener its name hides
                // the outer image dialog, so btn_no dismisses only the confirmation.
                final Dialog dialog = new Dialog(ActivityCreation.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.custom_dialog_delete);
                dialog.setCancelable(true);
                dialog.show();

                Button btn_yes = dialog.findViewById(R.id.btn_yes);
                Button btn_no = dialog.findViewById(R.id.btn_no);

                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // After deleting, the grid is not updated in place: home is started and
                        // this activity finishes, so the arrays are rebuilt on the next visit.
                        File file = new File(PathStrings[position]);
                        file.delete();
                        startActivity(new Intent(ActivityCreation.this, ActivityHome.class));
                        finish();

                    }
                });
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        layout_home = dialog.findViewById(R.id.layout_home);
        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Leaves through the same path as the back key.
                BackScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then BackScreen starts home, handles the ad and closes
        // the tracked screens.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Order matters: home is started before the ad shows, so it is what remains once this activity
     * and the tracked screens finish.
     */
    private void BackScreen() {

        startActivity(new Intent(getApplicationContext(), ActivityHome.class));
        ShowInterstitialAd();
        finish_activity();

    }

    /**
     * Finishes every screen held in a non-null static reference, ending with this instance itself.
     */
    public void finish_activity() {
        if (folderactivity != null) {
            folderactivity.finish();
        }
        if (ActivityView.displayactivity != null) {
            ActivityView.displayactivity.finish();
        }
        if (ActivityEffects.effectactivity != null) {
            ActivityEffects.effectactivity.finish();
        }
        if (TouchActivity.activity != null) {
            TouchActivity.activity.finish();
        }
        if (ActivityHome.homeActivity != null) {
            ActivityHome.homeActivity.finish();
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests a fresh interstitial each time the screen returns, so one can be ready when
        // BackScreen calls ShowInterstitialAd.
        LoadAd();
    }

    private void LoadAd() {
        try {
            banner_adRequest = new AdRequest.Builder().build();
            interstitial_adRequest = new AdRequest.Builder().build();
            ad_mob_interstitial = new InterstitialAd(ActivityCreation.this);
            ad_mob_interstitial.setAdUnitId(getString(R.string.Interstitial_ads));
            // Loading runs asynchronously; isLoaded stays false until it completes, so an early
            // exit skips the ad.
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {

                }

                public void onAdFailedToLoad(int errorcode) {

                }

                public void onAdOpened() {
                    super.onAdOpened();
                }

                // Closing the ad finishes this activity, the same end as the not-loaded branches
                // of ShowInterstitialAd.
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad shows only when one has finished loading; if it is missing or still loading, the
     * activity finishes straight away.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                finish();
            }

        } else {
            finish();
        }
    }
}
