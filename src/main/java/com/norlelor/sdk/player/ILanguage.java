package com.norlelor.sdk.player;

/** A language a video can play in. */
public interface ILanguage {
    String getLanguageId();

    String getLanguageName();
}
