/*
 * Eagerly created singleton that exposes only the transferred score of its ScoreModel; loading the
 * class builds that model, so the app context must already be available.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.score;

public class ScoreDataManager {
    private static ScoreDataManager instance = new ScoreDataManager();
    ScoreModel model = new ScoreModel();

    public static ScoreDataManager getInstance() {
        return instance;
    }

    private ScoreDataManager() {

    }

    public long getScoreTransfer() {
        return model.getScoreTransfer();
    }

    public void setScoreTransfer(long score) {
        model.setScoreTransfer(score);
    }
}
