/*
 * Lets the user choose up to four phone contacts and edit a message, storing them in two
 * SharedPreferences files: "Contacts" holds the contact1..contact4 texts and image1..image4 photo
 * row ids, and "Message" holds "Text". onCreate loads both files into static fields through
 * loadPrefs and readValues, shows the stored photos with setContactImage, and then fills the
 * fields. When a contact field takes focus, the system phone picker opens, and onActivityResult
 * writes the picked name and number into whichever field is focused. It also records the photo id
 * in the matching resID field. The message save button writes both files.
 */
package com.dalvoria.ssd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Settings extends Activity {

	/**
	 * Fallbacks passed to getString in loadPrefs when a contact key is absent; all are empty, so a
	 * slot that was never set loads as empty text.
	 */
	static String defContact1 = "";
	static String defContact2 = "";
	static String defContact3 = "";
	static String defContact4 = "";
	/**
	 * Message read by readValues; onCreate shows the edit_message_text resource instead while this
	 * is empty, and the default-message button overwrites it with that resource.
	 */
	static String defText = "";

	Button clear1, clear2, clear3, clear4;
	EditText text;
	Button saveMsg, defaultMessage, save;
	EditText et1, et2, et3, et4;
	/**
	 * Static copies of the four stored contact texts, filled by loadPrefs and used only to seed
	 * the fields in onCreate; being static lets loadPrefs run without an instance.
	 */
	static String et1data, et2data, et3data, et4data;
	/**
	 * Set to the activity in onCreate; dialogs, toasts and savePreferences use it, so they depend
	 * on onCreate having run first.
	 */
	static Context context;
	static SharedPreferences sharedPreferences;
	/**
	 * Per-slot data row ids of the chosen contacts' photos; 0 means no photo, and setContactImage
	 * skips such slots. They are saved as image1..image4 and set from the picker's PHOTO_ID
	 * column.
	 */
	static int resID1 = 0, resID2 = 0, resID3 = 0, resID4 = 0;
	Editor editor;
	
	/**
	 * Holds the last photo decoded in onActivityResult, after it has been scaled to 60x60.
	 */
	static Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		context = this;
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

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Magra-Regular.ttf");
		Typeface tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/Magra-Bold.ttf");

		// Hides the soft keyboard whenever the window gains focus; the contact fields get their
		// text from the picker.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		et1.setTypeface(tf);
		et2.setTypeface(tf);
		et3.setTypeface(tf);
		et4.setTypeface(tf);

		text.setTypeface(tf);

		addContact.setTypeface(tfBold);
		editMessage.setTypeface(tfBold);

		defaultMessage.setTypeface(tf);
		save.setTypeface(tf);

		// Order matters: loadPrefs fills resID1..resID4 and et1data..et4data, which
		// setContactImage and the setText calls below read, and readValues sets defText before the
		// message box is filled.
		loadPrefs(context);
		setContactImage();
		readValues(context);

		if (!this.text.equals("")) {
			this.text.setText(defText);
		}
		// An empty stored message, as on first launch, shows the bundled edit_message_text string
		// instead.
		if (defText.equals("")) {
			this.text.setText(getResources().getString(
					R.string.edit_message_text));
		}

		et1.setText(et1data);
		et2.setText(et2data);
		et3.setText(et3data);
		et4.setText(et4data);

		// Resets the message to the bundled text and writes it to the "Message" file at once,
		// leaving the contact slots untouched.
		defaultMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				defText = getResources().getString(R.string.edit_message_text);
				text.setText(defText);
				saveValues();
			}
		});

		// Writes the message first and then all four contact slots with their photo ids, so
		// unsaved picks and typed edits reach storage only through this button.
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
			public void onClick(View v) {
			}
		});

		// On Yes, each clear button empties its field, deletes that slot's contact and image keys,
		// and puts back only the option icon, which drops the photo. The four handlers differ only
		// in the slot number.
		clear1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et1.setText("");
								// Each key is removed and committed on its own. If the key is
								// absent, no edit is made.
								if (sharedPreferences.contains("contact1")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("contact1");
									editor.commit();
								}
								if (sharedPreferences.contains("image1")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("image1");
									editor.commit();
								}
								// Resetting to 0 keeps a later savePreferences from writing
								// the cleared photo id back.
								resID1=0;
								et1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.option), null);
								
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		clear2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et2.setText("");
								if (sharedPreferences.contains("contact2")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("contact2");
									editor.commit();
								}
								if (sharedPreferences.contains("image2")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("image2");
									editor.commit();
								}
								resID2=0;
								et2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.option), null);

							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		clear3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et3.setText("");
								if (sharedPreferences.contains("contact3")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("contact3");
									editor.commit();
								}
								if (sharedPreferences.contains("image3")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("image3");
									editor.commit();
								}
								resID3=0;
								et3.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.option), null);
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		clear4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				builder.setTitle("Are you sure you want to clear contact?");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								et4.setText("");
								if (sharedPreferences.contains("contact4")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("contact4");
									editor.commit();
								}
								if (sharedPreferences.contains("image4")) {
									Editor editor = sharedPreferences.edit();
									editor.remove("image4");
									editor.commit();
								}
								resID4=0;
								et4.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.option), null);

							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// et1 opens the picker on a click while it is already focused. et2 to et4 open it from a
		// focus change, when the field ends up focused.
		et1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et1.isFocused()) {
					getContactData();
				}
			}
		});
		et2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks isFocused rather than hasFocus, so losing focus does not open the picker.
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

	public void clearContact() {
		
	}

	/**
	 * Reads the "Contacts" file into the static fields. Image ids fall back to their current
	 * values, so a missing key keeps what resIDn already held, which is 0 on first load. Any
	 * exception is swallowed, and the fields keep their earlier values.
	 */
	public static void loadPrefs(Context cont) {
		try {
			sharedPreferences = cont.getSharedPreferences("Contacts",
					Context.MODE_PRIVATE);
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

	/*
	 * Opens the phone number picker
	 */
	public void getContactData() {
		// Asks the picker for a single phone-number item. The result arrives in onActivityResult,
		// which ignores the request and result codes and acts only when data carries a URI.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		startActivityForResult(intent, 1);
	}

	/*
	 * Save All Preferences
	 */
	private void savePreferences() {
		
		// Stores the trimmed text of all four fields and all four photo ids in one commit. A typed
		// but unpicked field still saves its text, and an empty field saves "".
		sharedPreferences = context.getSharedPreferences("Contacts",
				Context.MODE_PRIVATE);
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

	/*
	 * Save Message Text...
	 */
	private void saveValues() {
		// clear() removes every key in "Message" before "Text" is put, so the file holds only the
		// message. The trimmed text is also written back into the box, so "  Help  " shows as
		// "Help".
		SharedPreferences userDetails = getSharedPreferences("Message",
				Context.MODE_PRIVATE);
		Editor edit = userDetails.edit();
		edit.clear();
		String msg = this.text.getText().toString().trim();
		edit.putString("Text", msg);
		edit.commit();
		this.text.setText(msg);
	}

	/*
	 * Reading Values from Pref.
	 */

	public static void readValues(Context cont) {
		// Leaves defText as "" when no message has been saved yet.
		SharedPreferences userDetails = cont.getSharedPreferences("Message",
				Context.MODE_PRIVATE);
		if (userDetails != null) {
			defText = userDetails.getString("Text", "");
		}
	}

	/*
	 * Getting ContactData...
	 */

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		Cursor c = null;
		if (data != null) {
			Uri uri = data.getData();

			if (uri != null) {
				try {
					// For phone rows DATA1 is the number, so columns 0 and 1 carry the same value.
					// Only column 0 and PHOTO_ID at index 2 are read.
					c = getContentResolver()
							.query(uri,
									new String[] {
											ContactsContract.CommonDataKinds.Phone.DATA1,
											ContactsContract.CommonDataKinds.Phone.NUMBER,
											ContactsContract.CommonDataKinds.Phone.PHOTO_ID },
									null, null, null);
					if (c != null && c.moveToFirst()) {
						String number = c.getString(0);
						int id = c.getInt(2);
						// The name is looked up by number through getContactName, and the field
						// shows the name above the number.
						String name = getContactName(context, number);
						Drawable d = null;
						// A contact without a photo makes queryContactImage return null, so d
						// stays null and only the option icon appears, on the right.
						bitmap = queryContactImage(id);
						
						if(bitmap != null){
							// Scaled to 60x60 without filtering, the same size setContactImage
							// uses at startup.
							bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
							d = new BitmapDrawable(getResources(), bitmap);
						}
						
						// The slot is chosen by which field has focus when the result arrives. The
						// field that triggered getContactData holds focus, so the pick lands
						// there, and if no field is focused nothing is written.
						if (et1.isFocused()) {
							et1.setText(name + " \n" + number);
							et1.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
							// The id stays in memory until the message save button persists it
							// through savePreferences.
							resID1 = id;
							et1.setCompoundDrawablePadding(10);
						}

						else if (et2.isFocused()) {
							et2.setText(name + "\n" + number);
							et2.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
							resID2 = id;
							et2.setCompoundDrawablePadding(10);
						}

						else if (et3.isFocused()) {
							et3.setText(name + "\n" + number);
							et3.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
							resID3 = id;
							et3.setCompoundDrawablePadding(10);
						}

						else if (et4.isFocused()) {
							et4.setText(name + "\n" + number);
							et4.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
							et4.setCompoundDrawablePadding(10);
							resID4 = id;
						}

					}
				} catch (Exception e) {

				} finally {
					// The cursor is closed even when the query or reads throw, because those
					// exceptions are swallowed above.
					if (c != null) {
						c.close();
					}
				}
			}
		}
	}

	/**
	 * For each slot with a nonzero photo id, decodes the stored photo, scales it to 60x60 and
	 * shows it left of the field, with the option icon on the right. Slots with id 0, or whose
	 * photo can't be loaded, keep the layout's drawables.
	 */
	void setContactImage() {
		if (resID1 != 0) {
			Bitmap bitmap = queryContactImage(resID1);
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				et1.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
				et1.setCompoundDrawablePadding(10);
			}

		}
		if (resID2 != 0) {
			Bitmap bitmap = queryContactImage(resID2);
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				et2.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
				et2.setCompoundDrawablePadding(10);
			}

		}
		if (resID3 != 0) {
			Bitmap bitmap = queryContactImage(resID3);
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				et3.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
				et3.setCompoundDrawablePadding(10);
			}

		}
		if (resID4 != 0) {
			Bitmap bitmap = queryContactImage(resID4);
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				Drawable d = new BitmapDrawable(getResources(), bitmap);
				et4.setCompoundDrawablesWithIntrinsicBounds(d, null, getResources().getDrawable(R.drawable.option), null);
				et4.setCompoundDrawablePadding(10);
			}

		}
	}

	/**
	 * Looks up the Data row whose _ID equals imageDataRow and decodes its PHOTO blob. Returns null
	 * when the row or blob is missing, the query throws, or the bytes don't decode as an image.
	 */
	private Bitmap queryContactImage(int imageDataRow) {
		Cursor c = null;
		byte[] imageBytes = null;

		try {
			c = getContentResolver()
					.query(ContactsContract.Data.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
							ContactsContract.Data._ID + "=?",
							new String[] { Integer.toString(imageDataRow) },
							null);
			if (c != null) {
				if (c.moveToFirst()) {
					imageBytes = c.getBlob(0);
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return imageBytes != null ? BitmapFactory.decodeByteArray(imageBytes, 0,
				imageBytes.length) : null;
	}

	/**
	 * Resolves a number to a display name through the PhoneLookup filter URI, encoding the number
	 * first so characters such as '+' survive in the path. Returns the first match's name, or null
	 * when the query yields no cursor or no row.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri, new String[] { PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cursor == null) {
			return null;
		}

		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor
					.getColumnIndex(PhoneLookup.DISPLAY_NAME));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}

	

	/**
	 * Shows the type and number in a long toast, so type 2 with "5550100" displays "2: 5550100".
	 */
	public void showSelectedNumber(int type, String number) {
		Toast.makeText(this, type + ": " + number, Toast.LENGTH_LONG).show();
	}
}
