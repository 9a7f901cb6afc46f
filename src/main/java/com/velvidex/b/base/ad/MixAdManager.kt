/*
 * Forwards ad SDK calls to one IMixAdManager agent chosen by a type number. setAgent stores the
 * type in MStore, builds AdManagerV2 for type 20 or AdManagerV1 for any other value, and copies
 * the agent's SDK version into AdConstants. Each delegating method first calls checkAgent, which,
 * when no agent exists yet, restores the stored type, reports and logs that, and runs setAgent.
 * The agent and last type are volatile so other threads see a newly set agent.
 */
package com.velvidex.b.base.ad

import com.meltezo.base.sdk.ad.api.IMixAdManager
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.velvidex.b.base.ad.impl.AdManagerV1
import com.velvidex.b.base.ad.impl.AdManagerV2
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.log.MLog

import constants.AdConstants

import sdk.StatReporter as StatTracker

object MixAdManager : IMixAdManager {
    // --- 配置 ---
    private const val AGENT_TYPE_KEY = "AGENT_TYPE_KEY"
    private const val AGENT_TYPE_DEFAULT = 0
    const val AGENT_TYPE_V1 = 1
    const val AGENT_TYPE_V2 = 20

    @Volatile
    private var agent: IMixAdManager? = null

    @Volatile
    private var lastAgentType = -1

    fun setAgent(agentType: Int): IMixAdManager {
        // 避免重复初始化
        if (lastAgentType == agentType && agent != null) {
            MLog.d("MixAdManager agent already set to type=$agentType, skipping re-initialization")
            return this
        }

        // The type is saved before the agent is built, so checkAgent can rebuild the same kind of
        // agent later.
        MStore.putInt(AGENT_TYPE_KEY, agentType)
        lastAgentType = agentType
        agent = when (agentType) {
            AGENT_TYPE_V2 -> AdManagerV2()
            else -> AdManagerV1()
        }
        agent?.let { 
            AdConstants.sdkVersion = it.getSdkVersion()
         }
        return this
    }

    override fun initAdSdk() {
        checkAgent()
        agent?.initAdSdk()
    }

    override fun isCanExposure(): Boolean {
        checkAgent()
        return agent?.isCanExposure() == true
    }

    override fun adSdkIsValid(): Boolean {
        checkAgent()
        return agent?.adSdkIsValid() == true
    }

    override fun getSdkVersion(): String {
        checkAgent()
        // With no agent this returns the text null, because toString is called on the nullable
        // result.
        return agent?.getSdkVersion().toString()
    }

    override fun getDelegate(adType: Int): IAdDelegate? {
        checkAgent()
        return agent?.getDelegate(adType)
    }

    /**
     * 交由 AdManagerV1.Hit 处理
     */
    fun hit(adTypeA: Int, config: BaseAdRequestConfig) {
        // Goes straight to AdManagerV1.Hit whatever agent type is set.
        AdManagerV1.Hit.hit(adTypeA, config)
    }

    /**
     * 检查 agent 是否已初始化，如果未初始化则根据存储的类型进行初始化
     */
    private fun checkAgent() {
        if (agent == null) {
            synchronized(MixAdManager::class.java) {
                // With nothing stored, the default 0 is used, which setAgent turns into
                // AdManagerV1.
                val storedType = MStore.getInt(AGENT_TYPE_KEY, AGENT_TYPE_DEFAULT)
                val traceMsg = "MixAdManager agent is null, initializing with stored type=$storedType"
                StatTracker.getInstance().report("checkAgent", "adv2", traceMsg)
                MLog.d(traceMsg)
                setAgent(storedType)
            }
        }
    }

    override fun setAdActionBlackList(list: MutableList<String>?) {
        checkAgent()
        agent?.setAdActionBlackList(list)
    }

    override fun cosFailData(ex1: String?, eMsg: String?) {
        checkAgent()
        agent?.cosFailData(ex1, eMsg)
    }

    override fun retryCount(): Int {
        checkAgent()
        // Falls back to 5 retries when there is no agent.
        return agent?.retryCount() ?: 5
    }
}
