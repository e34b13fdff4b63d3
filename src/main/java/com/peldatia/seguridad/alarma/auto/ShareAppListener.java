/*
 * Click handler for the main screen's share button; it sends the app name as subject, and the mail
 * body plus the app's store link, through MainActivity.shareText.
 */
package com.peldatia.seguridad.alarma.auto;

import android.view.View;

class ShareAppListener implements View.OnClickListener {
    final MainActivity activity;

    ShareAppListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        activity.shareText(activity.getString(R.string.app_name), activity.getString(R.string.cuerpo_mail)
                + "\n   https://play.google.com/store/apps/details?id=com.peldatia.seguridad.alarma.auto");
    }
}
