/*
 * Shows a screen of device facts, filled in once when the activity is created: it binds label and
 * value TextViews, sizes their text for low, medium or high screen density, then fills the rows
 * from Build constants, display metrics, memory info and, when allowed, the telephony service. The
 * READ_PHONE_STATE check comes last, so its early return skips only the telephony rows. Four extra
 * sections start hidden, and visible() shows or hides them together, keeping its state in
 * moreInfoExpanded. The back button and bkbtn both open MainActivity and finish this one.
 */
package com.obvetia.abdul.route.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obvetia.abdul.route.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class Phone extends Activity {
    /**
     * Values written during onCreate: versionName comes from the reflection loop and phoneType
     * from the phone type switch, and each stays null when nothing sets it.
     */
    String sdkVersion, phoneType, versionName, deviceId;
    /**
     * Fields ending in Text hold the row labels and section headers, and fields ending in Value
     * hold the readings. All are bound in onCreate before the density switch sets their sizes.
     */
    TextView modelValue, brandValue, manufacturerValue, hardwareValue, osValue, sdkValue, androidVersionValue,
            abiValue, cpuCoresValue, patchValue, serialValue, bootValue, imeiValue, deviceTypeValue, screenSizeValue,
            ramValue, densityValue, resolutionValue, deviceInfoText, osInfoText, imeiInfoText, deviceText, screenText,
            ramText, resolutionText, densityText, brandText, modelText, manufacturerText, hardwareText,
            osText, sdkText, androidText, cpuText, cpuAbiText, patchText, serialText, bootText;
    /**
     * The icon of this button is swapped by visible() to match whether the extra sections are
     * shown.
     */
    ImageButton moreInfoButton;
    /**
     * 0 means the four extra sections are hidden and 1 means they are shown; it starts at 0 to
     * match the GONE state set in onCreate.
     */
    int moreInfoExpanded = 0;

    /**
     * Must run after setContentView, because the ad view is looked up in the inflated layout; it
     * sends a default request with no extra targeting.
     */
    private void loadAd() {
        AdView mAdView = findViewById(R.id.advp);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Public with a single View parameter so the layout can bind it as a click handler. Finishing
     * after startActivity removes this screen from the back stack, so MainActivity is not stacked
     * on top of it.
     */
    public void bkbtn(View v) {
        Intent intent = new Intent(Phone.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Replaces the default back action without calling super: it goes to MainActivity the same way
     * bkbtn does instead of only closing this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Phone.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below depends on it.
        setContentView(R.layout.phone);
        loadAd();
        // Hidden at start so the screen matches the collapsed value of moreInfoExpanded.
        LinearLayout n1 = findViewById(R.id.new1), n2 = findViewById(R.id.new2),
                n3 = findViewById(R.id.new3), n4 = findViewById(R.id.new4);
        n1.setVisibility(View.GONE);
        n2.setVisibility(View.GONE);
        n3.setVisibility(View.GONE);
        n4.setVisibility(View.GONE);

        deviceInfoText = findViewById(R.id.dinfotxt);
        osInfoText = findViewById(R.id.osinfotxt);
        resolutionText = findViewById(R.id.resol_txt);
        deviceText = findViewById(R.id.devicetxt);
        modelText = findViewById(R.id.modeltxt);
        manufacturerText = findViewById(R.id.mnfctxt);
        hardwareText = findViewById(R.id.hwtxt);
        osText = findViewById(R.id.ostxt);
        imeiInfoText = findViewById(R.id.imeitxt);
        screenText = findViewById(R.id.scr_txt);
        densityText = findViewById(R.id.denst_txt);
        ramText = findViewById(R.id.ram_txt);
        sdkText = findViewById(R.id.skdtxt);
        androidText = findViewById(R.id.andtxt);
        cpuText = findViewById(R.id.cputxt);
        brandText = findViewById(R.id.brndtxt);
        cpuAbiText = findViewById(R.id.cpustxt);
        patchText = findViewById(R.id.patchtxt);
        serialText = findViewById(R.id.deive_serialtxt);
        bootText = findViewById(R.id.boottxt);
        imeiValue = findViewById(R.id.imei);
        deviceTypeValue = findViewById(R.id.dev_typ);
        screenSizeValue = findViewById(R.id.scr_size);
        ramValue = findViewById(R.id.ram_val);
        densityValue = findViewById(R.id.denst_value);
        resolutionValue = findViewById(R.id.res_val);
        modelValue = findViewById(R.id.model);
        brandValue = findViewById(R.id.brand);
        manufacturerValue = findViewById(R.id.manufac);
        hardwareValue = findViewById(R.id.hdw);
        osValue = findViewById(R.id.os);
        sdkValue = findViewById(R.id.sdkv);
        androidVersionValue = findViewById(R.id.andver);
        abiValue = findViewById(R.id.bnrytyp);
        cpuCoresValue = findViewById(R.id.cpuv);
        patchValue = findViewById(R.id.patchv);
        serialValue = findViewById(R.id.device_serialv);
        bootValue = findViewById(R.id.bootv);
        moreInfoButton = findViewById(R.id.moreinfo);

        // Matches only the exact low, medium and high density buckets; any other densityDpi hits
        // no case and keeps the sizes from the layout. Single-argument setTextSize uses sp units.
        // Headers are largest, labels next and values one step smaller; for high density that is
        // 18, 14 and 13.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                deviceInfoText.setTextSize(15);
                osInfoText.setTextSize(15);
                imeiInfoText.setTextSize(11);
                deviceText.setTextSize(11);
                screenText.setTextSize(11);
                ramText.setTextSize(11);
                densityText.setTextSize(11);
                resolutionText.setTextSize(11);
                modelText.setTextSize(11);
                manufacturerText.setTextSize(11);
                hardwareText.setTextSize(11);
                osText.setTextSize(11);
                sdkText.setTextSize(11);
                androidText.setTextSize(11);
                cpuText.setTextSize(11);
                brandText.setTextSize(11);
                cpuAbiText.setTextSize(11);
                patchText.setTextSize(11);
                serialText.setTextSize(11);
                bootText.setTextSize(11);

                imeiValue.setTextSize(10);
                deviceTypeValue.setTextSize(10);
                screenSizeValue.setTextSize(10);
                ramValue.setTextSize(10);
                densityValue.setTextSize(10);
                resolutionValue.setTextSize(10);
                modelValue.setTextSize(10);
                brandValue.setTextSize(10);
                manufacturerValue.setTextSize(10);
                hardwareValue.setTextSize(10);
                osValue.setTextSize(10);
                sdkValue.setTextSize(10);
                androidVersionValue.setTextSize(10);
                abiValue.setTextSize(10);
                cpuCoresValue.setTextSize(10);
                patchValue.setTextSize(10);
                serialValue.setTextSize(10);
                bootValue.setTextSize(10);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                deviceInfoText.setTextSize(16);
                osInfoText.setTextSize(16);
                imeiInfoText.setTextSize(12);
                deviceText.setTextSize(12);
                screenText.setTextSize(12);
                ramText.setTextSize(12);
                densityText.setTextSize(12);
                resolutionText.setTextSize(12);
                modelText.setTextSize(12);
                manufacturerText.setTextSize(12);
                hardwareText.setTextSize(12);
                osText.setTextSize(12);
                sdkText.setTextSize(12);
                androidText.setTextSize(12);
                cpuText.setTextSize(12);
                brandText.setTextSize(12);
                cpuAbiText.setTextSize(12);
                patchText.setTextSize(12);
                serialText.setTextSize(12);
                bootText.setTextSize(12);

                imeiValue.setTextSize(11);
                deviceTypeValue.setTextSize(11);
                screenSizeValue.setTextSize(11);
                ramValue.setTextSize(11);
                densityValue.setTextSize(11);
                resolutionValue.setTextSize(11);
                modelValue.setTextSize(11);
                brandValue.setTextSize(11);
                manufacturerValue.setTextSize(11);
                hardwareValue.setTextSize(11);
                osValue.setTextSize(11);
                sdkValue.setTextSize(11);
                androidVersionValue.setTextSize(11);
                abiValue.setTextSize(11);
                cpuCoresValue.setTextSize(11);
                patchValue.setTextSize(11);
                serialValue.setTextSize(11);
                bootValue.setTextSize(11);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                deviceInfoText.setTextSize(18);
                osInfoText.setTextSize(18);
                imeiInfoText.setTextSize(14);
                deviceText.setTextSize(14);
                screenText.setTextSize(14);
                ramText.setTextSize(14);
                densityText.setTextSize(14);
                resolutionText.setTextSize(14);
                modelText.setTextSize(14);
                manufacturerText.setTextSize(14);
                hardwareText.setTextSize(14);
                osText.setTextSize(14);
                sdkText.setTextSize(14);
                androidText.setTextSize(14);
                cpuText.setTextSize(14);
                brandText.setTextSize(14);
                cpuAbiText.setTextSize(14);
                patchText.setTextSize(14);
                serialText.setTextSize(14);
                bootText.setTextSize(14);

                imeiValue.setTextSize(13);
                deviceTypeValue.setTextSize(13);
                screenSizeValue.setTextSize(13);
                ramValue.setTextSize(13);
                densityValue.setTextSize(13);
                resolutionValue.setTextSize(13);
                modelValue.setTextSize(13);
                brandValue.setTextSize(13);
                manufacturerValue.setTextSize(13);
                hardwareValue.setTextSize(13);
                osValue.setTextSize(13);
                sdkValue.setTextSize(13);
                androidVersionValue.setTextSize(13);
                abiValue.setTextSize(13);
                cpuCoresValue.setTextSize(13);
                patchValue.setTextSize(13);
                serialValue.setTextSize(13);
                bootValue.setTextSize(13);
                break;
        }

        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceHardware = Build.HARDWARE;
        // Upper-cases the first character and lower-cases the rest, so "SAMSUNG" becomes "S" +
        // "amsung" = "Samsung"; the brand on the next statement gets the same treatment.
        String capitalizedManufacturer = deviceManufacturer.substring(0, 1).toUpperCase()
                + deviceManufacturer.substring(1).toLowerCase();

        String capitalizedBrand = deviceBrand.substring(0, 1).toUpperCase()
                + deviceBrand.substring(1).toLowerCase();

        int apiVersion;
        // Picks the version code name whose value is SDK_INT among the int VERSION_CODES fields
        try {
            Field[] fields = Build.VERSION_CODES.class.getFields();
            // The field order is unspecified and the class may hold other fields, so each one is
            // matched by its value. When none matches, versionName stays null and the row is empty.
            for (Field field : fields) {
                if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                    // The loop does not break, so if several int constants share the value of
                    // SDK_INT, the last one in the getFields order is kept.
                    versionName = field.getName();
                }
            }
        } catch (Exception e) {
            // A reflection failure clears any name already found, so the row is left blank rather
            // than half-set.
            versionName = null;
        }

        // Shown as the plain decimal API level, for example "24".
        apiVersion = Build.VERSION.SDK_INT;
        String androidVersion = Build.VERSION.RELEASE;
        sdkVersion = String.valueOf(apiVersion);
        String cpuAbi = Build.CPU_ABI;
        long buildTime = Build.TIME;
        // Fetched here but used only after the permission check at the end of onCreate.
        TelephonyManager tele_Manager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the display size in pixels and the physical dots per inch on each axis,
        // which the diagonal below needs.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixel count over dots per inch gives inches on each axis; the int is divided by a float,
        // so no integer truncation happens. Example: 1080/420 = 2.571 and 1920/420 = 4.571, whose
        // squares are 6.612 and 20.898.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // Pythagoras gives the diagonal, and rounding it times ten keeps one decimal. Continuing
        // the example: sqrt(27.510) = 5.245, times 10 = 52.45, rounds to 52, and the division
        // below gives 5.2 inches.
        double screenInches = Math.round((Math.sqrt(x + y)) * 10);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        int density = dm.densityDpi;

        screenInches = screenInches / 10;
        screenSizeValue.setText(String.valueOf(screenInches) + "  inches");
        resolutionValue.setText(String.valueOf(widthPixels) + " x " + String.valueOf(heightPixels) + "  pixels");
        densityValue.setText(String.valueOf(density) + " Dpi");

        ActivityManager actManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Fills memInfo in place; totalMem is read from it only on API 16 and above.
        actManager.getMemoryInfo(memInfo);

        // Stays 0 below Jelly Bean, which then falls into the MB branch and shows "0 MB".
        double totalRAM = 0.0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalRAM = memInfo.totalMem;
        }
        // Bytes to MiB, then to GiB. Example: 3,000,000,000 / 1048576 = 2861.02, / 1024 = 2.794,
        // which is above 1, so the GB branch shows "2.79 GB".
        totalRAM = totalRAM / 1048576d;
        totalRAM = totalRAM / 1024d;
        if (totalRAM > 1.00) {
            ramValue.setText(new DecimalFormat("##.##").format(totalRAM) + " GB");
        } else {
            // At or below 1 GiB the value is turned back into MiB with no decimals; 0.75 GiB ×
            // 1024 gives "768 MB".
            ramValue.setText(new DecimalFormat("####").format(totalRAM * 1024d) + " MB");
        }

        modelValue.setText(deviceModel);
        manufacturerValue.setText(capitalizedManufacturer);
        brandValue.setText(capitalizedBrand);
        hardwareValue.setText(deviceHardware);
        // Shows the version code name picked by the reflection loop above.
        osValue.setText(versionName);
        sdkValue.setText(sdkVersion);
        androidVersionValue.setText(androidVersion);
        abiValue.setText(cpuAbi);
        // availableProcessors counts the processors available to the Java virtual machine, giving
        // text such as "8 Cores ".
        cpuCoresValue.setText(String.format(String.valueOf(Runtime.getRuntime().availableProcessors()) + " Cores "));
        // Build.ID, the build's ID string, is what this row shows.
        patchValue.setText(String.valueOf(Build.ID));
        // Build.SERIAL and Build.BOOTLOADER are shown as the platform reports them.
        serialValue.setText(Build.SERIAL);
        bootValue.setText(Build.BOOTLOADER);

        try {
            // Without READ_PHONE_STATE this returns from onCreate, so the phone type and IMEI rows
            // keep their layout text; every other row is already filled in above.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED){
                return;
            }else {
                // Only GSM and CDMA set a name; PHONE_TYPE_NONE and any other type leave phoneType
                // as it was, null on first creation, so the device type row is blank.
                switch (tele_Manager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_GSM:
                        phoneType = "GSM";
                        break;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        phoneType = "CDMA";
                        break;
                    case TelephonyManager.PHONE_TYPE_NONE:
                        break;
                }

                deviceTypeValue.setText(phoneType);
                // Read last: newer systems refuse the device id even with the permission, and the
                // exception then leaves only the IMEI row at its layout text.
                deviceId = tele_Manager.getDeviceId();
                imeiValue.setText(deviceId);
            }
        } catch (Exception e) {
            // Any failure in the telephony block is logged at verbose level and swallowed, so the
            // screen still opens with every row set before the failing call.
            Log.v(deviceId, "Error Occured" + e);
        }
    }

    /**
     * Bound from the layout as the click handler of the more-info button. It looks the four
     * sections up again on each click and flips all four together, so they are always in the same
     * state.
     */
    public void visible(View view) {
        LinearLayout n1 = findViewById(R.id.new1),
                n2 = findViewById(R.id.new2),
                n3 = findViewById(R.id.new3),
                n4 = findViewById(R.id.new4);
        // A value of 0 means the sections are collapsed, so this click expands them; any other
        // value collapses them.
        if (moreInfoExpanded == 0) {
            n1.setVisibility(View.VISIBLE);
            n2.setVisibility(View.VISIBLE);
            n3.setVisibility(View.VISIBLE);
            n4.setVisibility(View.VISIBLE);
            // The icon shows the action the next click will take: remove while expanded, more
            // while collapsed.
            moreInfoButton.setImageResource(R.drawable.remove);
            moreInfoExpanded = 1;
        } else {
            n1.setVisibility(View.GONE);
            n2.setVisibility(View.GONE);
            n3.setVisibility(View.GONE);
            n4.setVisibility(View.GONE);
            moreInfoButton.setImageResource(R.drawable.more);
            moreInfoExpanded = 0;
        }
    }
}
