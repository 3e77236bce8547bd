/*
 * Runs the same checks against the crime and health contact screens, reaching each one through its
 * chooser button as the app does. A contact is chosen by clicking a field, catching the
 * ACTION_GET_CONTENT request and feeding back an Intent whose data is a phone row of the test
 * ContactsProvider. The tests then read the screen's fields and the SharedPreferences files it
 * writes, and reopen the screen to show what survives.
 */
package com.dalvoria.ssd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import contacts.ContactsProvider;

/** The crime and health contact screens, each opened as the chooser opens it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ContactScreensTest {

	/**
	 * Each row holds the run's label, the chooser button id, and the names of the contacts and
	 * message preference files that screen writes; health uses Contacts and Message.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(
				new Object[] { "crime", R.id.crime, "CrimeContacts", "CrimeMessage" },
				new Object[] { "health", R.id.health, "Contacts", "Message" });
	}

	private final int chooserButton;
	private final String contactsFile, messageFile;
	private ContactsProvider contacts;

	public ContactScreensTest(String name, int chooserButton, String contactsFile, String messageFile) {
		this.chooserButton = chooserButton;
		this.contactsFile = contactsFile;
		this.messageFile = messageFile;
	}

	@Before
	public void setUp() {
		// Registered under the real contacts authority so the screens' queries reach it; a new
		// provider per test means row ids start again at 1.
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void pickedContactsAreSavedAndShownAgain() throws Exception {
		Activity screen = open();
		// A pick with no data Intent and one with an Intent but no data must both leave the field
		// empty.
		pick(screen, R.id.editText1, null);
		pick(screen, R.id.editText1, new Intent());
		assertEquals("", text(screen, R.id.editText1));

		pick(screen, R.id.editText1, new Intent().setData(contacts.addContact("Ann", "5550101", photo())));
		pick(screen, R.id.editText3, new Intent().setData(contacts.addContact("Bob", "5550103", null)));
		// A contact with a photo is shown with a space after its name and one without is not; the
		// photo also becomes the field's left drawable.
		assertEquals("Ann \n5550101", text(screen, R.id.editText1));
		assertEquals("Bob\n5550103", text(screen, R.id.editText3));
		assertNotNull(leftDrawable(screen, R.id.editText1));
		field(screen, R.id.messageEditBox).setText(" Come quickly ");
		screen.findViewById(R.id.messageSave).performClick();

		// A new screen instance must show the same values, and the checks below find them in the
		// preference files; the unpicked second field stays empty.
		Activity again = open();
		assertEquals("Ann \n5550101", text(again, R.id.editText1));
		assertEquals("", text(again, R.id.editText2));
		assertEquals("Bob\n5550103", text(again, R.id.editText3));
		assertNotNull(leftDrawable(again, R.id.editText1));
		// The message is stored and shown trimmed of its outer spaces.
		assertEquals("Come quickly", text(again, R.id.messageEditBox));
		assertEquals("Bob\n5550103", prefs(contactsFile).getString("contact3", null));
		assertEquals("Come quickly", prefs(messageFile).getString("Text", null));
	}

	@Test
	public void backToDefaultRestoresAndStoresTheDefaultMessage() throws Exception {
		String defaultMessage = RuntimeEnvironment.getApplication().getString(R.string.edit_message_text);
		Activity screen = open();
		// With nothing saved, the screen shows the default message string.
		assertEquals(defaultMessage, text(screen, R.id.messageEditBox));

		field(screen, R.id.messageEditBox).setText("Changed");
		screen.findViewById(R.id.defaultMsg).performClick();
		// The default button both resets the field and writes the default into the message file.
		assertEquals(defaultMessage, text(screen, R.id.messageEditBox));
		assertEquals(defaultMessage, prefs(messageFile).getString("Text", null));
	}

	@Test
	public void clearAsksAndOnlyYesEmptiesTheFieldAndItsKeys() throws Exception {
		Activity screen = open();
		pick(screen, R.id.editText2, new Intent().setData(contacts.addContact("Cy", "5550102", photo())));
		screen.findViewById(R.id.messageSave).performClick();

		// No keeps the text and both the contact2 and image2 keys; only yes empties the field and
		// removes both keys.
		screen.findViewById(R.id.clear2).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Cy\n5550102", text(screen, R.id.editText2));
		assertTrue(prefs(contactsFile).contains("contact2") && prefs(contactsFile).contains("image2"));

		screen.findViewById(R.id.clear2).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(screen, R.id.editText2));
		assertFalse(prefs(contactsFile).contains("contact2") || prefs(contactsFile).contains("image2"));
	}

	/**
	 * Builds a real chooser and clicks this run's button, then builds whatever activity class it
	 * started, using the very Intent it sent.
	 */
	private Activity open() throws ClassNotFoundException {
		SelectionScreenSettings chooser = Robolectric.buildActivity(SelectionScreenSettings.class)
				.setup().get();
		chooser.findViewById(chooserButton).performClick();
		Intent started = shadowOf(chooser).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Opens the picker from the field as a user does, and hands back the picker's answer. */
	static void pick(Activity screen, int fieldId, Intent answer) {
		EditText field = field(screen, fieldId);
		// Focused and then clicked as a tap would do; the screen must answer by starting an
		// ACTION_GET_CONTENT request for a result.
		field.requestFocus();
		field.performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// RESULT_OK is sent even when answer is null, which is how the empty-pick cases are made.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
		// Runs whatever the result handling posted to the main looper before the caller checks the
		// field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answer(int button) {
		// The dialog checked is whichever was shown last, and it must still be showing before a
		// button is clicked.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] photo() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG gives the photo row real image bytes to decode.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private static EditText field(Activity screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	private static String text(Activity screen, int id) {
		return field(screen, id).getText().toString();
	}

	private static Object leftDrawable(Activity screen, int id) {
		// Index 0 of getCompoundDrawables is the left drawable, where the photo is expected.
		return field(screen, id).getCompoundDrawables()[0];
	}

	private static SharedPreferences prefs(String file) {
		// The same app-wide private preference store the screens write to under Robolectric.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}
}
