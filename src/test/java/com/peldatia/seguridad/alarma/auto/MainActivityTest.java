/*
 * Drives MainActivity, Chat and Chatweb under Robolectric through their visible controls:
 * launching from the launcher intent, clicking views, feeding accelerometer events and advancing
 * the main looper's clock. Each test starts from the host state set in setUpHost. It then reads
 * back activity fields, shadow records of toasts, dialogs, started intents, vibration and loaded
 * URLs, and the default shared preferences. Timed behaviour such as the arming countdown is
 * reached only by idling the looper, so the helpers idle after every click.
 */
package com.peldatia.seguridad.alarma.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so these come from the application Robolectric sets up
     * for that test; activity stays null until start runs.
     */
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    MainActivity activity;

    /** What a device has and Robolectric doesn't: signatures, media, an accelerometer, ringer volume. */
    @Before
    public void setUpHost() {
        // Gives the app's package info one signature, so code that reads signatures at launch
        // finds one.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("cafe")};
        // Every media source reports a 500 ms duration and no preparation delay, so players
        // prepare at once; a test may replace this provider before calling start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Without this sensor the manager has no default accelerometer, and shake would have
        // nothing to send.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** Starts the app as the launcher does. */
    void start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the launcher activity is anything other than MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start, resume and becoming visible.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work posted to the main looper during startup before any assertion.
        ShadowLooper.idleMainLooper();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Clicks can post work, so the looper is drained before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    void arm() {
        click(R.id.turnOn);
        // Five seconds of looper time is what turnOnCountsDownThenArms shows the countdown needs
        // before alarmState becomes 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    void shake(float x, float y, float z) {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Delivered straight to every registered listener, so effects are visible right after the
        // call without idling.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build());
    }

    long vibrated() {
        // Length in milliseconds of the last vibration the shadow recorded; 0 means the vibrator
        // was never used.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void turnOnCountsDownThenArms() {
        start();
        click(R.id.turnOn);
        assertTrue(activity.turnOnPlayer.isPlaying());
        assertNotNull(activity.alarmPlayer);
        TextView countdown = activity.findViewById(R.id.textView3);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The text may already have dropped from 5 to 4 when the click's posted work ran, so
        // either digit is accepted.
        assertTrue(countdown.getText().toString().matches("[45]"));
        assertEquals(View.GONE, activity.findViewById(R.id.ddlsonidos).getVisibility());
        assertTrue(activity.lightAnimation.isRunning());
        assertFalse(activity.findViewById(R.id.turnOn).isEnabled());
        assertEquals(0, activity.alarmState);

        // Advancing the clock past the countdown is what arms the alarm; nothing changes without
        // it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, activity.alarmState);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals("Alarma activada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void motionWhileArmedPlaysTheSoundAndVibrates() {
        start();
        arm();
        // Gravity alone on z has magnitude about 9.81 and must not trigger; the next vector's
        // magnitude is sqrt(81 + 81 + 400), about 23.7, and does.
        shake(0, 0, SensorManager.GRAVITY_EARTH);
        assertFalse(activity.alarmPlayer.isPlaying());
        assertEquals(0, vibrated());

        shake(9, 9, 20);
        assertTrue(activity.alarmPlayer.isPlaying());
        // 2000 ms is the vibration the trigger is expected to request.
        assertEquals(2000, vibrated());
    }

    @Test
    public void motionWhileDisarmedDoesNothing() {
        start();
        shake(9, 9, 20);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, vibrated());
    }

    @Test
    public void motionWithNoSoundPreparedShowsTheError() {
        DataSource missing = DataSource.toDataSource(context,
                Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarma1));
        // Only the resource for alarma1 returns no media info, so that player cannot prepare while
        // every other sound still reports 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> source.equals(missing) ? null : new ShadowMediaPlayer.MediaInfo(500, 0));
        start();
        arm();
        shake(9, 9, 20);
        assertEquals("error media player no hay", ShadowToast.getTextOfLatestToast());
        // The failure path must stop before vibrating.
        assertEquals(0, vibrated());
    }

    @Test
    public void ringtoneChoicePlaysTheRingtone() {
        start();
        ((Spinner) activity.findViewById(R.id.ddlsonidos)).setSelection(6);
        // Idling lets the spinner deliver its selection callback; position 6 is then stored as 7,
        // so selectedOption counts from one.
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(7), activity.selectedOption);
        arm();
        shake(9, 9, 20);
        // With option 7 the trigger goes through ringtone, still with the 2000 ms vibration.
        assertTrue(activity.ringtone.isPlaying());
        assertEquals(2000, vibrated());
    }

    @Test
    public void turnOffDisarmsAndSilences() {
        start();
        arm();
        shake(9, 9, 20);
        click(R.id.turnOff);
        assertTrue(activity.turnOffPlayer.isPlaying());
        // turnOff leaves alarmPlayer null; turnOnCountsDownThenArms shows that turnOn creates it
        // again.
        assertNull(activity.alarmPlayer);
        assertEquals(0, activity.alarmState);
        assertFalse(activity.lightAnimation.isRunning());
        assertEquals(View.GONE, activity.findViewById(R.id.textView3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ddlsonidos).getVisibility());
        assertTrue(activity.findViewById(R.id.turnOn).isEnabled());
    }

    @Test
    public void turnOffDuringTheCountdownCancelsIt() {
        start();
        click(R.id.turnOn);
        click(R.id.turnOff);
        // The clock passes the point where the countdown would have armed; state 0 and no toast
        // show it was cancelled, not just hidden.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, activity.alarmState);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.textView3).getVisibility());
    }

    @Test
    public void seekBarSetsTheSensitivity() {
        start();
        TextView label = activity.findViewById(R.id.txtseek);
        // Default progress 4 gives 1.4 and progress 10 gives 2.0; both asserted pairs fit 1 +
        // progress / 10, while the label shows the raw progress.
        assertEquals(1.4f, activity.sensitivity, 0.0001f);
        assertEquals("Sensibilidad 4", label.getText().toString());
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(10);
        // setProgress calls the listener at once, so no idling is needed before these checks.
        assertEquals(2.0f, activity.sensitivity, 0.0001f);
        assertEquals("Sensibilidad 10", label.getText().toString());
    }

    Intent sharedMessage() {
        // Sharing goes through a chooser, so the ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, message.getAction());
        assertEquals("text/plain", message.getType());
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.cuerpo_mail)));
        return message;
    }

    @Test
    public void shareButtonSharesTheStoreLink() {
        start();
        click(R.id.btncompartir);
        Intent message = sharedMessage();
        // The button's subject is a fixed text, while the menu path uses the cabecera_mail
        // resource.
        assertEquals("Alarma Auto", message.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.peldatia.seguridad.alarma.auto"));
    }

    @Test
    public void menuSharesAndOpensOtherApps() {
        start();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(activity.getString(R.string.cabecera_mail), sharedMessage().getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.otrasApp);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:ExampleDeveloper", market.getDataString());
    }

    @Test
    public void twentyFifthStartAsksForARating() {
        // A stored count of 25 makes this launch the one that prompts; commit writes before the
        // activity reads it.
        preferences.edit().putInt("identitytwo", 25).commit();
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.peldatia.seguridad.alarma.auto", store.getDataString());
        // The launch raises the stored count by one, from 25 to 26.
        assertEquals(26, preferences.getInt("identitytwo", 0));
    }

    @Test
    public void otherStartsAskNothing() {
        start();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // From cleared preferences one launch leaves 2, well short of the stored 25 that prompts,
        // so no dialog is created.
        assertEquals(2, preferences.getInt("identitytwo", 0));
    }

    /** Opens the chat screen from the main screen's chat button. */
    Chat openChat() {
        start();
        click(R.id.btnface);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Chat.class.getName(), open.getComponent().getClassName());
        // Chat is built from the very intent MainActivity started, as the system would deliver it.
        return Robolectric.buildActivity(Chat.class, open).setup().get();
    }

    Intent roomOpenedBy(Chat chat, int button) {
        chat.findViewById(button).performClick();
        Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(Chatweb.class.getName(), room.getComponent().getClassName());
        return room;
    }

    @Test
    public void roomButtonsOpenTheirRooms() {
        Chat chat = openChat();
        // Each room button puts its own route in the ruta extra that Chatweb appends to the chat
        // URL.
        assertEquals("chaten1", roomOpenedBy(chat, R.id.btnsala1).getStringExtra("ruta"));
        assertEquals("chates1", roomOpenedBy(chat, R.id.btnsala2).getStringExtra("ruta"));
    }

    @Test
    public void withNoNetworkNoRoomOpens() {
        // A null active network makes Chat.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Chat chat = openChat();
        chat.findViewById(R.id.btnsala1).performClick();
        chat.findViewById(R.id.btnsala2).performClick();
        // Neither button starts an activity when offline; only the no-network toast appears.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals(chat.getString(R.string.no_network_connection_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomPageLoadsWithItsProgress() {
        Intent room = roomOpenedBy(openChat(), R.id.btnsala2);
        Chatweb chatweb = Robolectric.buildActivity(Chatweb.class, room).setup().get();
        WebView web = chatweb.findViewById(R.id.webView);
        // The loaded URL is the chat_url resource followed by the ruta extra from the second room
        // button.
        assertEquals("http://127.0.0.1/chates1", shadowOf(web).getLastLoadedUrl());

        WebChromeClient client = shadowOf(web).getWebChromeClient();
        // Calling the chrome client directly simulates page loading: 40 shows the bar at 40, and
        // 100 hides it.
        client.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, chatweb.progressBar.getVisibility());
        assertEquals(40, chatweb.progressBar.getProgress());
        client.onProgressChanged(web, 100);
        assertEquals(View.GONE, chatweb.progressBar.getVisibility());
    }
}
