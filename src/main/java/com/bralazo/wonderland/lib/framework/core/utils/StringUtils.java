package com.bralazo.wonderland.lib.framework.core.utils;

/**
 * The string helpers of StringUtils2 under the name its callers import.
 */
public class StringUtils extends StringUtils2 {
}
