/*
 * Reads user, login, storage and UI values from the private "DATASEND" preferences file and
 * returns them through Constants.decrypt. SavePref writes this file under the same key strings, so
 * the keys here must stay in step with its put calls. Every string getter overwrites the shared
 * res field before returning it, so one instance holds only the last value read.
 */
package com.norlelin;

import android.content.Context;
import android.content.SharedPreferences;

import com.utill.Constants;

public class ReadPref {

	/**
	 * Same file name that SavePref writes to.
	 */
	String myprefs = "DATASEND";
	int mode = Context.MODE_PRIVATE;
	boolean result = false;
	String TAG = "ReadPref";
	private SharedPreferences prefs;
	Context ctx;
	String res = "";

	public ReadPref(Context c) {
		ctx = c;
		prefs = ctx.getSharedPreferences(myprefs, mode);
	}

	public String getuserid() {
		res = "";
		// A missing key yields the empty default, which is still passed through decrypt like a
		// stored value.
		res = prefs.getString("userid", "");
		res = Constants.decrypt(res);
		return res;
	}

	/**
	 * Stored as a plain boolean, not encrypted, and false until SavePref.isAcceptOrDeclined has
	 * run.
	 */
	public boolean getAcceptOrDeclined() {
		return prefs.getBoolean("termsCondition",false);
	}

	public String getLoginEmail() {
		res = "";
		res = prefs.getString("loginEmail", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getLoginPass() {
		res = "";
		res = prefs.getString("loginPass", "");
		res = Constants.decrypt(res);
		return res;
	}
	
	public String getUserName() {
		res = "";
		res = prefs.getString("name", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getAdd1() {
		res = "";
		res = prefs.getString("address1", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getAdd2() {
		res = "";
		res = prefs.getString("address2", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getCity() {
		res = "";
		res = prefs.getString("city", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getCountry() {
		res = "";
		res = prefs.getString("country", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getZipCode() {
		res = "";
		res = prefs.getString("zipcode", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getPhone() {
		res = "";
		res = prefs.getString("phone", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getEmail() {
		res = "";
		res = prefs.getString("email", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getRestSpace() {
		res = "";
		res = prefs.getString("RestSpace", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getUsedSpace() {
		res = "";
		res = prefs.getString("UsedSpace", "");
		res = Constants.decrypt(res);
		return res;
	}
	public String getAllowedSpace() {
		res = "";
		res = prefs.getString("AllowedSpace", "");
		res = Constants.decrypt(res);

		// A JSON null saved through org.json optString arrives as the text "null". Only this
		// getter turns it into "0.0", so the storage screen's total shows a number; used and
		// remaining space return it as is.
		if (res.equals("null")){
			return "0.0";

		}
		return res;
	}
	public String getAddedSpace() {
		res = "";
		res = prefs.getString("addedby", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getManagedFolder() {
		res = "";
		res = prefs.getString("managefolder", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getSortByMode() {
		res = "";
		res = prefs.getString("sortmode", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getSearchText() {
		res = "";
		res = prefs.getString("searchtext", "");
		res = Constants.decrypt(res);
		return res;
	}

	public String getToken() {
		res = "";
		res = prefs.getString("token", "");
		res = Constants.decrypt(res);
		return res;
	}
}
