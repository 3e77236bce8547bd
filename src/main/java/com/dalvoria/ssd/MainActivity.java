/*
 * Registers MyReceiver for screen-off and screen-on broadcasts while this launcher exists, and
 * replaces itself with the chooser when settings is tapped.
 */
package com.dalvoria.ssd;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen. It arms the alert by registering MyReceiver for screen off and on, and its
 * settings button opens the chooser.
 */
public class MainActivity extends Activity {

	MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		receiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// This registration lasts from onCreate until onDestroy unregisters the same receiver
		// object.
		registerReceiver(receiver, filter);

		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						SelectionScreenSettings.class));
				// Finishing ends this instance, so onDestroy unregisters the receiver and screen
				// events go unheard until MainActivity is started again.
				finish();
			}

		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
