/*
 * Shows one question with its replies and lets the user post a new reply. The arguments bundle,
 * filled by QuestionListFragment, carries the question text, its id and the replies as a JSON
 * array string. onCreate parses these, and onCreateView builds a header row and fills
 * AnswerAdapter from them. A successful reply goes through the same dialog, refresh and
 * cache-then-back path as AddQuestionFragment, returning to a list built from the updated
 * Constants.questionsResult.
 */
package com.quarevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adapter.AnswerAdapter;
import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.component.Reply;
import com.welvavio.R;
import com.norlelin.ReadPref;
import com.utill.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswersFragment extends Fragment {

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.edtReply)
    EditText edtReply;

    @BindView(R.id.listView1)
    ListView listView1;

    @BindView(R.id.btnAddReply)
    Button btnAddReply;

    /**
     * The array starts empty, so a missing or unparsable "reply" argument produces zero rows
     * instead of a null array.
     */
    JSONArray replyArray = new JSONArray();
    AnswerAdapter answerAdapter;

    /**
     * These hold the bundle values from onCreate. The question fills the header and the id is sent
     * with new replies.
     */
    String question = "", questionID = "";
    private ReadPref readPref;

    /**
     * Constructor for the fragment
     */
    public AnswersFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        readPref = new ReadPref(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must have been set before the fragment is created; the keys "question" and
        // "questionId" are read without a check.
        Bundle bundle = getArguments();
        question = bundle.getString("question");
        questionID = bundle.getString("questionId");
        // "reply" is optional. If it fails to parse, the exception is only printed and replyArray
        // keeps its empty default.
        if (bundle.containsKey("reply")) {
            try {
                replyArray = new JSONArray(bundle.getString("reply"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answers, container, false);

        ButterKnife.bind(this, view);

        // The header is inflated with the list as parent only for layout parameters, and it is not
        // attached (false). addHeaderView then adds it with isSelectable false, so tapping the
        // question does nothing.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.layout_question_header, listView1, false);
        TextView tvQuestion = (TextView) headerView.findViewById(R.id.tvQuestion);
        tvQuestion.setText(question);
        listView1.addHeaderView(headerView, null, false);
        // The adapter starts empty and is filled from replyArray below.
        answerAdapter = new AnswerAdapter(getActivity(), new ArrayList<Reply>());
        listView1.setAdapter(answerAdapter);

        // optString returns an empty string for missing keys, so a reply without a field still
        // appears. An element that is not an object throws and ends the loop, leaving the rows
        // added before it.
        if (replyArray.length() > 0) {
            try {
                for (int i = 0; i < replyArray.length(); i++) {
                    JSONObject obj = replyArray.getJSONObject(i);
                    Reply r = new Reply();
                    r.setName(obj.optString("name"));
                    r.setUserId(obj.optString("userId"));
                    r.setAnswer(obj.optString("answer"));
                    r.setReplyId(obj.optString("replyId"));
                    r.setDate(obj.optString("date"));

                    Log.d("AnswerListFragment", "reply - >" + r.toString());

                    answerAdapter.add(r);
                }

            } catch (JSONException e) {
            }
        }
        return view;
    }

    @OnClick(R.id.btnAddReply)
    public void addReply() {

        // Only an exactly empty reply is rejected here.
        if (edtReply.getText().toString().isEmpty()) {
            alertBox("Please write some reply..", false);
            return;
        }
        // Any exception while building or starting the request is logged, so a failure leaves the
        // screen unchanged.
        try {
            // prevReplyid is always sent as 0; the question id from the bundle ties the reply to
            // this question.
            BackgroundTask b = new BackgroundTask(Constants.url + "action=addreplyrequest&userID=" + Constants.encode(readPref.getuserid()) + "&questionid=" + Constants.encode(questionID) + "&prevReplyid=" + 0 + "&replytext=" + Constants.encode(edtReply.getText().toString()), getActivity(), addReplyResult);
            b.execute();
        } catch (Exception e) {
            Log.e("AnswerFragment", "Exception - > " + e.getMessage());
        }


    }

    /**
     * A null or unparsable response shows the connection toast. An "error" of 0 leads to the
     * refreshing dialog, and any other code shows the server's "result" text.
     */
    BackgroundTaskResult addReplyResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {

            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("error") == 0) {
                        alertBox("Reply has been posted successfully", true);
                    } else {
                        alertBox(json.getString("result"), false);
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
     * The list opens as a new fragment. When a refresh has just set Constants.questionsResult, it
     * is drawn from that cache without another request.
     */
    @OnClick(R.id.btnBack)
    public void back() {
        hideKeyBoard();
        QuestionListFragment fragment = new QuestionListFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "FragmentQuestionList").addToBackStack(null).commit();

    }

    /**
     * When nothing has focus, the resulting exception is swallowed and the keyboard is left as it
     * is.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
        }
    }

    /**
     * If frmAddReply is true, OK reloads the question list; otherwise OK only closes the dialog.
     */
    public void alertBox(String message, final boolean frmAddReply) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("Data Send");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (frmAddReply) {
                    BackgroundTask b = new BackgroundTask(Constants.url + "action=questionrequest&userID=" + Constants.encode(readPref.getuserid()), getActivity(), questionListResult);
                    b.execute();
                }
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * The fresh list is cached before back is clicked, because QuestionListFragment only fetches
     * when the cache is null.
     */
    BackgroundTaskResult questionListResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String questionsResult) {
            if (questionsResult != null) {
                Constants.questionsResult = questionsResult;
                btnBack.performClick();

            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }

        }
    };

}
