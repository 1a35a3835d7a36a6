package com.example.pwx.demo.bean;

/**
 * 汉字的一个读音及其释义，如 {"sound":"hǎo","meaning":"优点多的"}。
 * Entity stored in the YINYI_BEAN table; id is the row key.
 */
public class YinyiBean {
    private Long id;
    private String sound;
    private String meaning;

    public YinyiBean() {
    }

    /**
     * The argument order matches the column order that YinyiBeanDao.readEntity reads in.
     */
    public YinyiBean(Long id, String sound, String meaning) {
        this.id = id;
        this.sound = sound;
        this.meaning = meaning;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
