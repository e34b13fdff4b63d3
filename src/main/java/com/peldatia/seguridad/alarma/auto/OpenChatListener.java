/*
 * Click handler for the main screen's chat button; it starts the Chat activity from MainActivity
 * with no extras.
 */
package com.peldatia.seguridad.alarma.auto;

import android.content.Intent;
import android.view.View;

class OpenChatListener implements View.OnClickListener {
    final MainActivity activity;

    OpenChatListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Chat.class);
        activity.startActivity(intent);

    }
}
