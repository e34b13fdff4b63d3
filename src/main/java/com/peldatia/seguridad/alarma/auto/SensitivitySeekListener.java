/*
 * Turns the main screen's seek bar position into MainActivity's motion threshold and its label.
 */
package com.peldatia.seguridad.alarma.auto;

import android.widget.SeekBar;

class SensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    SensitivitySeekListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
        case R.id.seekBar1:
            // Maps progress p to (10 + p) / 10, so 0 gives 1.0 and 4 gives 1.4; handleSensor
            // compares this with squared acceleration in g units, while the label shows the raw p.
            activity.sensitivity = (10 + progress) / 10F;
            activity.textViewSensitivity.setText(activity.getString(R.string.sensibilidad) + " " + progress);
            break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
