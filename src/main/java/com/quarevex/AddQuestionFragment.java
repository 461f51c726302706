/*
 * Lets the user type a question and posts it to the server, then returns to the question list.
 * addQuestion sends the text in a BackgroundTask, and addQuestionResult reports the outcome
 * through alertBox. When the post succeeds, pressing OK in that dialog fetches the question list
 * again. questionListResult stores the list in the shared Constants.questionsResult and clicks
 * btnBack, and back() opens a QuestionListFragment, which reads that cached string instead of
 * fetching it again.
 */
package com.quarevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.welvavio.R;
import com.norlelin.ReadPref;
import com.utill.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionFragment extends Fragment {

    private View v;
    private ReadPref readPref;

    /**
     * The three view fields are filled by ButterKnife.bind in onCreateView and stay null until
     * then.
     */
    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.edtQuestion)
    EditText edtQuestion;

    @BindView(R.id.btnAddQuestion)
    Button btnAddQuestion;

    /**
     * Constructor for the fragment
     */
    public AddQuestionFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The user id sent with both requests comes from this ReadPref. onAttach runs before
        // onCreateView, so it is ready before any button can be clicked.
        readPref = new ReadPref(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_add_question, container, false);

        // Binding also wires the @OnClick methods below to their buttons.
        ButterKnife.bind(this, v);


        return v;
    }

    @OnClick(R.id.btnAddQuestion)
    public void addQuestion() {

        // Only an exactly empty text is rejected; a question made only of spaces is still sent.
        if (edtQuestion.getText().toString().isEmpty()) {
            alertBox("Please enter your question.",false);
            return;
        }

        // The query string is appended straight after Constants.url, with both values passed
        // through Constants.encode. The reply arrives asynchronously in addQuestionResult.
        BackgroundTask b = new BackgroundTask(Constants.url + "action=addquestionrequest&userID=" + Constants.encode(readPref.getuserid()) + "&questiontext=" + Constants.encode(edtQuestion.getText().toString()), getActivity(), addQuestionResult);
        b.execute();

    }

    /**
     * A null result or a body that fails to parse shows the connection toast. An "error" of 0
     * shows the success dialog, which refreshes the list on OK. Any other error code shows the
     * server's "result" text and does no refresh.
     */
    BackgroundTaskResult addQuestionResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {

            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("error") == 0) {

                        alertBox("Question has been posted successfully", true);
                    } else {
                        alertBox(json.getString("result"),false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * The flag decides what OK does. After a successful post it is true and OK requests a fresh
     * question list. For a validation message or a server error it is false and OK only closes the
     * dialog.
     */
    public void alertBox(String message,final boolean frmQuestionSubmit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("Data Send");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (frmQuestionSubmit) {
                    // Refreshing the cache here lets the list fragment show the new question
                    // without making its own request.
                    BackgroundTask b = new BackgroundTask(Constants.url + "action=questionrequest&userID=" + Constants.encode(readPref.getuserid()), getActivity(), questionListResult);
                    b.execute();
                }
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * On success the raw response is cached before navigating, because QuestionListFragment only
     * fetches when the cache is null. On a null result the user stays on this screen.
     */
    BackgroundTaskResult questionListResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String questionsResult) {
            if (questionsResult != null) {
                Constants.questionsResult = questionsResult;
                // Clicking the bound button reuses back(), so the keyboard is hidden and the list
                // is shown exactly as for a manual back press.
                btnBack.performClick();

            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @OnClick(R.id.btnBack)
    public void back() {
        // The keyboard is hidden before the edit field is replaced, so it does not stay open over
        // the list.
        hideKeyBoard();
        QuestionListFragment fragment = new QuestionListFragment();
        // A new list fragment replaces whatever fills realtabcontent, and the transaction is added
        // to the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "FragmentQuestionList").addToBackStack(null).commit();

    }

    /**
     * If no view has focus, getCurrentFocus returns null and the resulting exception is caught, so
     * the method then does nothing.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
        }
    }
}
