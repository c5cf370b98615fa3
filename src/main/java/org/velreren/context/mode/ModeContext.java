package org.velreren.context.mode;

/**
 * The app's mode, as the application's provider tells it; without one the app is in its normal mode.
 */
public class ModeContext {
    private static IModeProvider sModeProvider;

    public interface IModeProvider {
        /** Whether the app runs in its alternate mode. */
        boolean isAlternate();
    }

    public static void setModeProvider(IModeProvider modeProvider) {
        sModeProvider = modeProvider;
    }

    static boolean isAlternate() {
        IModeProvider provider = sModeProvider;
        return provider != null && provider.isAlternate();
    }
}
