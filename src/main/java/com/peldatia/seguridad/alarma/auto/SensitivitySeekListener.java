package com.peldatia.seguridad.alarma.auto;

import android.widget.SeekBar;

class SensitivitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    SensitivitySeekListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        switch (seekbar.getId()) {
        case R.id.seekBar1:
            activity.sensitivity = (10 + i) / 10F;
            activity.textViewSensitivity.setText(activity.getString(R.string.sensibilidad) + " " + i);
            break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
