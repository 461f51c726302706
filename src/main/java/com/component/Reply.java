/*
 * A plain holder for one reply's fields, all strings. AnswerAdapter reads the name, answer and
 * date to fill a row, and each value stays null until its setter is called.
 */
package com.component;

/**
 * One reply to a question.
 */
public class Reply {

    private String replyId;
    private String userId;
    private String name;
    private String answer;
    private String date;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
