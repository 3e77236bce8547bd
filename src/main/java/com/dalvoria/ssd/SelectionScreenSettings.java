/*
 * Shows the settings chooser, with two buttons in the bundled Magra font: one opens CrimeSettings,
 * the other opens Settings. Pressing back returns to MainActivity and closes this screen.
 */
package com.dalvoria.ssd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SelectionScreenSettings extends Activity {

	Button crimeButton, healthButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_settings);
		crimeButton=(Button)findViewById(R.id.crime);
		healthButton=(Button)findViewById(R.id.health);
		// The font file must be in the app's assets under fonts/, because createFromAsset throws
		// when it cannot load it.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Magra-Regular.ttf");

		crimeButton.setTypeface(tf);
		healthButton.setTypeface(tf);
		crimeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SelectionScreenSettings.this,
						CrimeSettings.class);
				startActivity(i);
				
			}
			
		});
		
		healthButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SelectionScreenSettings.this,
						Settings.class);
				startActivity(i);
				
			}
			
		});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; MainActivity is then started explicitly, so
		// back lands there rather than on whatever screen was below.
		super.onBackPressed();
		Intent i = new Intent(SelectionScreenSettings.this,
				MainActivity.class);
		startActivity(i);
		finish();
		
	}
}
