package org.velreren.context.utils;

/**
 * Holds the application's getter of the common parameters that the library's URLs carry.
 */
public class UrlAppendCommonParamTool {
    private static ICommonParamGetter sCommonParamGetter;

    /** Implemented by the application. */
    public interface ICommonParamGetter {
    }

    public static void setCommonParamGetter(ICommonParamGetter commonParamGetter) {
        sCommonParamGetter = commonParamGetter;
    }
}
