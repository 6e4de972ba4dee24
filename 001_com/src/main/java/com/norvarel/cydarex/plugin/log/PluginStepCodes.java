/*
 * Maps a logging step name to the numeric step id that PluginLogger sends as selectId.
 */
package com.norvarel.cydarex.plugin.log;

/**
 * 收集日志步骤编号
 */

public class PluginStepCodes {
    /**
     * Ids run from 0 to 10, in order from directory init through optimize, and any name not listed
     * gives -1; for example, "plugin_verify" gives 7. A null name throws NullPointerException,
     * because a switch on a String calls its hashCode.
     */
    public static int toStepId(String what) {
        int id = -1;
        switch (what) {
            case "init_dir":
                // 初始化
                id = 0;
                break;
            case "init_other":
                // 初始化插件中心其他动作
                id = 1;
                break;
            case "plugin_provide":
                id = 2;
                break;
            case "metadata":
                // 获取元数据
                id = 3;
                break;
            case "metadata_reduce":
                id = 4;
                break;
            case "plugin_download_apk":
                // 下载插件
                id = 5;
                break;
            case "plugin_download_patch":
                id = 6;
                break;
            case "plugin_verify":
                // 校验插件
                id = 7;
                break;
            case "plugin_load":
                // 加载插件
                id = 8;
                break;
            case "plugin_inject":
                id = 9;
                break;
            case "optimize":
                id = 10;
                break;
        }
        return id;
    }
}
