/*
 * Shows the list of questions and routes to the other screens. The response is taken from the
 * shared Constants.questionsResult when it is set; otherwise it is fetched and then cached there.
 * setList parses that JSON into Question rows. Tapping a row opens AnswersFragment with that
 * question's data in a bundle, and the add button opens AddQuestionFragment. Going back to
 * FragmentMenu clears the cache, so the next visit fetches again.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.adapter.QuestionsAdapter;
import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.component.Question;
import com.welvavio.R;
import com.quarevex.secondtab.FragmentMenu;
import com.norlelin.ReadPref;
import com.utill.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListFragment extends Fragment {

    QuestionsAdapter questionsAdapter;
    private View v;
    private ReadPref readPref;

    @BindView(R.id.btnAddQuestion)
    Button btnAddQuestion;

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.listView1)
    ListView listView1;

    /**
     * Constructor for the fragment
     */
    public QuestionListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The user id for the list request comes from this ReadPref, which is created before
        // onCreateView runs.
        readPref = new ReadPref(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_question_list, container, false);

        ButterKnife.bind(this, v);

        // A new empty adapter is made on every view creation, so setList always starts from zero
        // rows.
        questionsAdapter = new QuestionsAdapter(getActivity(), new ArrayList<Question>());
        listView1.setAdapter(questionsAdapter);

        // A null cache means nothing was loaded yet or back() cleared it, so the list is fetched.
        // Otherwise, for example after another fragment refreshed the cache, the stored string is
        // reused with no request.
        if (Constants.questionsResult == null) {
            BackgroundTask b = new BackgroundTask(Constants.url + "action=questionrequest&userID=" + Constants.encode(readPref.getuserid()), getActivity(), questionListResult);
            b.execute();
        } else {
            setList();
        }
        return v;
    }

    @OnClick(R.id.btnAddQuestion)
    public void addQuestion() {
        AddQuestionFragment fragment = new AddQuestionFragment();
        // This transaction is not added to the back stack, unlike the other navigations here.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "AddQuestionFragment").commit();
    }

    @OnClick(R.id.btnBack)
    public void back() {
        hideKeyBoard();
        FragmentMenu fragment = new FragmentMenu();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "FragmentMenu").addToBackStack(null).commit();
        // The cache is cleared after the menu transaction is committed, so reopening the list
        // makes a new request.
        Constants.questionsResult = null;
    }

    /**
     * The list has no header view, so itemPosition is also the adapter index used below.
     */
    @OnItemClick(R.id.listView1)
    public void onListItemClick(int itemPosition) {

        Log.v("ListView", "selected pos=" + itemPosition);
        Bundle bundle = new Bundle();
        // Bundles carry strings here, so the replies JSONArray is sent as JSON text and
        // AnswersFragment parses it back.
        bundle.putString("reply", questionsAdapter.getItem(itemPosition).getReply().toString());
        bundle.putString("question", questionsAdapter.getItem(itemPosition).getQuestion());
        bundle.putString("questionId", questionsAdapter.getItem(itemPosition).getQuestionid());
        AnswersFragment fragment = new AnswersFragment();
        fragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "AnswersFragment").addToBackStack(null).commit();

    }

    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
        }
    }

    /**
     * On success the response is cached for the other fragments and shown; on a null result only a
     * toast appears and the list stays empty.
     */
    BackgroundTaskResult questionListResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String questionsResult) {
            if (questionsResult != null) {
                Constants.questionsResult = questionsResult;
                setList();
            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Method for set the list
     */
    public void setList() {
        try {
            JSONObject json = new JSONObject(Constants.questionsResult);
            // A nonzero "error" adds no rows and shows no message.
            if (json.getInt("error") == 0) {
                JSONArray arr = json.getJSONArray("result");
                // The array is walked from its end, so the last element becomes the first row;
                // with three items the order added is 2, 1, 0.
                for (int i = arr.length() - 1; i >= 0; i--) {
                    JSONObject obj = arr.getJSONObject(i);
                    Question q = new Question();
                    // getString throws if "question", "questionid" or "date" is missing, which
                    // stops the loop and keeps only the rows added so far.
                    q.setQuestion(obj.getString("question"));
                    q.setQuestionid(obj.getString("questionid"));
                    q.setDate(obj.getString("date"));
                    // "reply" is optional, and a question without it never has setReply called.
                    if (obj.has("reply")) {
                        q.setReply(obj.getJSONArray("reply"));
                    }

                    Log.d("QuestionListFragment", "Question - >" + q.toString());

                    questionsAdapter.add(q);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
