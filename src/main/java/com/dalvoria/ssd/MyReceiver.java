/*
 * Counts screen-off broadcasts and, when the screen comes back on after the second one, sends an
 * alert text with the phone's address to up to four saved contacts. onReceive drives it:
 * getLocation writes the lat and longi fields, then a GetDataClass task turns them into the
 * address field through GetAddress on a background thread and sends the texts on the UI thread.
 * The alert path depends on the Activity constructor, because these steps take their context from
 * the activity and their contacts and message from CrimeSettings.
 */
package com.dalvoria.ssd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Static, so the count survives across receiver instances. Trace: off gives 1, on with 1 does
	 * nothing, off gives 2, on with 2 sends and resets to 0.
	 */
	static int countPowerOff = 0;
	public static String Screenoff;
	LocationManager locationManager;
	String address, lat, longi;
	GetDataClass getDataTask;
	/**
	 * Set only by the Activity constructor; getLocation, GetAddress and the task all take their
	 * context from it.
	 */
	private Activity activity = null;

	public MyReceiver() {

	}

	public MyReceiver(Activity mainActivity) {
		// Prepares CrimeSettings, whose static et1data to et4data and defText fields the task
		// reads when it sends.
		CrimeSettings.loadPrefs(mainActivity.getApplicationContext());
		CrimeSettings.readValues(mainActivity.getApplicationContext());
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, MyReceiver.class);

		context.startService(i);

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			countPowerOff++;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			// screen switched on after two screen-offs: send the alert
			if (countPowerOff == 2) {
				countPowerOff = 0;

				// getLocation fills lat and longi from the last known network location; with none,
				// they stay null and GetAddress returns its fallback text.
				getLocation();
				// An AsyncTask instance can be executed only once, so each alert builds a new
				// task.
				getDataTask = new GetDataClass();
				getDataTask.execute();

			}

		}
	}

	public void getLocation() {
		LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);

		LocationListener locationListener = new LocationListener() {

			public void onLocationChanged(Location location) {

				// Kept as strings because GetAddress takes strings and parses them back to
				// doubles.
				lat = Double.toString(location.getLatitude());

				longi = Double.toString(location.getLongitude());

				locationManager.removeUpdates(this);

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};

		// Applying the last known fix at once gives lat and longi a value before the task starts,
		// since the task is executed right after this method returns and a fresh fix may arrive
		// later.
		Location lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (lastKnown != null)
			locationListener.onLocationChanged(lastKnown);

		// Zero minimum time and distance ask for the next network fix; the listener removes itself
		// once it has one.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

	}

	/**
	 * Returns the first geocoder match as its address lines, each ending in a newline; an empty
	 * string when there is no match; the no-address text when either coordinate is null; and the
	 * can't-get text on an IOException.
	 */
	public String GetAddress(String lat, String lon) {
		Geocoder geoCoder = new Geocoder(
				activity.getApplicationContext(), Locale.ENGLISH);

		try {
			String ret = "";
			if (lat != null && lon != null) {
				List<Address> addresses = geoCoder.getFromLocation(
						Double.parseDouble(lat), Double.parseDouble(lon), 1);

				if (addresses != null && !addresses.isEmpty()) {
					Address returnedAddress = addresses.get(0);
					StringBuilder strReturnedAddress = new StringBuilder();

					// Runs from 0 up to and including the highest line index, so an address with
					// two lines gives "line0\nline1\n"; with no lines the loop does not run and
					// the result is empty.
					for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
						strReturnedAddress.append(
								returnedAddress.getAddressLine(i)).append("\n");
					}
					ret = strReturnedAddress.toString();
				}
			} else {
				ret = "No Address returned!";
			}

			return ret;
		} catch (IOException e) {
			e.printStackTrace();
			return "Can't get Address!";
		}

	}

	class GetDataClass extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Geocoding can block, so it runs here off the UI thread; the result reaches
			// onPostExecute through the address field.
			address = GetAddress(lat, longi);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
					PendingIntent sentPI = PendingIntent.getBroadcast(
						activity.getApplicationContext(), 0, new Intent(""), 0);
			
				 PendingIntent deliveredPI = PendingIntent.getBroadcast(
						activity.getApplicationContext(), 0, new Intent(""),0);
						 
				// Each text goes in as many parts as it needs; the first part carries the intents.
				ArrayList<PendingIntent> sentPIs = new ArrayList<PendingIntent>(Arrays.asList(sentPI));
				ArrayList<PendingIntent> deliveredPIs = new ArrayList<PendingIntent>(Arrays.asList(deliveredPI));
				SmsManager smsManager = SmsManager.getDefault();
				// When all four entries are empty, no text is sent and a dialog on the activity
				// asks for contacts instead.
				if(CrimeSettings.et1data.equals("") && CrimeSettings.et2data.equals("") && CrimeSettings.et3data.equals("") 
						  && CrimeSettings.et4data.equals(""))
		        	{
		        		AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
				        builder1.setMessage("Please add contacts in settings");
				        builder1.setCancelable(true);
				        builder1.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int id) {
				                                dialog.cancel();
				                        }
				                });
				        
				        AlertDialog alert11 = builder1.create();
				        	alert11.show();
		        		
		        	}
		    else{
				if(!CrimeSettings.et1data.equals("")){
					// The last line of a saved entry is the SMS destination.
					String[] stringpart = CrimeSettings.et1data.split("\n");
					// Example: "Name\n12345" splits into two parts and sends to "12345"; an entry
					// with no newline is used whole.
					String number = stringpart[stringpart.length - 1];
					// Only the first contact's text labels the address with ".Location: "; the
					// other three use ".The address is : ".
					smsManager.sendMultipartTextMessage(number, null,
							smsManager.divideMessage(CrimeSettings.defText+".Location: "+address), sentPIs, deliveredPIs);
				
				}
				if(!CrimeSettings.et2data.equals("")){
					String[] stringpart = CrimeSettings.et2data.split("\n");
					String number = stringpart[stringpart.length - 1];
					smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(
							CrimeSettings.defText + ".The address is : " + address), sentPIs, deliveredPIs);
				
				}
				if(!CrimeSettings.et3data.equals("")){
					String[] stringpart = CrimeSettings.et3data.split("\n");
					String number = stringpart[stringpart.length - 1];
					smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(
							CrimeSettings.defText + ".The address is : " + address), sentPIs, deliveredPIs);
				
				}
				if(!CrimeSettings.et4data.equals("")){
					String[] stringpart = CrimeSettings.et4data.split("\n");
					String number = stringpart[stringpart.length - 1];
					smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(
							CrimeSettings.defText + ".The address is : " + address), sentPIs, deliveredPIs);
				
				}
						
		    }
			} catch (Exception e) {
				// Any failure while building or sending stops the remaining sends and shows a
				// toast on the UI thread.
				e.printStackTrace();
				Toast.makeText(activity.getApplicationContext(), "The alert could not be sent",
						Toast.LENGTH_LONG).show();
			}
			

		}

	}

}
