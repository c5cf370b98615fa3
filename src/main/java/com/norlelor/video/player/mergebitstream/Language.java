package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.ILanguage;

/** A language of a video's audio tracks; equal by id. */
public class Language implements ILanguage {
    private String mLanguageId;
    private String mLanguageName;

    public String getLanguageId() {
        return mLanguageId;
    }

    public String getLanguageName() {
        return mLanguageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Language && (mLanguageId == null ? ((Language) o).mLanguageId == null : mLanguageId.equals(((Language) o).mLanguageId));
    }

    @Override
    public int hashCode() {
        return mLanguageId == null ? 0 : mLanguageId.hashCode();
    }

    @Override
    public String toString() {
        return "Language{" + mLanguageId + ", " + mLanguageName + "}";
    }

    public static class Builder {
        private final Language mLanguage = new Language();

        public Builder languageId(String languageId) {
            mLanguage.mLanguageId = languageId;
            return this;
        }

        public Builder languageName(String languageName) {
            mLanguage.mLanguageName = languageName;
            return this;
        }

        public Language build() {
            return mLanguage;
        }
    }
}
