/*
 * Lets the user pick up to four phone contacts and edit one text message, keeping both across
 * launches in two private preference files, CrimeContacts and CrimeMessage. onCreate wires the
 * views, then loadPrefs and readValues fill the static fields that seed the four contact boxes and
 * the message box, and setContactImage restores the stored photos. Focusing a contact box launches
 * the phone picker through getContactData, and onActivityResult writes the picked name, number and
 * photo into whichever box holds focus at that moment. The static fields and the shared context
 * are reassigned on each creation, so loadPrefs must run before setContactImage reads the photo
 * ids.
 */
package com.dalvoria.ssd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Most of the screen's state lives in static fields, so it is shared by every instance of this
 * activity and survives after an instance is gone.
 */
public class CrimeSettings extends Activity {

	/**
	 * Four contact boxes; the box with index n matches the preference keys contactn and imagen.
	 */
	EditText et1, et2, et3, et4;

	EditText text;

	/**
	 * Each clear button empties the contact box with the same index, after a confirmation dialog.
	 */
	Button clear1, clear2, clear3, clear4;

	Button save, saveMsg, defaultMessage;

	/**
	 * Editor used by savePreferences; the clear dialogs make their own local editors instead.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Handle to the CrimeContacts file, set by loadPrefs and again by savePreferences; the clear
	 * dialogs read it, so loadPrefs must have run first.
	 */
	static SharedPreferences sharedPreferences;

	/**
	 * Last photo decoded in onActivityResult, already scaled to 60 by 60 pixels.
	 */
	static Bitmap bitmap;

	/**
	 * Fallbacks for contact1 to contact4 when a key is absent; they are empty, so a slot that was
	 * never saved shows a blank box.
	 */
	static String defContact1 = "";

	static String defContact2 = "";

	static String defContact3 = "";

	static String defContact4 = "";

	/**
	 * Saved message from readValues, or empty when none is stored; empty makes onCreate show the
	 * built-in default message instead.
	 */
	static String defText = "";

	/**
	 * Contact strings read by loadPrefs; once a contact was picked and saved they hold the name
	 * and number separated by a newline.
	 */
	static String et1data = "";

	static String et2data = "";

	static String et3data = "";

	static String et4data = "";

	/**
	 * Photo id for slot one, stored under image1 and matched against Data._ID in
	 * queryContactImage; 0 means no photo, so setContactImage skips the slot.
	 */
	static int resID1 = 0;

	static int resID2 = 0;

	static int resID3 = 0;

	static int resID4 = 0;

	int focus = 0;

	/**
	 * Raw phone numbers of the picked contacts, set in onActivityResult alongside the box text.
	 */
	static String number1, number2, number3, number4;

	/**
	 * Points at the most recently created instance; dialogs, toasts and preference calls go
	 * through it.
	 */
	static Context context;

	/**
	 * Builds the screen, restores saved contacts and message, then attaches the listeners;
	 * setContactImage has to come after loadPrefs because it reads the photo ids that loadPrefs
	 * fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_crime);

		// Set before loadPrefs and readValues receive it and before any dialog or toast uses it.
		CrimeSettings.context = this;

		et1 = (EditText) findViewById(R.id.editText1);
		et2 = (EditText) findViewById(R.id.editText2);
		et3 = (EditText) findViewById(R.id.editText3);
		et4 = (EditText) findViewById(R.id.editText4);

		clear1 = (Button) findViewById(R.id.clear1);
		clear2 = (Button) findViewById(R.id.clear2);
		clear3 = (Button) findViewById(R.id.clear3);
		clear4 = (Button) findViewById(R.id.clear4);

		save = (Button) findViewById(R.id.save);

		text = (EditText) findViewById(R.id.messageEditBox);

		saveMsg = (Button) findViewById(R.id.messageSave);

		defaultMessage = (Button) findViewById(R.id.defaultMsg);

		TextView addContact = (TextView) findViewById(R.id.addContact);

		TextView editMessage = (TextView) findViewById(R.id.editmessage);

		// Regular font for the editable boxes and buttons; the bold one below is for the two
		// section headings.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Magra-Regular.ttf");

		Typeface tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/Magra-Bold.ttf");

		// Keeps the on-screen keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		et1.clearFocus();
		et2.clearFocus();
		et3.clearFocus();
		et4.clearFocus();

		et1.setTypeface(tf);
		et2.setTypeface(tf);
		et3.setTypeface(tf);
		et4.setTypeface(tf);

		text.setTypeface(tf);

		addContact.setTypeface(tfBold);

		editMessage.setTypeface(tfBold);

		defaultMessage.setTypeface(tf);

		save.setTypeface(tf);

		// Order matters: loadPrefs fills the resID fields used by setContactImage, and readValues
		// fills defText used just below.
		loadPrefs(context);

		setContactImage();

		readValues(context);

		et1.clearFocus();

		// Puts the saved message in the box; when that message is empty, the next check replaces
		// it with the default text.
		if (!text.equals("")) {
			text.setText(defText);
		}

		// An empty saved message, as on a first run, falls back to the default message resource.
		if (defText.equals(""))
			text.setText(getResources().getString(R.string.edit_message_text));

		// Restores the stored contact strings, empty for slots that were never saved.
		et1.setText(et1data);
		et2.setText(et2data);
		et3.setText(et3data);
		et4.setText(et4data);

		// Resets the message to the default resource and stores it at once; contacts are left
		// untouched.
		defaultMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				defText = getResources().getString(R.string.edit_message_text);

				text.setText(defText);

				saveValues();

			}

		});

		// Stores the message in CrimeMessage and the four contacts with their photo ids in
		// CrimeContacts, then confirms with a toast.
		saveMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				saveValues();

				savePreferences();

				Toast.makeText(context, "Your details have been saved",
						Toast.LENGTH_SHORT).show();

			}

		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}

		});

		// Asks for confirmation before clearing slot one; choosing No leaves the box and both
		// stored keys unchanged.
		clear1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The contact text, photo id and icon are reset at once.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CrimeSettings.context);
				// Cancelable, so the back button dismisses the dialog without clearing anything.
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et1.setText("");

								// The key is removed rather than blanked, so loadPrefs falls back
								// to the empty defContact1 next time.
								if (sharedPreferences.contains("contact1")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.remove("contact1");
									editor.commit();
								}

								// With image1 removed, loadPrefs keeps resID1 at its current
								// static value as the default, so resID1 must also be zeroed here
								// or the old photo would return.
								if (sharedPreferences.contains("image1")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();

									editor.remove("image1");

									editor.commit();
								}
								resID1 = 0;

								// Drops the contact photo on the left and keeps only the option
								// icon on the right.
								et1.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												R.drawable.option), null);

							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}

		});

		// Same confirm-and-clear flow as slot one, applied to et2 and the keys contact2 and
		// image2.
		clear2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CrimeSettings.context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et2.setText("");

								if (sharedPreferences.contains("contact2")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.remove("contact2");
									editor.commit();
								}

								if (sharedPreferences.contains("image2")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();

									editor.remove("image2");

									editor.commit();
								}
								resID2 = 0;

								et2.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												R.drawable.option), null);
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}

		});

		// Same confirm-and-clear flow as slot one, applied to et3 and the keys contact3 and
		// image3.
		clear3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CrimeSettings.context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et3.setText("");

								if (sharedPreferences.contains("contact3")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.remove("contact3");
									editor.commit();
								}

								if (sharedPreferences.contains("image3")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.remove("image3");
									editor.commit();
								}
								resID3 = 0;

								et3.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												R.drawable.option), null);
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}

		});

		// Same confirm-and-clear flow as slot one, applied to et4 and the keys contact4 and
		// image4.
		clear4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CrimeSettings.context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et4.setText("");

								if (sharedPreferences.contains("contact4")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.remove("contact4");
									editor.commit();
								}

								if (sharedPreferences.contains("image4")) {
									SharedPreferences.Editor editor = sharedPreferences
											.edit();
									editor.remove("image4");
									editor.commit();
								}
								resID4 = 0;

								et4.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												R.drawable.option), null);
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}

		});

		// Focus is cleared again just before the listeners that react to focus are attached.
		et1.clearFocus();

		et2.clearFocus();

		et3.clearFocus();

		et4.clearFocus();

		// Slot one opens the picker on a click, and only while the box already has focus.
		et1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et1.isFocused()) {
					getContactData();
				}
			}
		});

		// Slots two to four open the picker as soon as they gain focus; the isFocused check
		// ignores the callback fired when focus is lost.
		et2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et2.isFocused()) {
					getContactData();
				}
			}

		});

		et3.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et3.isFocused()) {
					getContactData();
				}
			}

		});

		et4.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et4.isFocused()) {
					getContactData();
				}
			}

		});

	}

	/**
	 * Copies the four contact strings and photo ids from CrimeContacts into the static fields,
	 * using the current values as defaults for missing keys; for example, if image2 is absent and
	 * resID2 is 0, it stays 0. Any exception leaves the fields as they were.
	 */
	public static void loadPrefs(Context context) {

		try {

			sharedPreferences = context.getSharedPreferences("CrimeContacts",
					android.content.Context.MODE_PRIVATE);

			et1data = sharedPreferences.getString("contact1", defContact1);

			et2data = sharedPreferences.getString("contact2", defContact2);

			et3data = sharedPreferences.getString("contact3", defContact3);

			et4data = sharedPreferences.getString("contact4", defContact4);

			resID1 = sharedPreferences.getInt("image1", resID1);

			resID2 = sharedPreferences.getInt("image2", resID2);

			resID3 = sharedPreferences.getInt("image3", resID3);

			resID4 = sharedPreferences.getInt("image4", resID4);

		} catch (Exception e) {

		}

	}

	/**
	 * Opens a picker for a single phone-number row; the choice comes back to onActivityResult with
	 * request code 1.
	 */
	public void getContactData() {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		startActivityForResult(intent, 1);

	}

	/**
	 * Writes the trimmed text of all four boxes and the four photo ids to CrimeContacts, replacing
	 * earlier values; commit writes synchronously before returning.
	 */
	private void savePreferences() {

		sharedPreferences = context.getSharedPreferences("CrimeContacts",
				android.content.Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putString("contact1", et1.getText().toString().trim());
		editor.putString("contact2", et2.getText().toString().trim());
		editor.putString("contact3", et3.getText().toString().trim());
		editor.putString("contact4", et4.getText().toString().trim());
		editor.putInt("image1", resID1);
		editor.putInt("image2", resID2);
		editor.putInt("image3", resID3);
		editor.putInt("image4", resID4);
		editor.commit();
	}

	/**
	 * Replaces the whole CrimeMessage file with the trimmed message under the key Text, then shows
	 * the trimmed text back in the box; for example, "  Help me  " is stored and shown as "Help
	 * me".
	 */
	private void saveValues() {
		SharedPreferences userDetails = this.getSharedPreferences(
				"CrimeMessage", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = userDetails.edit();
		// clear runs in the same commit as the put, so Text is the only key left in the file.
		edit.clear();
		String msg = text.getText().toString().trim();
		edit.putString("Text", msg);

		edit.commit();

		text.setText(msg);

	}

	/**
	 * Loads the stored message into defText, or an empty string when none is saved; static, so it
	 * works through whatever Context is passed in.
	 */
	public static void readValues(Context context) {

		SharedPreferences userDetails;

		userDetails = context.getSharedPreferences("CrimeMessage",
				android.content.Context.MODE_PRIVATE);

		if (userDetails != null) {

			defText = userDetails.getString("Text", "");

		}
	}

	/**
	 * Reads the number and photo id of the chosen phone row, looks up the display name, scales the
	 * photo and fills the contact box that has focus. A null intent, as when the picker is
	 * cancelled, returns with nothing changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data == null)
			return;

		Uri uri = data.getData();

		if (uri != null) {
			Cursor c = null;

			try {

				// Column 0 supplies the number and column 2 the photo id; column 1 is not read.
				c = getContentResolver().query(
						uri,

						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.PHOTO_ID

						}, null, null, null);

				// Only the first row is used; an empty cursor leaves every box unchanged.
				if (c != null && c.moveToFirst()) {

					String number = c.getString(0);

					int id = c.getInt(2);

					// getContactName returns null when no contact matches the number.
					String name = getContactName(context, number);

					Drawable drawable = null;

					// Without a photo the drawable stays null, and the box shows only the option
					// icon on the right.
					bitmap = queryContactImage(id);

					if (bitmap != null) {

						// Scaled to a fixed 60 by 60 pixels regardless of aspect ratio, without
						// filtering.
						bitmap = Bitmap.createScaledBitmap(bitmap,

						60,

						60, false);

						drawable = new BitmapDrawable(getResources(), bitmap);

					}

					// The box that holds focus when the result arrives receives the contact; if
					// none does, no box changes.
					if (et1.isFocused()) {

						et1.setText(name + " \n" + number);

						number1 = number;

						et1.setCompoundDrawablesWithIntrinsicBounds(
								drawable,

								null, getResources().getDrawable(
										R.drawable.option), null);

						// Held only in the static field until the message save button calls
						// savePreferences.
						resID1 = id;

						et1.setCompoundDrawablePadding(10);

					} else if (et2.isFocused()) {

						et2.setText(name + "\n" + number);

						number2 = number;

						et2.setCompoundDrawablesWithIntrinsicBounds(
								drawable,

								null, getResources().getDrawable(
										R.drawable.option), null);

						resID2 = id;

						et2.setCompoundDrawablePadding(10);

					} else if (et3.isFocused()) {

						et3.setText(name + "\n" + number);

						number3 = number;

						et3.setCompoundDrawablesWithIntrinsicBounds(
								drawable,

								null, getResources().getDrawable(
										R.drawable.option), null);

						resID3 = id;

						et3.setCompoundDrawablePadding(10);

					} else if (et4.isFocused()) {

						et4.setText(name + "\n" + number);

						number4 = number;

						et4.setCompoundDrawablesWithIntrinsicBounds(
								drawable,

								null, getResources().getDrawable(
										R.drawable.option), null);

						et4.setCompoundDrawablePadding(10);

						resID4 = id;

					}

				}

			} catch (Exception e) {

				// Any failure in the query or lookup abandons the result; the finally block still
				// closes the cursor.
				return;

			} finally {

				if (c != null) {

					// Close the cursor.

					c.close();

				}

			}

		}
	}

	/**
	 * For each slot with a nonzero photo id, fetches and scales the photo, putting it on the left
	 * of the box and the option icon on the right. For example, with resID1 = 0 and resID2 = 42,
	 * only et2 is changed; slots with id 0 keep their layout defaults.
	 */
	void setContactImage() {

		if (resID1 != 0) {

			Bitmap bitmap = queryContactImage(resID1);

			Drawable drawable = null;

			if (bitmap != null) {

				bitmap = Bitmap.createScaledBitmap(bitmap,

				60,

				60, false);

				drawable = new BitmapDrawable(getResources(), bitmap);

			}

			// Runs even when the photo fetch gives null, so the box then shows only the option
			// icon.
			et1.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					getResources().getDrawable(R.drawable.option), null);

			et1.setCompoundDrawablePadding(10);

		}
		// Same steps as slot one, for et2 and resID2.
		if (resID2 != 0) {

			Bitmap bitmap = queryContactImage(resID2);

			Drawable drawable = null;

			if (bitmap != null) {

				bitmap = Bitmap.createScaledBitmap(bitmap,

				60,

				60, false);

				drawable = new BitmapDrawable(getResources(), bitmap);

			}

			et2.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					getResources().getDrawable(R.drawable.option), null);

			et2.setCompoundDrawablePadding(10);

		}

		// Same steps as slot one, for et3 and resID3.
		if (resID3 != 0) {

			Bitmap bitmap = queryContactImage(resID3);

			Drawable drawable = null;

			if (bitmap != null) {

				bitmap = Bitmap.createScaledBitmap(bitmap,

				60,

				60, false);

				drawable = new BitmapDrawable(getResources(), bitmap);

			}

			et3.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					getResources().getDrawable(R.drawable.option), null);

			et3.setCompoundDrawablePadding(10);

		}

		// Same steps as slot one, for et4 and resID4.
		if (resID4 != 0) {

			Bitmap bitmap = queryContactImage(resID4);

			Drawable drawable = null;

			if (bitmap != null) {

				bitmap = Bitmap.createScaledBitmap(bitmap,

				60,

				60, false);

				drawable = new BitmapDrawable(getResources(), bitmap);

			}

			et4.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					getResources().getDrawable(R.drawable.option), null);

			et4.setCompoundDrawablePadding(10);

		}

	}

	/**
	 * Looks up the data row whose _ID equals the given id and decodes its photo blob. Returns null
	 * when there is no row or no blob, when decoding fails, or when any exception is thrown.
	 */
	private Bitmap queryContactImage(int imageDataRow) {

		Cursor c;

		Bitmap photo = null;

		try {

			c = getContentResolver()

			.query(ContactsContract.Data.CONTENT_URI,

			new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },

			ContactsContract.Data._ID + "=?",

			new String[] { Integer.toString(imageDataRow) }, null);

			byte[] imageBytes = null;

			if (c != null) {

				// Only the first matching row is read.
				if (c.moveToFirst()) {

					imageBytes = c.getBlob(0);

				}

				c.close();

			}

			if (imageBytes != null) {

				photo = BitmapFactory.decodeByteArray(imageBytes, 0,

				imageBytes.length);

			} else {

				/* No image. */

				photo = null;

			}

		} catch (Exception e) {

			// Error reading photo stream.

		}

		return photo;

	}

	/**
	 * Finds the display name for a phone number through the PhoneLookup filter URI, using only the
	 * first match. Returns null when the query yields no cursor or no contact matches.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}

	/**
	 * Shows a long toast in the form "type: number", for example "2: 5550100".
	 */
	public void showSelectedNumber(int type, String number) {

		Toast.makeText(this, type + ": " + number, Toast.LENGTH_LONG).show();

	}

}
