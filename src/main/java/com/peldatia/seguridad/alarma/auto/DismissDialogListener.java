/*
 * Negative-button handler for the rate dialog; it does nothing, and the AlertDialog closes itself
 * after the click.
 */
package com.peldatia.seguridad.alarma.auto;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
