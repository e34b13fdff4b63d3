/*
 * Counts down the arming delay for MainActivity: each tick shows the whole seconds left in the
 * countdown label, and the finish arms the alarm, hides the label and shows a confirmation toast.
 */
package com.peldatia.seguridad.alarma.auto;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

public class AlarmCountdownTimer extends CountDownTimer {
    final MainActivity activity;

    public AlarmCountdownTimer(MainActivity owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = owner;
    }

    @Override
    public void onFinish() {
        activity.alarmState = 1;
        activity.textViewCountDown.setVisibility(View.GONE);
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.activado), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.textViewCountDown.setVisibility(View.VISIBLE);
        // Integer division truncates, so 4999 ms left shows as 4.
        activity.textViewCountDown.setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
