package com.norlelor.video.player.feedback.net;

/** The tracker server's answer: "A00000" and the report's id on success. */
public class TrackerResponse {
    public String code;
    public Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String id;
    }
}
