/*
 * Base for parsers that read a response as text; subclasses implement the String form, while the
 * byte-array form here returns null.
 */
package com.velreren.net.adapter.parser;

import com.velreren.net.adapter.IResponseParser;

/**
 * String响应包装类
 */
public abstract class StringResponseParser<T> implements IResponseParser<T>  {
    abstract public T parse(String data, String encoding) throws Exception;
    @Override
    public T parse(byte[] data, String encoding) throws Exception {
        return null;
    }
}
