/*
 * Shows the device's battery health, charge level, charge state, power source, technology,
 * voltage, temperature and design capacity, and refreshes them every second. onCreate reads a
 * battery snapshot with init, binds and sizes the views in txt, loads a banner ad, reads the
 * capacity once by reflection, fills the values with setv, and then starts the handler loop. The
 * loop repeats init followed by setv until onDestroy clears the handler. The fields are state
 * shared between init, which writes them, and setv, which reads them, so txt must bind the views
 * before setv is first called. The back button and bkbtn both return to MainActivity.
 */
package com.obvetia.abdul.route.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvetia.abdul.route.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class Battery extends Activity {

    /**
     * Fields up to technology hold the latest battery snapshot; init overwrites them on every
     * refresh and setv reads them.
     */
    int status;
    boolean charging;
    int plugged;
    int voltage;
    int health;
    int level;
    int scale;
    float levelFraction;
    boolean acPlugged;
    boolean usbPlugged;
    double voltageVolts;
    String sourceText;
    String statusText;

    String healthText;
    String technology;
    float temperature;
    /**
     * Filled once in onCreate from getBatteryCapacity; stays 0 when the reflective lookup fails.
     */
    double batteryCapacity;
    /**
     * Views ending in txt are labels that are only resized in txt(); views ending in v receive the
     * values in setv().
     */
    TextView hlthtxt ;
    TextView leveltxt ;
    TextView pwrtxt ;
    TextView statustxt ;
    TextView voltxt ;
    TextView temptxt ;
    TextView cptytxt ;
    TextView techtxt ;
    TextView hlthv ;
    TextView levelv ;
    TextView pwrv ;
    TextView statusv;
    TextView volv  ;
    TextView tempv ;
    TextView cptyv ;
    TextView tchnv ;
    TextView Batteryinfo;
    private AdView mAdView;
    /**
     * Created while the activity is constructed on the main thread, so the posted runnables run on
     * the UI thread and may update the views directly.
     */
    private Handler handlers = new Handler();

    // Refreshes the battery values every second
    private void handlers(){
        // Each run posts the next one by calling handlers() again, so refreshes repeat every 1000
        // ms after the first, until onDestroy removes the pending one.
        handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
                setv();
                handlers();
            }
        } , 1000);
    }


    private void init(){
        // Passing a null receiver returns the current sticky battery broadcast without registering
        // anything, so there is nothing to unregister later.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS , -1);
        // A full battery also counts as charging here.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        usbPlugged = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        acPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
        temperature = ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;

        // The voltage extra is in millivolts. For English, 4123 becomes 4.123, is formatted as
        // "4.1" and is parsed back to 4.1. DecimalFormat uses the default locale's separator,
        // while Double.valueOf parses only a period, so this round trip is limited to English.
        // Other languages keep the unrounded 4.123.
        if (Locale.getDefault().getLanguage().equals("en")) {
            voltageVolts = Double.valueOf(new DecimalFormat("#.#").format(batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) * 0.001));

        }else{
            voltageVolts =  (batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) * 0.001);

        }

        // Statuses not listed here leave statusText at its value from the previous refresh.
        switch (status){

            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusText = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusText = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusText = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusText = "Not Charging";
                break;

        }

        health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH,0);
        // Health codes not listed here, such as cold or unknown, leave healthText as it was on the
        // previous refresh.
        switch (health){
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthText = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthText = "Good";

                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthText = "Over Heat";

                break;

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthText = "Over Voltage";

                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthText = "Failure";

                break;


        }

        // The default case covers 0, meaning the device runs on battery, and -1, meaning the extra
        // is missing.
        switch (plugged){

            case BatteryManager.BATTERY_PLUGGED_AC:
                sourceText = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                sourceText = "USB";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                sourceText = "Wireless";
                break;

            default:
                sourceText = "Battery";

        }
        // setv shows level with a percent sign and does not divide it by scale.
        level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
        scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,-1);
        // The charge level as a fraction of the scale, for example 45 / 100 = 0.45.
        levelFraction = ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,-1))/((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,-1));
        technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

    }


    private void loadAd() {
        // Needs setContentView to have run first, because the banner view is looked up in the
        // inflated layout.
        mAdView = findViewById(R.id.adbtry);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Pushes the current snapshot into the value views. It is called once from onCreate and again
     * every second by the handler loop.
     */
    private void setv(){

        hlthv.setText(String.valueOf(healthText));
        levelv.setText(String.valueOf(level+" %"));
        statusv.setText(String.valueOf(statusText));
        pwrv.setText(sourceText);
        tchnv.setText(technology);
        volv.setText(String.valueOf(voltageVolts+" Volts"));
        tempv.setText(String.valueOf(temperature+" °C"));
        // The cast truncates the capacity, so 3000.7 shows as "3000 mAh"; a failed lookup shows "0
        // mAh".
        cptyv.setText(String.valueOf((int)batteryCapacity+" mAh"));
    }

    /**
     * Binds every label and value view, then sets text sizes for low, medium and high densities.
     * Other densities keep the sizes from the layout. The header is four units larger than the
     * labels, and the values are one unit smaller than the labels.
     */
    private void txt(){

        Batteryinfo = findViewById(R.id.Batteryinfo);
        hlthtxt = findViewById(R.id.hlthtxt);
        leveltxt = findViewById(R.id.leveltxt);
        pwrtxt = findViewById(R.id.pwrtxt);
        statustxt = findViewById(R.id.statustxt);
        techtxt = findViewById(R.id.techtxt);
        voltxt = findViewById(R.id.voltxt);
        temptxt = findViewById(R.id.temptxt);
        cptytxt = findViewById(R.id.cptytxt);
        hlthv = findViewById(R.id.hlthv);
        levelv = findViewById(R.id.levelv);
        pwrv = findViewById(R.id.pwrv);
        statusv = findViewById(R.id.statusv);
        tchnv = findViewById(R.id.tchnv);
        volv = findViewById(R.id.volv);
        tempv = findViewById(R.id.tempv);
        cptyv = findViewById(R.id.cptyv);



        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                //ldpi

                Batteryinfo.setTextSize(15);
                hlthtxt.setTextSize(11);
                leveltxt.setTextSize(11);
                pwrtxt.setTextSize(11);
                statustxt.setTextSize(11);
                techtxt.setTextSize(11);
                voltxt.setTextSize(11);
                temptxt.setTextSize(11);
                cptytxt.setTextSize(11);
                hlthv.setTextSize(10);
                levelv.setTextSize(10);
                pwrv.setTextSize(10);
                statusv.setTextSize(10);
                tchnv.setTextSize(10);
                volv.setTextSize(10);
                tempv.setTextSize(10);
                cptyv.setTextSize(10);

                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                //mdpi
                Batteryinfo.setTextSize(16);
                hlthtxt.setTextSize(12);
                leveltxt.setTextSize(12);
                pwrtxt.setTextSize(12);
                statustxt.setTextSize(12);
                techtxt.setTextSize(12);
                voltxt.setTextSize(12);
                temptxt.setTextSize(12);
                cptytxt.setTextSize(12);
                hlthv.setTextSize(11);
                levelv.setTextSize(11);
                pwrv.setTextSize(11);
                statusv.setTextSize(11);
                tchnv.setTextSize(11);
                volv.setTextSize(11);
                tempv.setTextSize(11);
                cptyv.setTextSize(11);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                //hdpi
                Batteryinfo.setTextSize(18);
                hlthtxt.setTextSize(14);
                leveltxt.setTextSize(14);
                pwrtxt.setTextSize(14);
                statustxt.setTextSize(14);
                techtxt.setTextSize(14);
                voltxt.setTextSize(14);
                temptxt.setTextSize(14);
                cptytxt.setTextSize(14);
                hlthv.setTextSize(13);
                levelv.setTextSize(13);
                pwrv.setTextSize(13);
                statusv.setTextSize(13);
                tchnv.setTextSize(13);
                volv.setTextSize(13);
                tempv.setTextSize(13);
                cptyv.setTextSize(13);
                break;
        }




    }

    /**
     * Does the same as onBackPressed: it starts MainActivity and finishes this screen.
     */
    public void bkbtn(View v) {
        Intent d = new Intent(Battery.this ,MainActivity.class);
        startActivity(d);
        finish();


    }

    // Reads the design capacity through the hidden PowerProfile class
    public double getBatteryCapacity (Context ctx) {
        // Loads the class by name, builds an instance with the given Context, invokes its
        // no-argument getBatteryCapacity, and unboxes the result to double. Any exception along
        // the way is printed and leaves the result at 0.
        Object mPowerProfile_ = null ;
        double batteryCapacity = 0 ;
        String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile" ;
        try {


            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                                 .getConstructor(Context.class)
                                 .newInstance(ctx);

            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS)
                                            .getMethod("getBatteryCapacity")
                                            .invoke(mPowerProfile_);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;

    }

    @Override
    public void onBackPressed() {
        Intent d = new Intent(Battery.this , MainActivity.class);
        startActivity(d);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);


        // init runs before txt so that the snapshot fields are already filled when setv first
        // runs.
        init();
        txt();

        loadAd();



        // Read only once here, because the design capacity does not change between refreshes.
        batteryCapacity = getBatteryCapacity(this) ;

        // Shows the values immediately; the handler loop's first refresh comes 1000 ms later.
        setv();
        handlers();


    }

    // Ends the refresh loop, so a closed screen is neither refreshed nor kept by the handler.
    @Override
    protected void onDestroy() {
        handlers.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
