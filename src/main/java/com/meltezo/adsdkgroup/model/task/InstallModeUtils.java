/*
 * Tells whether uninstall reminders are on for a platform. Each method checks whether the current
 * config's uninstallRemindPlatformList contains its exact key: "gdt", "csj" or "bd".
 */
package com.meltezo.adsdkgroup.model.task;

import com.meltezo.adsdkgroup.config.AdConfigData;

public class InstallModeUtils {

    public static boolean isStartGdt(){
        return AdConfigData.getInstance().getConfig().uninstallRemindPlatformList.contains("gdt") ;
    }

    public static boolean isStartCsj(){
        return AdConfigData.getInstance().getConfig().uninstallRemindPlatformList.contains("csj") ;
    }

    public static boolean isStartBd(){
        return AdConfigData.getInstance().getConfig().uninstallRemindPlatformList.contains("bd") ;
    }
}
