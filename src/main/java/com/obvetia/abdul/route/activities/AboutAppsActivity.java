/*
 * Shows the app's label and package version name on the about layout. The back key and the back
 * button both go through bkbtn, which opens MainActivity and finishes this screen.
 */
package com.obvetia.abdul.route.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvetia.abdul.route.R;

/**
 * Screen that shows this app's name and version, as the package declares them.
 */
public class AboutAppsActivity extends Activity {

    /**
     * The View argument is never read, so onBackPressed can pass null.
     */
    public void bkbtn(View v) {
        Intent intent = new Intent(AboutAppsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Skips super, so back always opens a fresh menu rather than only closing this screen.
        bkbtn(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        TextView name = findViewById(R.id.name);
        TextView version = findViewById(R.id.version);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // If the lookup fails, the version view keeps its layout text.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
