package com.norlelor.video.module.extend.exception;

/**
 * No process has registered the module that a call asks for.
 */
public class ModuleNotFoundException extends RuntimeException {

    public ModuleNotFoundException(String message) {
        super(message);
    }
}
