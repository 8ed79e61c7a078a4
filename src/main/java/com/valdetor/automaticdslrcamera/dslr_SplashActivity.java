/*
 * Shows a full-screen splash, records launch data in the shared preferences of AppDataLoaded, then
 * opens MainActivity after three seconds. A Timer starts the wait, and its task moves to the UI
 * thread before starting the activity. Pausing cancels the timer, and coming back from a pause
 * opens MainActivity at once.
 */
package com.valdetor.automaticdslrcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.ralvalio.AppDataLoaded;
import com.ralvalio.util.AppStatusChecker;

import java.util.Timer;
import java.util.TimerTask;

public class dslr_SplashActivity extends Activity {
	private Timer splashTimer;
	private boolean paused;
	private int notificationCount;
	String mainActivityName;
	boolean backPressed;

	public dslr_SplashActivity() {
		this.paused = false;
		this.mainActivityName = "com.valdetor.automaticdslrcamera.MainActivity";
	}

	/**
	 * Each branch of the choice builds an intent for MainActivity; finishing removes the splash
	 * from the back stack.
	 */
	private void launchMainActivity() {
		this.startActivity(AppStatusChecker.isAvailable(this.getApplication())
				? AppDataLoaded.prefs.getString("exit_page", "").equals("0") ? new Intent(this, MainActivity.class)
				: new Intent(this, MainActivity.class) : new Intent(this, MainActivity.class));
		this.finish();
	}

	@Override
	public void onBackPressed() {
		backPressed = true;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dslr_activity_splash);
		// Reads the stored launch count, adds one and writes it back below, so the value grows by
		// one on each launch.
		notificationCount = AppDataLoaded.prefs.getInt("send_notyification", 0);
		notificationCount++;
		Log.w("sbgsbg", ""+notificationCount);
		AppDataLoaded.prefsEditor.putString("main_class", mainActivityName);
		AppDataLoaded.prefsEditor.putInt("send_notyification", notificationCount);
		AppDataLoaded.prefsEditor.putString("virsioncode", String.valueOf(5));
		AppDataLoaded.prefsEditor.putString("splash_not", "splash");
		AppDataLoaded.prefsEditor.putInt("videoloaded", 0);
		AppDataLoaded.prefsEditor.commit();
		AppDataLoaded.prefsEditor.apply();
		this.splashTimer = new Timer();
		// Fires once after 3000 ms on the Timer's own thread.
		this.splashTimer.schedule(new SplashTimerTask(), 3000L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// A cancelled Timer cannot be scheduled again, so onResume opens MainActivity directly.
		this.splashTimer.cancel();
		this.paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// paused is false on the first resume, so only a resume after a pause or after the timer
		// opens MainActivity here.
		if(this.paused) {
			launchMainActivity();
		}

	}

	class SplashTimerTask extends TimerTask {
		@Override
		public void run() {
			// Sets paused so a resume after this point also opens MainActivity; the Runnable is
			// posted because starting an activity and finishing belong on the UI thread.
			dslr_SplashActivity.this.paused = true;
			dslr_SplashActivity.this.runOnUiThread(new NavigateRunnable());
		}

		class NavigateRunnable implements Runnable {
			@Override
			public void run() {
				dslr_SplashActivity.this.launchMainActivity();
			}
		}
	}
}
