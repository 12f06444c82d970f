/*
 * Reads a page of customer service chat records into an array of Record; each Record's time passes
 * through TimeDeserializer, while the other fields bind as plain strings and numbers.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zenmemex.weixin.api.util.TimeDeserializer;

import java.util.Date;

/**
 * The customer service chat records; each time arrives in seconds.
 */
public class GetCustomServiceRecordListResponse extends GenericResponse {

    /**
     * One record; worker and text have no annotation, so Jackson matches them to the keys worker
     * and text by property name.
     */
    public static class Record {

        private String worker;
        private String openId;
        private Integer operCode;
        private Date time;
        private String text;

        public String getWorker() {
            return worker;
        }

        public void setWorker(String worker) {
            this.worker = worker;
        }

        @JsonProperty("openid")
        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        @JsonProperty("opercode")
        public Integer getOperCode() {
            return operCode;
        }

        public void setOperCode(Integer operCode) {
            this.operCode = operCode;
        }

        public Date getTime() {
            return time;
        }

        /**
         * The deserializer sits on the setter only, so just reading JSON converts the time, and
         * writing a Date goes through the mapper's default handling. For example, the first record
         * in CustomServiceServiceTest reads back as Date(1500000000000L), that is 1500000000
         * seconds.
         */
        @JsonDeserialize(using = TimeDeserializer.class)
        public void setTime(Date time) {
            this.time = time;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private Record[] records;

    @JsonProperty("recordlist")
    public Record[] getRecords() {
        return records;
    }

    public void setRecords(Record[] records) {
        this.records = records;
    }
}
