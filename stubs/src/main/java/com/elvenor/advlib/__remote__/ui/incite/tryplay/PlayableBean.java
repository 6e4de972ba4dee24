// Stand-in for the ad SDK's PlayableBean (the SDK can't be had): a playable ad's settings.
package com.elvenor.advlib.__remote__.ui.incite.tryplay;

import org.json.JSONObject;

public class PlayableBean {
    public String config_content;

    public static class ConfigContent {
        public int rotation_angle;
        public String progress_bar_position;
        public String progress_bar_color;

        public void unMarshal(JSONObject json) {
            rotation_angle = json.optInt("rotation_angle");
            progress_bar_position = json.optString("progress_bar_position");
            progress_bar_color = json.optString("progress_bar_color");
        }
    }
}
