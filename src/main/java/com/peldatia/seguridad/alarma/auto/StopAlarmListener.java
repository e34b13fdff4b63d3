/*
 * Disarms on click: plays the turn-off sound, resets state through stopAlarm, shows the spinner
 * again and re-enables the start button.
 */
package com.peldatia.seguridad.alarma.auto;

import android.view.View;

class StopAlarmListener implements View.OnClickListener {
    final MainActivity activity;

    StopAlarmListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        activity.turnOffPlayer.start();
        activity.stopAlarm();
        activity.ddList.setVisibility(View.VISIBLE);
        // Cancelling a pending countdown keeps its onFinish from arming the alarm after the stop.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
            activity.textViewCountDown.setVisibility(View.GONE);
        }
        activity.buttonTurnOn.setEnabled(true);
    }
}
