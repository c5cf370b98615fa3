package org.velreren.video.v2.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the device-id SDK; the parser turns the answer's body into the model.
 */
public class Request<T> {
    public enum METHOD {
        GET, POST, PUT
    }

    /** Turns a body into the model. */
    public interface Parser<T> {
        T parse(String data) throws Exception;
    }

    public final String url;
    public final METHOD method;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final String body;
    public final String charset = "UTF-8";
    public final Parser<T> parser;

    public Request(String url, METHOD method, String body, Parser<T> parser) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.parser = parser;
    }
}
