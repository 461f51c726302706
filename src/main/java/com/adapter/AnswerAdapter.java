/*
 * Binds each Reply in the list given to the constructor to one list_item_answer row, filling its
 * name, answer and date views, and reuses convertView when the list offers one so that only rows
 * not yet on screen are inflated.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.component.Reply;
import com.welvavio.R;

import java.util.ArrayList;

/**
 * Rows of a question's replies: who answered, the answer and its date.
 */
public class AnswerAdapter extends ArrayAdapter<Reply> {

    public AnswerAdapter(Context context, ArrayList<Reply> replies) {
        super(context, R.layout.list_item_answer, replies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has this layout, so it is only refilled; inflating against parent
        // without attaching lets the list add the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_answer, parent, false);
        }
        Reply reply = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(reply.getName());
        ((TextView) convertView.findViewById(R.id.tvAnswer)).setText(reply.getAnswer());
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(reply.getDate());
        return convertView;
    }
}
