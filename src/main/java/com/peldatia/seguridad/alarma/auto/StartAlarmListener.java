/*
 * Arms the alarm on click: plays the turn-on sound, prepares the selected alarm sound, and starts
 * a 5-second countdown that ticks each second and sets alarmState to 1 when it finishes.
 */
package com.peldatia.seguridad.alarma.auto;

import android.view.View;

class StartAlarmListener implements View.OnClickListener {
    final MainActivity activity;

    StartAlarmListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        activity.turnOnPlayer.start();
        activity.selectSound(activity.selectedOption);
        activity.countdownTimer = new AlarmCountdownTimer(activity, 5000L, 1000L);
        activity.countdownTimer.start();
        // Hides the sound spinner and disables the start button until StopAlarmListener restores
        // both.
        activity.ddList.setVisibility(View.GONE);
        activity.imageViewLight.post(new StartLightAnimationTask(this));
        activity.buttonTurnOn.setEnabled(false);
    }
}
