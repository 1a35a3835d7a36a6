/*
 * Carries one parsed answer from the server. Gson writes the private fields directly, so most
 * fields have only getters, while the five ANSWER_BEAN columns also have setters that
 * AnswerBeanDao uses to fill a bean. The nested Chinese, Taskvalue and Weather classes hold the
 * type-specific payloads and are reached only through their getters on an AnswerBean. Any field
 * the answer's JSON omits keeps its default: null for objects and lists, and 0 for show_flag.
 * Callers must therefore check the answer's kind before reading the fields that kind fills.
 */
package com.example.pwx.demo.bean;

import java.util.List;

/**
 * One entry of the server's answer list. Gson fills it by field name, so each field is named like
 * its getter without "get": entityBean, show_flag, playList_url, releasedate, chinese, taskvalue,
 * weather … Which fields are set depends on the answer's answertype and srcid: text answers carry
 * text (and question/show_flag for srcid 4000), entities carry entityBean with songs' albumList,
 * artistList, releasedate, duration and playList_url, chinese the 字/词/poetry data, taskvalue a
 * device task and weather one day's forecast.
 * Entity stored in the ANSWER_BEAN table (id, entityBean, value, text, link); the whole bean, nested
 * parts included, is kept with its BaseResponse through BaseResponse.AnswerBeanConverter.
 */
public class AnswerBean {
    /**
     * Null until the bean is inserted; AnswerBeanDao.updateKeyAfterInsert then writes the row id
     * here, and hasKey treats null as not yet stored.
     */
    private Long id;
    /**
     * Kept as a plain string, so it maps straight to the ENTITY_BEAN text column.
     */
    private String entityBean;
    private String value;
    private String text;
    private String link;
    private String question;
    private String title;
    private String desc;
    private String img;
    private String author;
    private String duration;
    private String releasedate;
    /**
     * Primitive int, so an answer without show_flag reads as 0 rather than null.
     */
    private int show_flag;
    /**
     * The three lists are null, not empty, when the answer has no such array; check before
     * iterating.
     */
    private List<String> albumList;
    private List<String> artistList;
    private List<String> playList_url;
    /**
     * Each nested object is null unless the answer's JSON includes it.
     */
    private Chinese chinese;
    private Taskvalue taskvalue;
    private Weather weather;

    /**
     * Leaves every field at its default until Gson or the setters fill it.
     */
    public AnswerBean() {
    }

    /**
     * The argument order matches the column order that AnswerBeanDao.readEntity reads in.
     */
    public AnswerBean(Long id, String entityBean, String value, String text, String link) {
        // Sets only the five stored columns; question, the lists and the nested objects stay null
        // on beans built this way.
        this.id = id;
        this.entityBean = entityBean;
        this.value = value;
        this.text = text;
        this.link = link;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityBean() {
        return entityBean;
    }

    public void setEntityBean(String entityBean) {
        this.entityBean = entityBean;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getQuestion() {
        return question;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getAuthor() {
        return author;
    }

    public String getDuration() {
        return duration;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public int getShow_flag() {
        return show_flag;
    }

    public List<String> getAlbumList() {
        return albumList;
    }

    public List<String> getArtistList() {
        return artistList;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show up in this bean.
     */
    public List<String> getPlayList_url() {
        return playList_url;
    }

    public Chinese getChinese() {
        return chinese;
    }

    public Taskvalue getTaskvalue() {
        return taskvalue;
    }

    public Weather getWeather() {
        return weather;
    }

    /**
     * 汉语数据。type 为 "字"、"笔顺"、"词" 或 "poetry"：字有 yinyi（读音和释义）、num（笔画数）、stroke（笔顺）和 img；
     * 词有 yinyi；poetry 有 title 和 author。
     */
    public static class Chinese {
        private String type;
        private String title;
        private String author;
        /**
         * Stroke count kept as text, e.g. "6", so it must be parsed before any arithmetic.
         */
        private String num;
        private String stroke;
        private String img;
        /**
         * Each entry pairs one reading with its meaning; a character with two readings gives two
         * entries.
         */
        private List<YinyiBean> yinyi;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getNum() {
            return num;
        }

        public String getStroke() {
            return stroke;
        }

        public String getImg() {
            return img;
        }

        public List<YinyiBean> getYinyi() {
            return yinyi;
        }
    }

    /**
     * 设备任务。task_type 选择动作，其余字段是它的参数；flag 为 "5" 表示任务已执行过。
     */
    public static class Taskvalue {
        private String task_type;
        /**
         * A string, so the executed state is the text "5"; compare with equals.
         */
        private String flag;
        private String wechat_msg;
        private String wechat_to;
        /**
         * Hour and minute arrive as strings and are not range-checked here.
         */
        private String hour;
        private String minute;
        private String depCity;
        private String arrCity;
        /**
         * goDate and the hotel check-in and check-out dates stay as the server's strings; no
         * format is enforced here.
         */
        private String goDate;
        private String hotel_city;
        private String hotel_stars;
        private String check_in_date;
        private String check_out_date;
        private String destination;
        private String travel_type;
        private String departure_city;
        private String service_id;
        private String service_area;
        private String sort_type;
        private String service_city;
        private String app_id;

        public String getTask_type() {
            return task_type;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * The only setter in Taskvalue: flag is the one field that can change after parsing, for
         * example to "5" once the task has run.
         */
        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getWechat_msg() {
            return wechat_msg;
        }

        public String getWechat_to() {
            return wechat_to;
        }

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }

        public String getDepCity() {
            return depCity;
        }

        public String getArrCity() {
            return arrCity;
        }

        public String getGoDate() {
            return goDate;
        }

        public String getHotel_city() {
            return hotel_city;
        }

        public String getHotel_stars() {
            return hotel_stars;
        }

        public String getCheck_in_date() {
            return check_in_date;
        }

        public String getCheck_out_date() {
            return check_out_date;
        }

        public String getDestination() {
            return destination;
        }

        public String getTravel_type() {
            return travel_type;
        }

        public String getDeparture_city() {
            return departure_city;
        }

        public String getService_id() {
            return service_id;
        }

        public String getService_area() {
            return service_area;
        }

        public String getSort_type() {
            return sort_type;
        }

        public String getService_city() {
            return service_city;
        }

        public String getApp_id() {
            return app_id;
        }
    }

    /**
     * 一天的天气：ymd 日期、week 星期、type 天气状况，high/low 如 "高温30℃"、"低温20℃"（显示时去掉前两个字）。
     */
    public static class Weather {
        /**
         * ymd and week are kept as given; nothing here parses or validates the date.
         */
        private String ymd;
        private String week;
        private String type;
        private String high;
        private String low;

        public String getYmd() {
            return ymd;
        }

        public String getWeek() {
            return week;
        }

        public String getType() {
            return type;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }
    }
}
