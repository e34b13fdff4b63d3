/*
 * Displays a chat room in a WebView at the chat_url resource followed by the starting intent's
 * ruta extra. A WebProgressClient given this activity drives the progressBar field, which is
 * assigned before the page starts loading.
 */
package com.peldatia.seguridad.alarma.auto;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class Chatweb extends Activity {
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatweb);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebProgressClient(this));
        // A missing ruta extra is null, and string concatenation would then append the text null.
        webView.loadUrl(getString(R.string.chat_url) + getIntent().getStringExtra("ruta"));
    }
}
