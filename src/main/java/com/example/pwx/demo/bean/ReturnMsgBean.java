/*
 * Status-only reply; ret is a primitive int, so a reply without ret reads as 0.
 */
package com.example.pwx.demo.bean;

/**
 * 反馈、坐标上传等接口的返回，ret 为 0 表示成功。
 */
public class ReturnMsgBean {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
