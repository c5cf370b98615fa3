package org.velreren.context.mode;

/**
 * The app's current mode.
 */
public class AppMode {

    public static boolean isAlternate() {
        return ModeContext.isAlternate();
    }
}
