/*
 * Shows the chat screen and gives each of its two room buttons a listener that holds this
 * activity. isNetworkAvailable reports whether an active network exists and is connected;
 * MainActivityTest shows that no room opens when it is false.
 */
package com.peldatia.seguridad.alarma.auto;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class Chat extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        findViewById(R.id.btnsala1).setOnClickListener(new ChatRouteOneListener(this));
        findViewById(R.id.btnsala2).setOnClickListener(new ChatRouteTwoListener(this));
    }

    /**
     * Tells whether a network is connected.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first and null counts as offline.
        return info != null && info.isConnected();
    }
}
