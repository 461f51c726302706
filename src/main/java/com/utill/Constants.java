package com.utill;

import android.util.Base64;
import android.util.Patterns;

import com.component.FolderBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Settings and state shared by the screens: the server base, the inventory, the current folder and
 * the selection.
 */
public class Constants {

    /** Server base; the app appends "action=NAME&k=v". Points at this machine. */
    public static String url = "http://localhost:8080/api/";
    /** Base of the download requests. */
    public static String url_api = url;

    /** The parentid of the top-level nodes. */
    public static final String outerMostId = "0";

    public static boolean internet = true;
    /** Every node of the inventory, a parent before its children. */
    public static ArrayList<FolderBean> fileAllData = new ArrayList<FolderBean>();
    /** The nodes ticked for download. */
    public static ArrayList<FolderBean> tempSelectedFiles = new ArrayList<FolderBean>();
    public static String questionsResult;
    public static String userID = "";
    /** The folder whose children FragmentFiles lists. */
    public static String parentId = "";
    /** The list a folder was opened from: "FolderAdapter" or "SearchAdapter". */
    public static String isFrom = "";
    public static int listEditPosition = 0;

    /** URL-encodes a form value in UTF-8. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Encodes a preference value so that it is not stored as plain text; decrypt reverses it. */
    public static String encrypt(String value) {
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String decrypt(String value) {
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
