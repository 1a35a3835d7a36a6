/*
 * Holds suggested questions in the server's order; question is null when the reply omits it.
 */
package com.example.pwx.demo.bean;

import java.util.List;

/**
 * 搜索联想结果，ret 为 0 时 question 有效
 */
public class SuggetionBean {
    private int ret;
    private List<String> question;

    public int getRet() {
        return ret;
    }

    public List<String> getQuestion() {
        return question;
    }
}
