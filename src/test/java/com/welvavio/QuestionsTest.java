package com.welvavio;

import android.view.View;
import android.widget.ListView;

import com.component.Question;
import com.component.Reply;
import com.quarevex.AddQuestionFragment;
import com.quarevex.AnswersFragment;
import com.quarevex.QuestionListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Questions newest first, asking a question and replying to one. */
public class QuestionsTest extends AppTest {


    private List<String> questions() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            texts.add(((Question) list().getAdapter().getItem(i)).getQuestion());
        }
        return texts;
    }

    private List<String> answers() {
        List<String> texts = new ArrayList<>();
        for (int i = list().getHeaderViewsCount(); i < list().getAdapter().getCount(); i++) {
            texts.add(((Reply) list().getAdapter().getItem(i)).getAnswer());
        }
        return texts;
    }

    @Test
    public void questionsAndRepliesArePostedAndListedNewestFirst() throws Exception {
        openDashBoard();
        click(view(), R.id.questionAnswer);
        waitUntil(() -> shown(dashBoard) instanceof QuestionListFragment && questions().size() == 1);

        click(view(), R.id.btnAddQuestion);
        waitUntil(() -> shown(dashBoard) instanceof AddQuestionFragment);
        click(view(), R.id.btnAddQuestion);
        assertEquals("Please enter your question.", alert());
        type(view(), R.id.edtQuestion, "Can I share a folder?");
        waitUntil(() -> true);
        click(view(), R.id.btnAddQuestion);
        pressOk();
        waitUntil(() -> shown(dashBoard) instanceof QuestionListFragment && questions().size() == 2);
        assertEquals("Can I share a folder?", questions().get(0));
        assertEquals("How do I get more storage space?", questions().get(1));

        list().performItemClick(null, 1, 1);
        waitUntil(() -> shown(dashBoard) instanceof AnswersFragment);
        assertEquals(1, answers().size());
        click(view(), R.id.btnAddReply);
        assertEquals("Please write some reply..", alert());
        type(view(), R.id.edtReply, "Thank you, Ben.");
        waitUntil(() -> true);
        click(view(), R.id.btnAddReply);
        pressOk();
        waitUntil(() -> shown(dashBoard) instanceof QuestionListFragment && questions().size() == 2);
        list().performItemClick(null, 1, 1);
        waitUntil(() -> shown(dashBoard) instanceof AnswersFragment && answers().size() == 2);
        assertEquals("Thank you, Ben.", answers().get(1));
    }
}
