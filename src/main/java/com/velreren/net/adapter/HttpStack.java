/*
 * Transport contract: runs a request synchronously and returns its response, or queues it.
 */
package com.velreren.net.adapter;

public interface HttpStack {

    <T> Response2<T> execute3(HttpRequest<T> request);


    <T> void enqueue(HttpRequest<T> request);
}
