/*
 * Shows the image file named by the "path" extra, with a banner ad and three buttons: share the
 * file through a FileProvider content URI, go home, or open ActivityCreation. Each instance stores
 * itself in the static displayactivity so that finish_activity can close it together with the
 * other screens held in static fields (ActivityEffects, TouchActivity, ActivityHome). Every
 * onResume loads a fresh interstitial, which onBackPressed tries to show. Closing that ad finishes
 * this activity.
 */
package com.jalbenex.photo.object;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class ActivityView extends AppCompatActivity {

    Intent intent;
    ImageView img_view;
    String path;
    Bitmap bitmap;
    AdView admob_banner_view;
    AdRequest banner_adRequest, interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    /**
     * Set to the current instance in onCreate, so finish_activity can finish it through the same
     * path it uses for the other screens.
     */
    static Activity displayactivity;

    LinearLayout layout_folder, layout_home, layout_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view);
        // The ads SDK is initialised with the app id from resources before the banner request is
        // made.
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ad_mob_app_id));

        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);
        displayactivity = this;
        img_view = findViewById(R.id.img_view);
        layout_share = findViewById(R.id.layout_share);
        layout_home = findViewById(R.id.layout_home);
        layout_folder = findViewById(R.id.layout_folder);

        intent = getIntent();
        path = intent.getStringExtra("path");
        // decodeFile returns null when the path is missing or cannot be decoded, and the ImageView
        // then shows nothing.
        bitmap = BitmapFactory.decodeFile(path);
        img_view.setImageBitmap(bitmap);


        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The authority is the package name plus ".provider", and a provider with that
                // authority must be declared. getUriForFile throws IllegalArgumentException for a
                // file outside that provider's configured paths.
                Uri contentUri = FileProvider.getUriForFile(ActivityView.this, getApplicationContext().getPackageName() + ".provider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(share, "Share Image via"));
            }
        });

        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button goes through onBackPressed, so it also starts ActivityHome,
                // tries the interstitial and closes the tracked screens.
                onBackPressed();
            }
        });

        layout_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityView.this, ActivityCreation.class);
                startActivity(intent);
                // After ActivityCreation starts, the tracked screens and this one are finished, so
                // back from the new screen does not return to them.
                finish_activity();
            }
        });


    }

    /**
     * The order is: super finishes this activity, a new ActivityHome is started, the interstitial
     * is shown if it is ready (otherwise finish is called), and then the tracked screens are
     * closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ActivityHome.class));
        ShowInterstitialAd();
        finish_activity();
    }

    /**
     * Each static reference is checked for null, so screens that were never created are skipped.
     * The references are not cleared after finish.
     */
    public void finish_activity() {
        if (displayactivity != null)
            displayactivity.finish();

        if (ActivityEffects.effectactivity != null)
            ActivityEffects.effectactivity.finish();

        if (TouchActivity.activity != null)
            TouchActivity.activity.finish();

        if (ActivityHome.homeActivity != null)
            ActivityHome.homeActivity.finish();

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new InterstitialAd replaces the previous one on every resume, so a returning user gets
        // a freshly requested ad.
        LoadAd();
    }


    private void LoadAd() {
        try {

            banner_adRequest = new AdRequest.Builder().build();
            interstitial_adRequest = new AdRequest.Builder().build();

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(getString(R.string.Interstitial_ads));
            // Loading is asynchronous, so isLoaded stays false until the request completes. A back
            // press before then finishes without an ad.
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // When the user dismisses the ad, this activity is finished.
                    ActivityView.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the ad is ready, it is shown and the activity is finished later by onAdClosed. If there
     * is no ad object or it has not loaded, the activity finishes immediately.
     */
    private void ShowInterstitialAd() {


        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else
                finish();

        } else
            finish();
    }


}
