/*
 * Home menu with four buttons that open the SIM, phone, battery and about screens. When an
 * interstitial ad is loaded, a click stores a target number in pendingTarget and shows the ad. The
 * ad's close listener turns that number back into the screen to open; without a loaded ad, the
 * screen opens directly. onCreate also initializes the ad SDK, reveals the menu with a bounce
 * after 500 ms, and asks for phone-state permission through Permissions. The permission result may
 * show a dialog that asks again or opens the app's settings. Back must be pressed twice within two
 * seconds to exit.
 */
package com.obvetia.abdul.route.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obvetia.abdul.route.R;
import com.obvetia.abdul.route.utils.Permissions;

public class MainActivity extends Activity implements View.OnClickListener {
    Button simButton,deviceButton,batteryButton,aboutButton;

    /**
     * Request code that is passed to Permissions.getMultiplePermissions and matched in
     * onRequestPermissionsResult.
     */
    public static final int permissionsId = 123;
    /**
     * 0 means no screen is pending; 1 is Sim, 2 is Phone, 3 is Battery and 4 is AboutAppsActivity.
     * onClick writes the value before showing the ad, and onAdClosed reads it.
     */
    int pendingTarget = 0;
    /**
     * Set by the first back press and cleared 2000 ms later.
     */
    boolean backPressedOnce=false;

    private InterstitialAd interstitialAd;

    private void loadInterstitialAd(){

        // Called once from onCreate, so every button's click shares this one ad instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Opens the screen that was chosen before the ad was shown
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent i = null;
                // Maps the stored number to its screen; 0 or any unknown value returns without
                // starting anything.
                if(pendingTarget == 1){
                    i = new Intent(MainActivity.this, Sim.class);
                }else if(pendingTarget == 2){
                    i = new Intent(MainActivity.this, Phone.class);
                }else if(pendingTarget == 3){
                    i = new Intent(MainActivity.this, Battery.class);
                }else if(pendingTarget == 4){
                    i = new Intent(MainActivity.this, AboutAppsActivity.class);
                }else{
                    return;
                }
                startActivity(i);
            }
        });
    }

    /**
     * Both buttons get the same listener, which tells them apart by the which argument. The dialog
     * is not cancelable, so the user has to pick one of the buttons.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("Warning!")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window finishes the activity, moves the task to the back, and
        // then ends the process.
        if (backPressedOnce) {
            super.onBackPressed();
            finish();
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Example: presses at 0 s and 1.5 s exit the app, but a second press at 2.5 s only shows
        // the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View v){

        // All four buttons follow the same pattern. The button with the speedometer id opens
        // AboutAppsActivity.
        switch (v.getId()){

            case R.id.sim: {
                if(interstitialAd.isLoaded()){
                    pendingTarget = 1;
                    interstitialAd.show();
                }else{
                    Intent i = new Intent(MainActivity.this, Sim.class);
                    startActivity(i);
                }
                break;
            }

            case R.id.device:{
                if(interstitialAd.isLoaded()){
                    pendingTarget = 2;
                    interstitialAd.show();
                }else{
                    Intent i = new Intent(MainActivity.this, Phone.class);
                    startActivity(i);
                }
                break;
            }
            case R.id.battery:{
                if(interstitialAd.isLoaded()){
                    pendingTarget = 3;
                    interstitialAd.show();
                }else{
                    Intent i = new Intent(MainActivity.this, Battery.class);
                    startActivity(i);
                }

                break;
            }

            case R.id.speedometer:{

                if(interstitialAd.isLoaded()){
                    pendingTarget = 4;
                    interstitialAd.show();
                }else{
                    Intent i = new Intent(MainActivity.this, AboutAppsActivity.class);
                    startActivity(i);
                }

                break;
            }

            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Initializes the ad SDK before loadInterstitialAd requests its first ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The anonymous runnable below uses this local, so it must stay effectively final.
        LinearLayout lt = findViewById(R.id.mainlt);

        loadInterstitialAd();

        simButton = findViewById(R.id.sim);
        deviceButton = findViewById(R.id.device);
        batteryButton = findViewById(R.id.battery);
        aboutButton = findViewById(R.id.speedometer);

        simButton.setOnClickListener(this);
        deviceButton.setOnClickListener(this);
        batteryButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        // The layout appears and bounces after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lt.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);

                lt.startAnimation(anim);
            }
        },500);


        // Asks for permissions only when phone-state access is not already granted.
        if (!Permissions.hasReadPhoneStatePermission(MainActivity.this)) {
            Permissions.getMultiplePermissions(MainActivity.this, permissionsId);
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,@NonNull String permissions[],@NonNull int[] grantResults) {
        try {
            switch (requestCode) {
                case permissionsId:
                    // Checks the live permission state again instead of reading grantResults.
                    if (!Permissions.hasReadPhoneStatePermission(MainActivity.this)) {
                        String dialogMessage;  DialogInterface.OnClickListener dialogListener;
                        // When this returns true, the user denied the prompt but it can still be
                        // shown, so OK asks again with the same request code. After a denial,
                        // false means the system will not prompt again, so OK opens the app's
                        // settings page instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                            dialogMessage = "You must allow this app to access phone state permission, or some features may not work !";
                            dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case Dialog.BUTTON_POSITIVE:
                                            Permissions.getMultiplePermissions(MainActivity.this, requestCode);
                                            break;
                                        case Dialog.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }};  }

                        else { dialogMessage = "You must allow this app to access phone state permission, or some features may not work " ;
                            dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case Dialog.BUTTON_POSITIVE:
                                            openPermissionsSettings();
                                            break;
                                        case Dialog.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }};  }

                        showDialogOK(dialogMessage, dialogListener);
                    }

                default:break;
            }
        } catch (Exception e) { e.printStackTrace(); }}


    /**
     * Opens the system details screen for this app, addressed by a package: URI built from its own
     * package name.
     */
    public void openPermissionsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
