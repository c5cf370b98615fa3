package com.bralazo.wonderland.lib.share.xiaoqi;

/**
 * 小奇场景名称，数组下标即场景值，用于日志
 */
public class ScenarioNames {
    private static final String[] NAMES = {
            "first_launch",
            "idle",
            "active",
            "exit",
            "unlock"
    };

    public static String getName(int scenario) {
        return scenario >= 0 && scenario < NAMES.length ? NAMES[scenario] : String.valueOf(scenario);
    }
}
