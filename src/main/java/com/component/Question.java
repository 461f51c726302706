package com.component;

import org.json.JSONArray;

/**
 * One question of the Q&A list with the replies the server sent for it.
 */
public class Question {

    private String questionid;
    private String question;
    private String date;
    /**
     * Empty when the server sends no replies.
     */
    private JSONArray reply = new JSONArray();

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public JSONArray getReply() {
        return reply;
    }

    public void setReply(JSONArray reply) {
        this.reply = reply;
    }
}
