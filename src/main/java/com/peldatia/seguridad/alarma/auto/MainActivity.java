/*
 * Runs the motion alarm screen: onCreate wires the views, sounds, sensitivity bar and listener
 * objects, and counts launches to offer a rating dialog. Arming goes from StartAlarmListener
 * through selectSound and a countdown that sets alarmState. After that, accelerometer events reach
 * handleSensor, which latches motionDetected and replays the chosen sound or ringtone with
 * vibration. StopAlarmListener calls stopAlarm to clear that state. Listeners and timers share
 * state by writing this activity's package-private fields directly.
 */
package com.peldatia.seguridad.alarma.auto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends Activity implements SensorEventListener,OnCompletionListener
{
	Spinner ddList;
	/**
	 * One-based spinner choice set by SoundSelectListener; it is 0 until the first selection, and
	 * 7 means the default ringtone.
	 */
	Integer selectedOption = 0;
	/**
	 * 0 while disarmed or counting down; AlarmCountdownTimer.onFinish sets 1, and only then does
	 * handleSensor test acceleration.
	 */
	int alarmState = 0;
	/**
	 * Latched to 1 by handleSensor on motion and cleared only by stopAlarm.
	 */
	Integer motionDetected = 0;
	MediaPlayer turnOnPlayer;
	MediaPlayer turnOffPlayer;
	/**
	 * Pending arming countdown, null when none has started or after StopAlarmListener cancels it.
	 */
	AlarmCountdownTimer countdownTimer = null;
	ImageButton buttonTurnOn;
	ImageButton buttonTurnOff;
	private SensorManager mSensorManager;
	MediaPlayer alarmPlayer;
	AnimationDrawable lightAnimation;
	ImageView imageViewLight;
	TextView textViewSensitivity;
	TextView textViewCountDown;
	/**
	 * Threshold on squared acceleration in units of g squared; at rest the ratio is about 1, so
	 * values above 1 need extra movement.
	 */
	float sensitivity = 1.8f;
	ImageButton buttonChat;
	ImageButton buttonShare;
	Ringtone ringtone ;
	Uri ringtoneUri ;
	Vibrator vibrator ;
	/**
	 * Chooses the ringtone branch in handleSensor; SoundSelectListener sets it true only for
	 * option 7.
	 */
	boolean useRingtone=false;
    private SharedPreferences preferences;
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main, menu);	    
	    return super.onCreateOptionsMenu(menu);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);
        // Logs a base64 SHA digest of each signing certificate of this package; lookup or
        // algorithm failures are ignored and startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.peldatia.seguridad.alarma.auto", 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        
        buttonChat=(ImageButton)findViewById(R.id.btnface);
        buttonShare=(ImageButton)findViewById(R.id.btncompartir);
        
        buttonChat.setOnClickListener(new OpenChatListener(this));
        buttonShare.setOnClickListener(new ShareAppListener(this));
        
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        buttonTurnOn = (ImageButton)findViewById(R.id.turnOn);
        imageViewLight = (ImageView)findViewById(R.id.light);
        // The light image's background must be an AnimationDrawable, since StartLightAnimationTask
        // and stopAlarm drive it.
        lightAnimation = (AnimationDrawable) imageViewLight.getBackground();
        textViewCountDown = (TextView)findViewById(R.id.textView3);
        textViewSensitivity = (TextView)findViewById(R.id.txtseek);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        ddList = (Spinner)findViewById(R.id.ddlsonidos);
        
        try
        {
        
   		 // Turn-on and turn-off sounds are created once here and released in onDestroy.
   		 turnOnPlayer = MediaPlayer.create(this, R.raw.encender);
   		 turnOffPlayer = MediaPlayer.create(this, R.raw.apagar);
              	
        }
        catch (Exception e)
   	 {
   		       
   	 }
        
        //Drop down list of options
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sonidos, android.R.layout.simple_spinner_item);
		// Spinner entries come from R.array.sonidos; their order defines the option numbers that
		// SoundSelectListener derives.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ddList.setAdapter(adapter);
		ddList.setOnItemSelectedListener(new SoundSelectListener(this));
	        
        seekListener = new SensitivitySeekListener(this);
        
        // Sets a starting value and label; if setProgress(4) changes the bar,
        // SensitivitySeekListener recomputes sensitivity as (10 + 4) / 10 = 1.4 and rewrites the
        // label.
        sensitivity = 0.4f;
        textViewSensitivity.setText("Sensibilidad 4");
        
        SeekBar seekBar = (SeekBar)findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(seekListener);      
        seekBar.setProgress((int)(sensitivity*10));
        
        // Resolves the default ringtone once; selectSound fetches it again from this URI for
        // option 7.
        ringtoneUri  = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(),ringtoneUri);
        
        buttonTurnOff = (ImageButton)findViewById(R.id.turnOff);
        alarmState = 0;


        
        buttonTurnOn.setOnClickListener(new StartAlarmListener(this));
        
        buttonTurnOff.setOnClickListener(new StopAlarmListener(this));
        
        
        int launchCount;

        // Launch counter stored under "identitytwo"; a fresh install reads 1, so launch n reads n.
        launchCount = preferences.getInt("identitytwo",1);

       
        // Equality means the rating dialog appears on the 25th launch only, while the counter
        // keeps increasing afterward.
        if(launchCount == 25){
        	
        showRateDialog();
        
        }
        	
        launchCount = launchCount + 1;
        Editor editor = preferences.edit();
        editor.putInt("identitytwo",launchCount);
        editor.commit();
        
    }
    /**
     * Builds the rating prompt; Yes goes to RateAppListener and No to DismissDialogListener.
     */
    private void showRateDialog(){
        
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Rate App");
        adb.setMessage("Rate App :D ");
        Drawable d = getResources().getDrawable(R.drawable.estrellas); 
        adb.setIcon(d);
        adb.setPositiveButton("Yes", new RateAppListener(this));
        adb.setNegativeButton("No", new DismissDialogListener(this));
        adb.show();
        
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
         switch (item.getItemId())
    	 {
    	 
           // Share sends the mail subject, and the mail body followed by the store link, through
           // shareText.
           case R.id.share:
                shareText(getString(R.string.cabecera_mail),getString(R.string.cuerpo_mail)+"\nhttps://play.google.com/store/apps/details?id=com.peldatia.seguridad.alarma.auto");
                break;
           case R.id.otrasApp:
               // Opens the store search for this developer's apps; both cases then return the
               // superclass result.
               String developerQuery = "pub:ExampleDeveloper";
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+developerQuery));
               startActivity(intent);
               break;
         }
    	 
         return super.onOptionsItemSelected(item);
    }
	/**
     * Opens a chooser to share the given subject and body as plain text.
     * 
     * @param subject
     * @param body
     */
    public void shareText(String subject, String body)
    {
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("text/plain");
    	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    	intent.putExtra(Intent.EXTRA_TEXT, body);
    	startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
    
   /**
    * Prepares the alarm sound for the selected option; option 7 uses the default ringtone.
    * 
    * @param selectedSound
    */
	 public void selectSound(Integer selectedSound)
	 {
		    // Releasing first keeps at most one alarm player; for option 7 or any unmatched value,
		    // such as 0 before a selection, alarmPlayer stays null.
		    if(alarmPlayer!=null){alarmPlayer.release();alarmPlayer = null;}
		    switch(selectedSound)
		    {
		    case 1:
		    // Options 1 to 6 stop a playing ringtone, so switching away from option 7 silences it,
		    // then prepare the matching raw sound.
		    if(ringtone!=null)
		    {
		    	if(ringtone.isPlaying())
		    	{ ringtone.stop();Log.d("llego", "llego y");}}
		    	
		    	alarmPlayer = MediaPlayer.create(this, R.raw.alarma1);
		        break;
		    case 2: 
		    if(ringtone!=null)
		    {if(ringtone.isPlaying()){ringtone.stop();Log.d("llego", "llego y");}}
		    	alarmPlayer = MediaPlayer.create(this, R.raw.alarma2);
		    	
		         
		        break;
		    case 3:
		    	
		    	if(ringtone!=null)
		    	{if(ringtone.isPlaying())ringtone.stop();}
		    	alarmPlayer = MediaPlayer.create(this, R.raw.alarma3);
		     	
		        break;
		    case 4:
		    	if(ringtone!=null)
		    	{if(ringtone.isPlaying())ringtone.stop();}
		    	alarmPlayer = MediaPlayer.create(this, R.raw.alarma4);
		       
		        break;
		    case 5:
		    	if(ringtone!=null)
		    	{if(ringtone.isPlaying())ringtone.stop();}
		    	alarmPlayer = MediaPlayer.create(this, R.raw.alarma5);
		       
		        break;
		    case 6:
		    	if(ringtone!=null)
		    	{if(ringtone.isPlaying())ringtone.stop();}
		    	alarmPlayer = MediaPlayer.create(this, R.raw.alarma6);
		    	
		        break;
		    case 7:
		    	
		    	// Option 7 only refreshes the ringtone; handleSensor plays it because useRingtone
		    	// is true.
		    	ringtone = RingtoneManager.getRingtone(getApplicationContext(),ringtoneUri);
		    	
		        break;
		    }
	 }
	    
    @Override
    protected void onResume()
    {
       super.onResume();    
       // Accelerometer events arrive at UI rate from resume until onStop; onPause leaves them
       // registered, so sensing continues while the activity is paused but not stopped.
       mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop()
    {
         super.onStop();
         mSensorManager.unregisterListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }
    
    /**
     * Disarms the alarm and silences any sound that is playing.
     */
    public void stopAlarm()
	{
			Log.d("llego", "llego x ");	
		    // Clearing both flags stops handleSensor from testing motion or replaying sound.
		    alarmState = 0;
			motionDetected = 0;		    
			lightAnimation.stop();
			
			// The player is released only if it is playing; an idle prepared one stays until the
			// next selectSound or onDestroy releases it.
			if(alarmPlayer!=null)
			{
			   if(alarmPlayer.isPlaying())
			   {
			    	alarmPlayer.stop();
			    	alarmPlayer.release();
			    	alarmPlayer = null;
			   }
			}
			Log.d("llego", "llego w");
			// The ringtone is stopped here only when option 7 is selected; options 1 to 6 stop it
			// in selectSound instead.
			if(selectedOption == 7)
			{
				 if(ringtone!=null)
				  {
					Log.d("llego", "llego z");
					if(ringtone.isPlaying())
					{
						ringtone.stop(); Log.d("llego", "llego y");}}}
			}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
			    
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			handleSensor(event);	    		
	}
	
	/**
	 * Marks motion when the armed alarm sees an acceleration above the sensitivity,
	 * then plays the selected sound and vibrates.
	 * 
	 * @param event
	 */
    private void handleSensor(SensorEvent event)
    {
    	// Acceleration is tested only while armed, yet an already latched motionDetected keeps the
    	// sound logic below running until stopAlarm.
    	if(alarmState == 1)
     	{
     		float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
		    			    	
			// Dividing the squared magnitude by g squared avoids a square root: readings 0, 0,
			// 11.77 give about 138.5 / 96.2 = 1.44, which exceeds a sensitivity of 1.4.
			float accelerationSquared = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);

			if(accelerationSquared > sensitivity)
				motionDetected = 1;
	    }
    	
    	// Once latched, each sensor event restarts the sound whenever it has finished, so the
    	// alarm repeats, vibrating for 2 seconds at each restart, until stopAlarm.
    	if(motionDetected == 1)
    	 {	 
    		
    		if(useRingtone)
            {if(ringtone == null){Toast toast = Toast.makeText(getBaseContext(), "Error Rington no hay ",Toast.LENGTH_SHORT);
            	toast.show();} else {
            		if(!ringtone.isPlaying())
            		{ringtone.play();
            		vibrator.vibrate(2000);
            		}
            	}	
            }else
            {
            	if(alarmPlayer == null)
    	     	{
    	     		Toast toast = Toast.makeText(getBaseContext(),"error media player no hay",Toast.LENGTH_SHORT);
    	     		toast.show();		
    	     	}
    	     	else
    	     	{
    	     		if(!alarmPlayer.isPlaying())
    	     		{
    	     			 alarmPlayer.start();
    	     			 
    	     			vibrator.vibrate(2000);
    	     			 
    	     			 
    	     		}
    	     	}
            }
    		
	    }
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	SeekBar.OnSeekBarChangeListener seekListener;
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if(turnOnPlayer!=null) turnOnPlayer.release();
	    if(turnOffPlayer!=null) turnOffPlayer.release();
	    if(alarmPlayer!=null) alarmPlayer.release();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    
	}

	@Override
	public void onCompletion (MediaPlayer mp)
	{
	    // Completion is only logged; replay is driven by handleSensor instead.
	    Log.d("suena", "-- completion");
	    
	}
	
}
