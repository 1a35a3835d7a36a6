/*
 * Holds a geocoding reply as a status plus a nested result.location; result and location are null
 * when the reply lacks them.
 */
package com.example.pwx.demo.bean;

/**
 * 地理编码的结果，例如 {"status":"OK","result":{"location":{"lat":22.54,"lng":113.98}}}
 */
public class PositionBean {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LocationBean location;

        public LocationBean getLocation() {
            return location;
        }
    }

    /**
     * 百度坐标（BD-09）
     */
    public static class LocationBean {
        /**
         * Primitives, so a missing coordinate reads as 0.0 rather than null.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
