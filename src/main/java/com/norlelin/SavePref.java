/*
 * Saves user, login, storage and UI values into the private "DATASEND" preferences file,
 * encrypting each string with Constants.encrypt first. Every save method gathers its keys in one
 * Editor and calls commit, which writes on the calling thread and returns whether the write
 * succeeded; most store that in the shared result field. ReadPref reads the same keys back and
 * decrypts them. The terms flag is the only value stored unencrypted.
 */
package com.norlelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.utill.Constants;

public class SavePref {

	String myprefs = "DATASEND";
	int mode = Context.MODE_PRIVATE;
	boolean result = false;
	String TAG = "SavePref";
	private SharedPreferences prefs;
	Context ctx;

	public SavePref(Context c) {
		ctx = c;
		prefs = ctx.getSharedPreferences(myprefs, mode);
	}

	/**
	 * Writes thirteen profile and storage keys in one commit. The login email, password, token,
	 * folder, sort mode and search text keys are left untouched.
	 */
	public void savelogindata(String id, String username, String add1,
							  String add2, String city, String country, String zipcode, String phone,
							  String email, String restSpace, String usedSpace,
							  String allowedSpace, String addedby) {


		result = false;

		id = Constants.encrypt(id);
		username = Constants.encrypt(username);
		add1 = Constants.encrypt(add1);
		add2 = Constants.encrypt(add2);
		city = Constants.encrypt(city);
		country = Constants.encrypt(country);
		zipcode = Constants.encrypt(zipcode);
		phone = Constants.encrypt(phone);
		email = Constants.encrypt(email);
		restSpace = Constants.encrypt(restSpace);
		usedSpace = Constants.encrypt(usedSpace);
		allowedSpace = Constants.encrypt(allowedSpace);
		addedby = Constants.encrypt(addedby);

		Editor editor = prefs.edit();
		editor.putString("userid", id);
		editor.putString("name", username);
		editor.putString("address1", add1);
		editor.putString("address2", add2);
		editor.putString("city", city);
		editor.putString("country", country);
		editor.putString("zipcode", zipcode);
		editor.putString("phone", phone);
		editor.putString("email", email);
		editor.putString("RestSpace", restSpace);
		editor.putString("UsedSpace", usedSpace);
		editor.putString("AllowedSpace", allowedSpace);
		editor.putString("addedby", addedby);

		// Because all puts share one Editor, the thirteen keys are applied together; printlog then
		// logs true or false for the disk write.
		result = editor.commit();
		printlog();
	}

	void printlog() {
		Log.i(TAG, Boolean.toString(result));
	}

	/**
	 * Updates only the three storage keys, so a later ReadPref.getAllowedSpace sees the new total
	 * while profile keys keep their old values.
	 */
	public void savestoragedata(String restSpace, String usedSpace,String allowedSpace) {


		result = false;

		restSpace = Constants.encrypt(restSpace);
		usedSpace = Constants.encrypt(usedSpace);
		allowedSpace = Constants.encrypt(allowedSpace);

		Editor editor = prefs.edit();
		editor.putString("RestSpace", restSpace);
		editor.putString("UsedSpace", usedSpace);
		editor.putString("AllowedSpace", allowedSpace);

		result = editor.commit();
		printlog();
	}

	/**
	 * Stores the flag unencrypted. The commit result is kept in result but never logged.
	 */
	public void isAcceptOrDeclined(boolean b){
		result = false;

		Editor editor = prefs.edit();
		editor.putBoolean("termsCondition",b);

		result = editor.commit();
	}
	public void saveloginEmail(String email) {


		result = false;

		email = Constants.encrypt(email);

		Editor editor = prefs.edit();
		editor.putString("loginEmail", email);

		result = editor.commit();
	}

	public void saveloginPass(String pass) {


		result = false;

		pass = Constants.encrypt(pass);

		Editor editor = prefs.edit();
		editor.putString("loginPass", pass);

		result = editor.commit();
	}

	public void saveManageFolder(String folder) {


		result = false;

		folder = Constants.encrypt(folder);

		Editor editor = prefs.edit();
		editor.putString("managefolder", folder);

		result = editor.commit();
	}

	/**
	 * The parameter named mode hides the int field mode inside this method, so only the passed
	 * string is encrypted and saved; the field used for opening the file is unaffected.
	 */
	public void setSortByMode(String mode) {


		result = false;

		mode = Constants.encrypt(mode);

		Editor editor = prefs.edit();
		editor.putString("sortmode", mode);

		result = editor.commit();
	}

	/**
	 * Removes every key in "DATASEND", including the stored credentials, token and terms flag; the
	 * commit result is not recorded in result.
	 */
	public void clearall() {
		prefs = ctx.getSharedPreferences(myprefs, mode);
		prefs.edit();

		SharedPreferences.Editor editor=prefs.edit();
		editor.clear();
		editor.commit();
	}

	public void saveSearchText(String searchText) {


		result = false;

		searchText = Constants.encrypt(searchText);

		Editor editor = prefs.edit();
		editor.putString("searchtext", searchText);

		result = editor.commit();
	}

	/**
	 * The saved value is what ReadPref.getToken decrypts and returns.
	 */
	public void saveAccessToken(String token) {


		result = false;

		token = Constants.encrypt(token);

		Editor editor = prefs.edit();
		editor.putString("token", token);

		result = editor.commit();
	}

}
