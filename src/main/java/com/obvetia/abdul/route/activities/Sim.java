/*
 * Reads the SIM's details from the system telephony service once, in onCreate, and writes them
 * into four text views of the sim layout. The SIM state constant is turned into a readable label
 * before it is shown. The back control and the back key both lead to MainActivity through bkbtn.
 */
package com.obvetia.abdul.route.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.obvetia.abdul.route.R;

/**
 * Screen that shows the SIM's state, operator name, operator code and country.
 */
public class Sim extends Activity {
    /**
     * Label chosen by the switch in onCreate; it holds a value only after onCreate has run.
     */
    String stateText;
    TextView stateValue, operatorValue, codeValue, countryValue;

    /**
     * Starts MainActivity and finishes this screen so it is not left on the back stack.
     */
    public void bkbtn(View v) {
        Intent intent = new Intent(Sim.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Passes null because bkbtn never reads its view argument, so the back key behaves exactly
        // like the on-screen back control.
        bkbtn(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim);

        stateValue = findViewById(R.id.state);
        operatorValue = findViewById(R.id.operator);
        codeValue = findViewById(R.id.code);
        countryValue = findViewById(R.id.country);

        // The service is read once here and nothing refreshes the views later, so a SIM change
        // while the screen is open shows only after the screen is created again.
        TelephonyManager tele_Manager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        // Only five states get their own label; any other value, for example SIM_STATE_NOT_READY
        // or SIM_STATE_PERM_DISABLED, falls to default and shows "Unknown".
        switch (tele_Manager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                stateText = "Absent";
                break;
            case TelephonyManager.SIM_STATE_READY:
                stateText = "Ready";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                stateText = "PIN Required";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                stateText = "PUK Required";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                stateText = "Network Locked";
                break;
            default:
                stateText = "Unknown";
        }

        stateValue.setText(stateText);
        operatorValue.setText(tele_Manager.getSimOperatorName());
        // MCC followed by MNC, for example 310260.
        codeValue.setText(tele_Manager.getSimOperator());
        countryValue.setText(tele_Manager.getSimCountryIso());
    }
}
