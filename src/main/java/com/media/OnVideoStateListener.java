package com.media;

/**
 * Told of a movie player's video size, errors and end.
 */
public interface OnVideoStateListener {

    void onSizeChanged(MoviePlayer player, int width, int height);

    void onError(MoviePlayer player);

    void onCompletion(MoviePlayer player);
}
