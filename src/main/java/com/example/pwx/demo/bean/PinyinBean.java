/*
 * Holds one pinyin recognition reply as Gson parses it; the lists are null, not empty, when the
 * reply omits them.
 */
package com.example.pwx.demo.bean;

import java.util.List;

/**
 * 输入法服务(/input/v2/recognize)返回的拼音识别结果。
 * ret 为 0 表示成功；hanzi 为候选词，indices 与 hanzi 一一对应，表示该候选词用掉的拼音字母(九键时为数字)个数；
 * pinyin 为输入对应的拼音，音节间以 ' 或 , 分隔；choices 为九键左侧可选的拼音。
 */
public class PinyinBean {
    private int ret;
    private List<String> hanzi;
    /**
     * Example: input "nihao" with hanzi ["你好","你"] and indices [5,2] means 你好 uses all five
     * letters and 你 the first two.
     */
    private List<Integer> indices;
    private String pinyin;
    private List<String> choices;

    public int getRet() {
        return ret;
    }

    public List<String> getHanzi() {
        return hanzi;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public String getPinyin() {
        return pinyin;
    }

    public List<String> getChoices() {
        return choices;
    }
}
