package com.norlelor.annotation.module.v2;

public enum MethodType {
    GET, SEND
}
