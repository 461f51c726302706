/*
 * Lets the user edit the profile details kept in preferences and sends the changes to the server.
 * onAttach must run first, because it creates the ReadPref and SavePref that onCreateView uses to
 * fill the eight fields. Submit checks the phone and email fields, then sends an edituser request
 * only when some field differs from what is stored. The reply comes back through the
 * update_profile callback to parse, which writes the accepted values back through SavePref. User
 * messages go through alertBox or toasts, and the back button swaps in FragmentMenu.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONObject;

public class FragmentEditInfo extends Fragment {

    private static final String TAG = "FragmentEditInfo";

    private View view;
    EditText name, add1, add2, town, country,zip,phone,email;
    Button btnSubmit,btnBack;

    /**
     * Callback passed to each BackgroundTask. It is assigned in onCreateView after the submit
     * listener is set, but that listener reads this field only when clicked, so it is set by then.
     */
    BackgroundTaskResult update_profile;
    /**
     * error and details hold values from the most recent reply and are overwritten by each parse
     * call.
     */
    String response,error,details;
    ReadPref readPref;
    SavePref savePref;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogController.printInfolog(TAG,"onAttach()");

        // The preference helpers are created here so that they exist before onCreateView reads the
        // stored profile into the fields.
        readPref = new ReadPref(activity);
        savePref = new SavePref(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogController.printInfolog(TAG,"onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogController.printInfolog(TAG,"onCreateView()");
        view = inflater.inflate(R.layout.menu_edit_information, container, false);

        name  =(EditText)view.findViewById(R.id.in_name);
        add1 = (EditText)view.findViewById(R.id.in_add1);
        add2 = (EditText)view.findViewById(R.id.in_add2);
        town = (EditText)view.findViewById(R.id.in_town_city);
        country =(EditText)view.findViewById(R.id.in_country);
        zip = (EditText)view.findViewById(R.id.in_postal);
        phone =(EditText)view.findViewById(R.id.in_phone);
        email = (EditText)view.findViewById(R.id.in_email);

        btnSubmit = (Button)view.findViewById(R.id.btnSubmit);
        btnBack = (Button)view.findViewById(R.id.btnAction);

        // The fields start with the stored values, and isChanged compares against the same
        // getters, so an untouched form counts as unchanged.
        name.setText(readPref.getUserName());
        add1.setText(readPref.getAdd1());
        add2.setText(readPref.getAdd2());
        town.setText(readPref.getCity());
        country.setText(readPref.getCountry());
        zip.setText(readPref.getZipCode());
        phone.setText(readPref.getPhone());
        email.setText(readPref.getEmail());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty phone passes. A non-empty one shorter than 10 characters, for example
                // "98765" with length 5, is refused. The length counts every character, not only
                // digits.
                if((!phone.getText().toString().isEmpty())&&phone.getText().toString().length()<10){
                    alertBox("Phone number should be greater than 9 digit.");
                }
                else if(email.getText().toString().equalsIgnoreCase("")){
                    alertBox("Enter Email Address");
                }
                else if(isChanged()){

                    // Each value goes through Constants.encode before it is joined into the query.
                    // The id comes from preferences, not from a field. The reply is delivered to
                    // update_profile.
                    new BackgroundTask(Constants.url+"action=edituser"
                            +"&name="+Constants.encode(name.getText().toString())
                            +"&id="+Constants.encode(readPref.getuserid())
                            +"&address1="+Constants.encode(add1.getText().toString())
                            +"&address2="+Constants.encode(add2.getText().toString())
                            +"&city="+Constants.encode(town.getText().toString())
                            +"&country="+Constants.encode(country.getText().toString())
                            +"&zipcode="+Constants.encode(zip.getText().toString())
                            +"&phone="+Constants.encode(phone.getText().toString())
                            +"&email="+Constants.encode(email.getText().toString()), getActivity(), update_profile).execute();
                }
                else {
                    alertBox("Please edit the information");
                }

            }

            // Returns true when at least one field differs from its stored value. For example, if
            // only the zip changed from "1000" to "1001", that term is false, so the whole
            // conjunction is false and the negation gives true.
            private boolean isChanged() {
                boolean flag=false;
                // The non-short-circuit & runs every comparison. Matching ignores case, so
                // changing only letter case counts as no change.
                flag = !(name.getText().toString().equalsIgnoreCase(readPref.getUserName()) &
                add1.getText().toString().equalsIgnoreCase(readPref.getAdd1()) &
                add2.getText().toString().equalsIgnoreCase(readPref.getAdd2()) &
                town.getText().toString().equalsIgnoreCase(readPref.getCity()) &
                country.getText().toString().equalsIgnoreCase(readPref.getCountry()) &
                zip.getText().toString().equalsIgnoreCase(readPref.getZipCode()) &
                phone.getText().toString().equalsIgnoreCase(readPref.getPhone()) &
                email.getText().toString().equalsIgnoreCase(readPref.getEmail()));

                return flag;
            }
        });

        update_profile = new BackgroundTaskResult() {
            @Override
            public void webResult(String result) {
                // A null result shows the connection toast. The text "exception" is dropped with
                // no message. Any other text is parsed as JSON.
                if (result != null) {
                    if(!result.equalsIgnoreCase("exception")) {
                        Log.i("update_profile", "RSPONSE++++" + result);
                        parse(result);
                    }
                } else {
                    Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                }
            }
        };

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // The menu replaces this screen with a back stack entry, so system back returns
                // here.
                FragmentMenu fragment = new FragmentMenu();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.realtabcontent, fragment, "FragmentMenu").addToBackStack(null)
                        .commit();
            }
        });

        return view;
    }

    private void hideKeyBoard() {
        try{
            // getCurrentFocus returns null when no view has focus. The exception that follows is
            // swallowed, so the back transaction still runs.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){}
    }




    /**
     * Success needs error "0" together with result "true". Error "1" shows the server's message.
     * Any other error value, or a result other than "true", ends without feedback.
     */
    public void parse(String result) {

        try {
            error = "";
            JSONObject obj = new JSONObject(result);
            // optString falls back to "", so a reply with no error key matches neither branch.
            error = obj.optString("error", "");
            if (error.equalsIgnoreCase("0")) {
                details = obj.optString("result", "");
                if (details.equalsIgnoreCase("true")) {
                    alertBox("Your account has been updated successfully");

                    // Each saved value takes the reply's field if present, or else the typed text
                    // or the value already stored. For example, a reply without "city" saves
                    // whatever is in the town field.
                    savePref.savelogindata(
                            obj.optString("user_id", readPref.getuserid()),
                            obj.optString("name", name.getText().toString()),
                            obj.optString("address1", add1.getText().toString()),
                            obj.optString("address2", add2.getText().toString()),
                            obj.optString("city", town.getText().toString()),
                            obj.optString("country", country.getText().toString()),
                            obj.optString("zipcode", zip.getText().toString()),
                            obj.optString("phone", phone.getText().toString()),
                            obj.optString("email", email.getText().toString()),
                            obj.optString("RestSpace", readPref.getRestSpace()),
                            obj.optString("UsedSpace", readPref.getUsedSpace()),
                            obj.optString("AllowedSpace", readPref.getAllowedSpace()),
                            obj.optString("addedby", readPref.getAddedSpace()));

                }
            } else if (error.equalsIgnoreCase("1")) {
                details = obj.optString("message", "");
                Toast.makeText(getActivity(), details, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Malformed JSON is logged and the user is told of the failure.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shared by validation, no-change and success messages, so every dialog has the same title and
     * a single OK button that only dismisses it.
     */
    public void alertBox(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("Data Send");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogController.printInfolog(TAG,"onActivityCreated()");

    }
}
