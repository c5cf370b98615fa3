/*
 * Immutable settings for a scenario: type, layout resource (level), priority, skippable flag and
 * frame list. BaseScenario inflates getLevel as a layout, checks getPriority to decide whether
 * audio completion notifies the host, and answers isSkippable from the flag.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioNames;

public class ScenarioConfig {
    public ScenarioConfig(int type, int level, boolean loop, int priority) {
        // Defaults to background true and skippable false, with no frames, so the varargs array is
        // empty rather than null.
        this(type, level, loop, priority, true, false);
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public int[] getFrames() {
        return frames;
    }

    private final int type;
    private final int level;
    private final int priority;
    private final boolean skippable;
    private final int[] frames;

    public ScenarioConfig(int type,
                          int level,
                          boolean loop,
                          int priority,
                          boolean background,
                          boolean skippable,
                          int... frames) {
        this.type = type; ScenarioNames.getName(type);
        this.level = level;
        this.priority = priority;
        this.skippable = skippable;
        // The varargs array is stored as given and returned by getFrames as the same array, not
        // copied.
        this.frames = frames;
    }
}
