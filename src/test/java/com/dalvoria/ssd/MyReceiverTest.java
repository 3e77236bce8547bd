/*
 * Drives MyReceiver from end to end: it saves crime contacts and a message, registers the receiver
 * by starting MainActivity, then broadcasts screen off, off, on. Geocoder and SmsManager are
 * replaced by the nested shadows, whose static fields carry the fake answers in and the sent texts
 * out, so setUp resets them before every test. Sent texts are recorded as number, colon, text and
 * compared in order.
 */
package com.dalvoria.ssd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import contacts.ContactsProvider;

/** The power-button alert, through the receiver that MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { MyReceiverTest.FakeGeocoder.class, MyReceiverTest.RecordingSmsManager.class })
public class MyReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// countPowerOff is static in MyReceiver and would otherwise carry presses over from an
		// earlier test.
		MyReceiver.countPowerOff = 0;
		FakeGeocoder.addresses = Collections.emptyList();
		FakeGeocoder.failure = null;
		FakeGeocoder.asked = null;
		RecordingSmsManager.sent.clear();
		// Any AsyncTask then runs at once on the calling thread, so texts are sent before
		// pressPower returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void offOffOnTextsTheCrimeMessageAndAddressToTheCrimeContacts() {
		ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class,
				ContactsContract.AUTHORITY);
		CrimeSettings crime = Robolectric.buildActivity(CrimeSettings.class).setup().get();
		// Contacts 1 and 3 are picked through the real crime screen, leaving 2 empty, and the
		// message is saved before the screen finishes.
		ContactScreensTest.pick(crime, R.id.editText1,
				new Intent().setData(contacts.addContact("Ann", "5550101", null)));
		ContactScreensTest.pick(crime, R.id.editText3,
				new Intent().setData(contacts.addContact("Bob", "5550103", null)));
		((EditText) crime.findViewById(R.id.messageEditBox)).setText("Help");
		crime.findViewById(R.id.messageSave).performClick();
		crime.finish();

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		// Only the network provider has a fix, and the Geocoder must be asked for exactly that
		// one.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, "1 Main Street");
		address.setAddressLine(1, "Springfield");
		FakeGeocoder.addresses = Arrays.asList(address);

		Robolectric.buildActivity(MainActivity.class).setup();
		pressPower();

		// String concatenation of the doubles 52.5 and 13.25 in FakeGeocoder gives 52.5,13.25.
		assertEquals("52.5,13.25", FakeGeocoder.asked);
		// Each address line ends in a newline; the first contact's text says Location and the
		// second's says The address is, and the empty second field gets no text.
		assertEquals(Arrays.asList("5550101: Help.Location: 1 Main Street\nSpringfield\n",
				"5550103: Help.The address is : 1 Main Street\nSpringfield\n"), RecordingSmsManager.sent);
	}

	@Test
	public void withNoCrimeContactsItAsksToAddThemAndTextsNobody() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pressPower();

		// With no crime contacts saved, a dialog whose base context is MainActivity itself asks
		// for contacts and nothing is sent.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Please add contacts in settings",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(main, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext())
				.getBaseContext());
		assertEquals(Collections.emptyList(), RecordingSmsManager.sent);
	}

	@Test
	public void everyPressTextsEveryContactTheWholeMessage() {
		// Eight copies of a 24-character phrase, trimmed, give 191 characters, so every text is
		// over 160 and is recorded only if sent in parts.
		String message = String.join("", Collections.nCopies(8, "Help me, I am in danger ")).trim();
		app.getSharedPreferences("CrimeMessage", Context.MODE_PRIVATE).edit().putString("Text", message)
				.commit();
		app.getSharedPreferences("CrimeContacts", Context.MODE_PRIVATE).edit()
				.putString("contact1", "5550101").putString("contact2", "Bob\n5550102").commit();

		Robolectric.buildActivity(MainActivity.class).setup();
		pressPower();
		pressPower();

		// With no last known location the address falls back to No Address returned!, and two
		// presses send the same pair of texts twice.
		String first = "5550101: " + message + ".Location: No Address returned!";
		String second = "5550102: " + message + ".The address is : No Address returned!";
		assertEquals(Arrays.asList(first, second, first, second), RecordingSmsManager.sent);
	}

	@Test
	public void getAddressFallsBackWithoutCoordinatesOnErrorAndWithoutMatch() {
		MyReceiver receiver = Robolectric.buildActivity(MainActivity.class).setup().get().receiver;

		// A null latitude gives the fallback text, an empty Geocoder answer gives an empty string,
		// and an IOException gives the error text.
		assertEquals("No Address returned!", receiver.GetAddress(null, "13.25"));
		assertEquals("", receiver.GetAddress("52.5", "13.25"));
		FakeGeocoder.failure = new IOException("offline");
		assertEquals("Can't get Address!", receiver.GetAddress("52.5", "13.25"));
	}

	/** Screen off, off, on, as the power button sends them. */
	private void pressPower() {
		for (String action : new String[] { Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_OFF,
				Intent.ACTION_SCREEN_ON }) {
			app.sendBroadcast(new Intent(action));
			// Idling after each broadcast lets the receiver handle it before the next, as separate
			// presses would.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Robolectric's Geocoder shadow keeps its answer per instance; MyReceiver makes its own. */
	@Implements(Geocoder.class)
	public static class FakeGeocoder {
		/**
		 * asked holds the last coordinates as latitude,longitude; failure, when set, is thrown
		 * instead of returning addresses.
		 */
		static List<Address> addresses;
		static IOException failure;
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
				throws IOException {
			asked = latitude + "," + longitude;
			if (failure != null) {
				throw failure;
			}
			return addresses;
		}
	}

	/**
	 * Robolectric's SMS shadow keeps only the last text; this one keeps them all and, as a phone
	 * does, sends no single text longer than one SMS.
	 */
	@Implements(SmsManager.class)
	public static class RecordingSmsManager extends ShadowSmsManager {
		static final List<String> sent = new ArrayList<>();

		@Override
		@Implementation
		protected void sendTextMessage(String destination, String center, String text,
				PendingIntent sent, PendingIntent delivered) {
			// A text over 160 septets is dropped here, so a test sees it only if it went through
			// divideMessage and sendMultipartTextMessage.
			if (text.length() <= SmsMessage.MAX_USER_DATA_SEPTETS) {
				RecordingSmsManager.sent.add(destination + ": " + text);
			}
		}

		/** The phone's SMS service divides a text here; Robolectric has none. */
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<>();
			// Cuts every 153 characters: a 250-character text becomes parts of 153 and 97.
			for (int i = 0; i < text.length(); i += SmsMessage.MAX_USER_DATA_SEPTETS_WITH_HEADER) {
				parts.add(text.substring(i,
						Math.min(text.length(), i + SmsMessage.MAX_USER_DATA_SEPTETS_WITH_HEADER)));
			}
			return parts;
		}

		@Override
		@Implementation
		protected void sendMultipartTextMessage(String destination, String center,
				ArrayList<String> parts, ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
			// Joining the parts back records a long text in the same number, colon, text form as a
			// single one.
			RecordingSmsManager.sent.add(destination + ": " + String.join("", parts));
		}
	}
}
