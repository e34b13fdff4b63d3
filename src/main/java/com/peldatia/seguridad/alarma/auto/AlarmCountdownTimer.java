package com.peldatia.seguridad.alarma.auto;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AlarmCountdownTimer extends CountDownTimer {
    final MainActivity activity;

    public AlarmCountdownTimer(MainActivity owner, long l, long l1) {
        super(l, l1);
        activity = owner;
    }

    @Override
    public void onFinish() {
        activity.alarmState = 1;
        activity.textViewCountDown.setVisibility(View.GONE);
        Toast toast = Toast.makeText(activity.getBaseContext(), activity.getString(R.string.activado), Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onTick(long l) {
        activity.textViewCountDown.setVisibility(View.VISIBLE);
        TextView textview = activity.textViewCountDown;
        StringBuilder stringbuilder = (new StringBuilder()).append("");
        Long long1 = Long.valueOf(1000L);
        textview.setText(stringbuilder.append(l / long1.longValue()).toString());
    }
}
