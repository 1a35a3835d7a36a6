package com.example.pwx.demo.bean;

/**
 * 答案来源。Entity stored in the SOURCE_BEAN table; id is the row key.
 */
public class SourceBean {
    private Long id;
    private String source;

    public SourceBean() {
    }

    /**
     * The argument order matches the column order that SourceBeanDao.readEntity reads in.
     */
    public SourceBean(Long id, String source) {
        this.id = id;
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
