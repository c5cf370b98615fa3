/*
 * Plain data for one Xiaoqi scene: which scenario shows it, its animation, dialogue text, label
 * and spoken text, and how its audio URL is built.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import java.net.URLEncoder;

public class XiaoqiScene {

    public String extra;

    public int scenario;

    public String audio;

    public String animation;

    /**
     * The animation tried when the one named by animation can't be loaded.
     */
    public String name;

    public CharSequence dialogue;

    public String label;

    public boolean interactive;

    public boolean local;

    /**
     * This six-argument form marks the audio as not local.
     */
    public XiaoqiScene(int scenario, String animation, CharSequence dialogue,
                       String label, String audio, boolean interactive) {
        this(scenario, animation, dialogue, label, audio, interactive, false);
    }

    public XiaoqiScene(int scenario, String animation, CharSequence dialogue,
                       String label, String audio, boolean interactive, boolean local) {
        this.scenario = scenario;
        this.animation = animation;
        this.dialogue = dialogue;
        this.label = label;
        this.audio = audio;
        this.interactive = interactive;
        this.local = local;
    }

    public String getAudioUrl() {
        if (audio == null) {
            return null;
        }
        if (local) {
            String url = "local://" + audio;

            return url;
        } else {
            String url = com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url("http://api.tts-service.example/api/ai/xiaoqi/tts?text=" + URLEncoder.encode(audio));

            return url;
        }
    }

    /**
     * Prints the scenario by name through ScenarioNames and leaves out label, local, extra and
     * name.
     */
    @Override
    public String toString() {
        return "XiaoqiScene{"
                + "scenario='" + ScenarioNames.getName(scenario) + '\''
                + ", audio='" + audio + '\''
                + ", animation='" + animation + '\''
                + ", dialogue='" + dialogue + '\''
                + ", interactive=" + interactive
                + '}';
    }

}
