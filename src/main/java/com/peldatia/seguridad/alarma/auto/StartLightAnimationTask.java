/*
 * Starts the light animation; StartAlarmListener posts it to the light view so it runs later on
 * the UI thread.
 */
package com.peldatia.seguridad.alarma.auto;

class StartLightAnimationTask implements Runnable {
    final StartAlarmListener listener;

    StartLightAnimationTask(StartAlarmListener owner) {
        listener = owner;
    }

    @Override
    public void run() {
        listener.activity.lightAnimation.start();
    }
}
