/*
 * Splash screen that runs one background task to schedule the prayer notifications and then opens
 * Main. The task reports progress as a number that sets both the status text and the bar, whose
 * maximum is 3. When the task finishes, the bar is pushed to its last step, Main is started and
 * this activity finishes, so Back from Main does not return here.
 */
package com.evnenor.takvimi.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.logics.PrayerNotification;

public class Splash extends Activity {

	private TextView infoField;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		infoField = findViewById(R.id.textViewInfo);
		progressBar = findViewById(R.id.progressBar);
		
		new SplashTask().execute();
	}

	// Back is ignored while the splash screen is loading
	@Override
	public void onBackPressed() {
	
	}

	
	private class SplashTask extends AsyncTask<Void, Integer, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The bar is scaled to the three progress steps that onProgressUpdate can show.
			progressBar.setMax(3);
			
			try {
				PrayerNotification.setNotifications(getBaseContext());
				publishProgress(1);
				// A short pause keeps the first status message on screen before the task ends.
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Step 3 has no message, so for that step only the bar moves.
			switch (values[0]) {
			case 1:
				infoField.setText("Ngarkimi i njoftimeve...");
				break;
			case 2:
				infoField.setText("Startimi i aplikacionit...");
				break;
			}
			progressBar.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			publishProgress(3);
			Intent intent = new Intent(Splash.this, Main.class);
			startActivity(intent);
			// finish removes the splash from the back stack after Main has been started.
			finish();
		}
		
	}
	
}
