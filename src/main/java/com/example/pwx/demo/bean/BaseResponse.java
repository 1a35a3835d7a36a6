/*
 * Holds one response record as a persistence entity: string fields, two int fields, and two lists.
 * It also supplies two converters that turn each list into a single text column and back.
 * BaseResponseDao reads and writes every field through the getters, setters and the
 * eleven-argument constructor, and calls the converters for the two list fields. The write side of
 * each converter joins element JSON with commas, and the read side wraps that text in brackets
 * before Gson parses it, so the two sides only round-trip together.
 */
package com.example.pwx.demo.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BaseResponse {
    /**
     * Null until the row is inserted; the DAO's updateKeyAfterInsert then writes the generated row
     * id here, and the DAO's hasKey treats null as not yet stored.
     */
    private Long id;
    private String srcid;
    /**
     * ret and type are primitives, so an entity always has a value for them (0 after the
     * no-argument constructor), matching their NOT NULL columns.
     */
    private int ret;
    private String source;
    private String answertype;
    private String query;
    private String avoice;
    private List<AnswerBean> answer;
    private List<RelatedSong> relatedSongList;

    private String Content;
    private int type;

    public List<RelatedSong> getRelatedSongList() {
        return this.relatedSongList;
    }

    public void setRelatedSongList(List<RelatedSong> relatedSongList) {
        this.relatedSongList = relatedSongList;
    }

    public BaseResponse() {
    }

    /**
     * The parameter order matches columns 0 to 10, which BaseResponseDao.readEntity passes by
     * position. Reordering parameters here must be mirrored there, and swapping two neighbouring
     * String parameters would still compile.
     */
    public BaseResponse(Long id, String srcid, int ret, String source, String answertype, String query,
                        String avoice, List<AnswerBean> answer, List<RelatedSong> relatedSongList, String Content, int type) {
        this.id = id;
        this.srcid = srcid;
        this.ret = ret;
        this.source = source;
        this.answertype = answertype;
        this.query = query;
        this.avoice = avoice;
        this.answer = answer;
        this.relatedSongList = relatedSongList;
        this.Content = Content;
        this.type = type;
    }

    public String getAvoice() {
        return avoice;
    }

    public void setAvoice(String avoice) {
        this.avoice = avoice;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrcid() {
        return srcid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAnswertype() {
        return answertype;
    }

    public void setAnswertype(String answertype) {
        this.answertype = answertype;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    /**
     * Stores the list as its elements' JSON separated by commas, with no surrounding brackets.
     * convertToEntityProperty adds the brackets back before parsing, so both methods must change
     * together.
     */
    public static class AnswerBeanConverter implements PropertyConverter<List<AnswerBean>, String> {
        @Override
        public List<AnswerBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Type listType = new TypeToken<ArrayList<AnswerBean>>() {
                }.getType();
                // Gson builds an ArrayList from the bracketed text. An empty list is stored as an
                // empty string, which becomes "[]" here and so reads back as an empty list,
                // keeping it distinct from null.
                ArrayList<AnswerBean> itemList = new Gson().fromJson("[" + databaseValue + "]", listType);
                return itemList;
            }
        }

        @Override
        public String convertToDatabaseValue(List<AnswerBean> arrays) {
            if (arrays == null) {
                return null;
            } else {
                // Example: two elements are written as {...},{...}, with commas only between them.
                StringBuilder sb = new StringBuilder();
                for (AnswerBean array : arrays) {
                    // Each element's JSON is one complete value, so joining with commas and later
                    // wrapping in brackets gives a valid JSON array, even when an element's own
                    // JSON contains commas.
                    String str = new Gson().toJson(array);
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(str);
                }
                return sb.toString();
            }
        }
    }

    /**
     * Uses the same comma-joined storage as AnswerBeanConverter, applied to RelatedSong elements;
     * there is no shared helper, so a change to the format must be made in both converters.
     */
    public static class RelatedSongConverter implements PropertyConverter<List<RelatedSong>, String> {
        @Override
        public List<RelatedSong> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Type listType = new TypeToken<ArrayList<RelatedSong>>() {
                }.getType();
                // Example: the stored text {a},{b} becomes [{a},{b}] here and parses to a
                // two-element list.
                ArrayList<RelatedSong> itemList = new Gson().fromJson("[" + databaseValue + "]", listType);
                return itemList;
            }
        }

        @Override
        public String convertToDatabaseValue(List<RelatedSong> arrays) {
            if (arrays == null) {
                return null;
            } else {
                StringBuilder sb = new StringBuilder();
                for (RelatedSong array : arrays) {
                    String str = new Gson().toJson(array);
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(str);
                }
                return sb.toString();
            }
        }
    }
}
