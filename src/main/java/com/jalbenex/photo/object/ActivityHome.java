/*
 * Home screen: loads a banner ad, asks for storage and wake-lock permissions, and offers three
 * tool tiles plus a tile that opens ActivityCreation. Each tool tile stores its number in
 * AppHelper.position and opens the gallery picker. onActivityResult then sets IsFromHome and
 * starts TouchActivity with the chosen image URI. The static homeActivity lets later screens
 * finish this one.
 */
package com.jalbenex.photo.object;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jalbenex.photo.object.files.AppHelper;
import com.jalbenex.photo.object.files.Pick_image;

import java.util.ArrayList;

public class ActivityHome extends AppCompatActivity {
    RelativeLayout object_layout, quick_layout, clone_layout, work_layout;
    Animation push_animation;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
    /**
     * Set to true before TouchActivity is opened from here; this class never resets it.
     */
    public static boolean IsFromHome;


    Uri ImageUri;
    /**
     * Static handle that ActivityEffects.finish_activity uses to close this screen.
     */
    public static Activity homeActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ad_mob_app_id));
        admob_banner_view = findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);
        // Both callbacks are empty, so the screen behaves the same whether permissions are granted
        // or denied.
        TedPermission.with(this)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {

                    }
                }).check();

        homeActivity = this;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        object_layout = findViewById(R.id.object_remove_layout);
        quick_layout = findViewById(R.id.quick_layout);
        clone_layout = findViewById(R.id.clone_layout);
        work_layout = findViewById(R.id.work_layout);


        object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Records the chosen tool. All three tools open the same picker with request code
                // PICK_IMAGE_REQUEST.
                AppHelper.position = 1;
                OnGalerySelected();
            }
        });

        quick_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                AppHelper.position = 2;
                OnGalerySelected();
            }
        });
        clone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                AppHelper.position = 3;
                OnGalerySelected();
            }
        });
        work_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityHome.this, ActivityCreation.class);
                startActivity(intent);
            }
        });
    }

    private void OnGalerySelected() {
        OpenPictureFromLibrary();
    }

    private void OpenPictureFromLibrary() {
        // Positions 1 to 3 each start the same pick intent; any other value starts nothing.
        if (AppHelper.position == 1) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Pick_image.PICK_IMAGE_REQUEST);
        } else if (AppHelper.position == 2) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Pick_image.PICK_IMAGE_REQUEST);
        } else if (AppHelper.position == 3) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Pick_image.PICK_IMAGE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Pick_image.PICK_IMAGE_REQUEST:
                    try {
                        // If data or its URI is null, the resulting exception is caught and
                        // printed, and no screen opens.
                        ImageUri = data.getData();

                        IsFromHome = true;
                        Intent i = new Intent(ActivityHome.this, TouchActivity.class);
                        // Passed as a string under the key imageUri.
                        i.putExtra("imageUri", ImageUri.toString());
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the same task.
        finishAffinity();
    }
}
