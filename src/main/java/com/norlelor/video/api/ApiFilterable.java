package com.norlelor.video.api;

public interface ApiFilterable {
    void setFilter(IApiFilter filter);
}
