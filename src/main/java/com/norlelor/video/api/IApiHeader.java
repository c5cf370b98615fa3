package com.norlelor.video.api;

import java.util.List;

public interface IApiHeader {
    List<String> getHeader();
}
