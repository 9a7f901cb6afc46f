/*
 * Static checks for whether the platform codes "csj", "gdt" or "bd" appear in the current config's
 * uninstall-remind list, which `GlobalParamsBean.syncToAdConfig` replaces whenever the server
 * sends one.
 */
package com.meltezo.adv2.model.task;

import com.meltezo.adv2.config.AdConfigData;

public class InstallModeUtils {

    public static boolean isStartCsj() {
        return AdConfigData.getInstance().getConfig().uninstallRemindPlatformList.contains("csj");
    }

    public static boolean isStartGdt() {
        return AdConfigData.getInstance().getConfig().uninstallRemindPlatformList.contains("gdt");
    }

    public static boolean isStartBd() {
        return AdConfigData.getInstance().getConfig().uninstallRemindPlatformList.contains("bd");
    }
}
