/*
 * Holds one guide example's title, null until setTitle or parsing fills it.
 */
package com.example.pwx.demo.bean;

/**
 * 引导页的一条示例
 */
public class GuideItemBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
