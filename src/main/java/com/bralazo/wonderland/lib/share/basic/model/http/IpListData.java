/*
 * Holds a list of EPGData plus an AttributeBean of three strings, bucket, eventId and recArea, all
 * behind plain getters and setters. BIRecEpgData uses the same two field names, recData and
 * attribute, but neither class here implements Serializable. Writing an instance with Java
 * serialization therefore throws NotSerializableException.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.util.List;

public class IpListData {
    private List<EPGData> recData;

    private AttributeBean attribute;

    public AttributeBean getAttribute() {
        return attribute;
    }

    public List<EPGData> getRecData() {
        return recData;
    }

    public void setAttribute(AttributeBean attribute) {
        this.attribute = attribute;
    }

    public void setRecData(List<EPGData> recData) {
        this.recData = recData;
    }

    public static class AttributeBean {
        private String bucket;

        private String eventId;

        private String recArea;

        public String getBucket() {
            return bucket;
        }

        public String getEventId() {
            return eventId;
        }

        public String getRecArea() {
            return recArea;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setRecArea(String recArea) {
            this.recArea = recArea;
        }
    }
}
