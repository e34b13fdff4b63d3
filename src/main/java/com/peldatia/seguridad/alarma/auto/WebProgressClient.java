/*
 * Mirrors a WebView's load progress onto Chatweb's progress bar, which is shown while loading and
 * hidden at 100.
 */
package com.peldatia.seguridad.alarma.auto;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final Chatweb chatWeb;

    WebProgressClient(Chatweb owner) {
        chatWeb = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Resetting to 0 and then incrementing by newProgress leaves the bar at newProgress; for
        // example, 40 shows as 40.
        chatWeb.progressBar.setProgress(0);
        chatWeb.progressBar.setVisibility(View.VISIBLE);
        chatWeb.setProgress(newProgress * 1000);
        chatWeb.progressBar.incrementProgressBy(newProgress);
        if (newProgress == 100) {
            chatWeb.progressBar.setVisibility(View.GONE);
        }
    }

}
