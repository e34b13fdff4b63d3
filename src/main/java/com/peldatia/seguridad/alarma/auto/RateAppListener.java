/*
 * Dialog button listener that opens this app's store page through its owning MainActivity,
 * ignoring which button index it gets; the rating prompt's positive button uses it.
 */
package com.peldatia.seguridad.alarma.auto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAppListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Started through the held activity, because the dialog callback gives no context of its
        // own.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.peldatia.seguridad.alarma.auto")));
    }
}
