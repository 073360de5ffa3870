// Stand-in for the ads SDK, which no registry here serves: the callbacks that the app overrides.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
