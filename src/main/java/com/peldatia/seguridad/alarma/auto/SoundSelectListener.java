/*
 * Records the spinner choice on MainActivity: the zero-based position becomes the one-based
 * selectedOption that StartAlarmListener passes to selectSound. useRingtone is true only for
 * option 7, the seventh entry, which makes handleSensor play the ringtone instead of alarmPlayer.
 */
package com.peldatia.seguridad.alarma.auto;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SoundSelectListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    SoundSelectListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedOption = position + 1;
        Log.d("llego", "llego " + activity.selectedOption);
        if (activity.selectedOption == 7) {
            activity.useRingtone = true;
        } else {
            activity.useRingtone = false;
        }
        Log.d("llego", "llego " + activity.useRingtone);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
