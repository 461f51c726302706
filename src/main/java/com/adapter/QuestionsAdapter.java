/*
 * Binds each Question in the given list to a list_item_question row showing its text and date,
 * reusing convertView when the list offers one; the replies each Question holds are not shown in
 * these rows.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.component.Question;
import com.welvavio.R;

import java.util.ArrayList;

/**
 * Rows of the question list: the question and its date.
 */
public class QuestionsAdapter extends ArrayAdapter<Question> {

    public QuestionsAdapter(Context context, ArrayList<Question> questions) {
        super(context, R.layout.list_item_question, questions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_question, parent, false);
        }
        // getItem reads the list passed to the constructor, so changes to that list appear after
        // notifyDataSetChanged.
        Question question = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvQuestion)).setText(question.getQuestion());
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(question.getDate());
        return convertView;
    }
}
