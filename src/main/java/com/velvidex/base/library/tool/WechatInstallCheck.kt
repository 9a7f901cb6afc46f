/*
 * Decides whether the package in WECHAT_PACKAGE is installed by running a chain of probes and
 * stopping at the first one that answers yes. The order runs from plain PackageManager queries to
 * a shell listing. Two probes resolve an explicit activity, one looks up package info, and one
 * runs "pm list package". check logs which numbered step answered and records a stat hit with that
 * number, or "false 5" when every probe fails. The package-info and shell probes catch their own
 * exceptions, log and report them, and treat them as not installed.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.Intent
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import java.io.BufferedReader
import java.io.InputStreamReader

object WechatInstallCheck {

    /**
     * Package name handed to every probe. The activity probes pair it with two fixed activity
     * class names.
     */
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    private fun checkWechatInstall(c: Context): Boolean {
        return when {
            isInstalledByIntent(c, WECHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI") -> {
                true
            }
            isInstalledByIntent(c, WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI") -> {
                true
            }
            isInstallByPackageInfo(c, WECHAT_PACKAGE) -> {
                true
            }
            // The package-list scan counts only while AppCache.Lock.isLock is false; otherwise
            // the check falls through to the shell listing.
            isInstallByPackages(c, WECHAT_PACKAGE) && !AppCache.Lock.isLock -> {
                true
            }
            isInstallByCommand(WECHAT_PACKAGE) -> {
                true
            }
            else -> false
        }
    }

    /**
     * Spawns "pm list package" and reads its output line by line, stopping at the first line that
     * contains the name. A line such as "package:<name>" matches. So does any longer package name
     * that embeds it. Any exception leaves the result false and is reported with an
     * "isInstallByCommand Exception" prefix.
     */
    private fun isInstallByCommand(packageName: String): Boolean {
        var isInstalled = false
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("pm list package")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val s = bufferedReader.readLine() ?: break
                if (s.contains(packageName)) {
                    isInstalled = true
                    break
                }
            }
        } catch (e: Exception) {
            MLog.e("isInstallByCommand: $e")
            MStatNew.hitWechatInstall("isInstallByCommand Exception：$e")
        } finally {
            // Runs on success, on the early break and after an exception, so the child process is
            // torn down even when its output was only partly read.
            process?.destroy()
        }

        return isInstalled
    }

    /**
     * Gives true only when the lookup succeeds and the returned package name equals the requested
     * one. A failed lookup is logged and reported with an "isInstallByPackageInfo Exception"
     * prefix.
     */
    private fun isInstallByPackageInfo(c: Context, packageName: String): Boolean {
        var isInstalled = false
        val packageManager = c.packageManager
        try {
            //未安装时会抛出异常
            val info = packageManager.getPackageInfo(packageName, 0)
            if (info.packageName == packageName) {
                isInstalled = true
            }
        } catch (e: Exception) {
            MLog.e("isInstallByPackageInfo: $e")
            MStatNew.hitWechatInstall("isInstallByPackageInfo Exception：$e")
        }
        return isInstalled
    }

    /**
     * Uses a substring test, so a package whose name merely contains the target also counts.
     * Nothing here catches exceptions from getInstalledPackages.
     */
    private fun isInstallByPackages(c: Context, packageName: String): Boolean {
        var isInstalled = false
        val packageManager = c.packageManager
        //遍历手机上的所有包获取包的信息
        val pinfo = packageManager.getInstalledPackages(0)
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            //返回是否有安装微信
            if (pn.contains(packageName)) {
                isInstalled = true
                break
            }
        }
        return isInstalled
    }

    /**
     * Builds an explicit intent for one component, so a non-empty result means that exact activity
     * exists and resolves for this caller.
     */
    private fun isInstalledByIntent(c: Context, packageName: String, activityName: String): Boolean {
        val intent = Intent()
        intent.setClassName(packageName, activityName)
        val resInfos = c.packageManager.queryIntentActivities(intent, 0)
        return resInfos.isNotEmpty()
    }

    /**
     * Probes run in a fixed order and later ones are skipped once one succeeds. For example, if
     * the launcher activity does not resolve but the share activity does, the result is logged as
     * "WechatInstallCheck 2" and reported as "true 2". The shell probe runs only after all three
     * PackageManager probes fail.
     */
    fun check(c: Context): Boolean {
        return when {
            isInstalledByIntent(c, WECHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI") -> {
                MLog.d("WechatInstallCheck 1")
                MStatNew.hitWechatInstall("true 1")
                true
            }
            isInstalledByIntent(c, WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI") -> {
                MLog.d("WechatInstallCheck 2")
                MStatNew.hitWechatInstall("true 2")
                true
            }
            isInstallByPackageInfo(c, WECHAT_PACKAGE) -> {
                MLog.d("WechatInstallCheck 3")
                MStatNew.hitWechatInstall("true 3")
                true
            }
            isInstallByCommand(WECHAT_PACKAGE) -> {
                MLog.d("WechatInstallCheck 4")
                MStatNew.hitWechatInstall("true 4")
                true
            }
            else -> {
                MLog.e("WechatInstallCheck 5")
                MStatNew.hitWechatInstall("false 5")
                false
            }
        }
    }
}
