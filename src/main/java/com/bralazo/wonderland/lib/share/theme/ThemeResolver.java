/*
 * Contract for turning a theme name and an entry name into an int value.
 */
package com.bralazo.wonderland.lib.share.theme;

public interface ThemeResolver {
    int resolve(String theme, String name);
}
