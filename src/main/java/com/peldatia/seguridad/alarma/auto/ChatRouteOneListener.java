/*
 * Click handler for a Chat screen button that opens Chatweb with the "ruta" extra set to
 * "chaten1", or shows a no-connection toast when chat.isNetworkAvailable() returns false.
 */
package com.peldatia.seguridad.alarma.auto;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ChatRouteOneListener implements View.OnClickListener {
    final Chat chat;

    ChatRouteOneListener(Chat owner) {
        chat = owner;
    }

    @Override
    public void onClick(View view) {
        if (chat.isNetworkAvailable()) {
            Intent intent = new Intent(chat, Chatweb.class);
            intent.putExtra("ruta", "chaten1");
            chat.startActivity(intent);
        } else {
            Toast.makeText(chat, chat.getString(R.string.no_network_connection_toast), Toast.LENGTH_SHORT).show();
        }
    }
}
