/*
 * Singleton ThemeResolver that forwards resolve calls to a delegate and returns -2 while no
 * delegate is set.
 */
package com.bralazo.wonderland.lib.share.theme;

public class ThemeColorResolver implements ThemeResolver{

    private ThemeResolver delegate;

    public static ThemeColorResolver getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is built when getInstance first loads this holder.
     */
    private static class SingletonHolder {
        static final ThemeColorResolver instance = new ThemeColorResolver();
    }

    @Override
    public int resolve(String theme, String name) {
        if (delegate == null) {
            return -2;
        }
        return delegate.resolve(theme, name);
    }
}
