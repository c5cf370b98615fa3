/*
 * Request body that pairs content of any type with its content type and a BodyType tag naming the
 * kind of content. The three-argument constructor delegates with "UTF-8" as the charset.
 */
package com.velreren.net.adapter;

public class PostBody<T> {
    /**
     * 类型可以是String FormBody 等
     */
    T content;

    String contentType;

    BodyType bodyType;

    public PostBody(T postBody, String contentType, BodyType bodyType) {
        this(postBody, contentType, "UTF-8", bodyType);
    }

    public T getContent() {
        return content;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public String getContentType() {
        return contentType;
    }

    public PostBody(T postBody, String contentType, String charset, BodyType bodyType) {
        this.content = postBody;
        this.contentType = contentType;
        this.bodyType = bodyType;
    }

    public enum BodyType {
        STRING_BODY, JSON_BODY, BYTE_ARRAY_BODY, FORM_BODY,POST_FILE_BODY
    }
}
