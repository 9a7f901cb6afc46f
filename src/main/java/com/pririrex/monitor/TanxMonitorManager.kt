/*
 * Sends ad monitoring URL requests for click, expose and interact events, deduplicating, retrying
 * and persisting them. Each commit method tags the model's type, and commitEvent splits it into
 * one single-URL model per URL and runs asyncSend on asyncTaskExecutor. asyncSend validates,
 * filters duplicates, requests, then records success and starts the next retry, or queues the
 * failure. retryQueue, requestingMap, successMap and successUrlHashSet are shared by all these
 * tasks; two files persist the queue and the exposure hash set. init must run before any commit,
 * since config is lateinit.
 */
package com.pririrex.monitor

import com.pririrex.monitor.model.TanxMonitorConfig
import com.pririrex.monitor.model.TanxMonitorModel
import com.pririrex.monitor.model.TanxMonitorSingleUrlModel
import com.pririrex.monitor.model.TanxMonitorType
import com.pririrex.monitor.thread.Concurrent
import com.pririrex.monitor.thread.ContainerType
import com.pririrex.monitor.thread.KMPTaskExecutor
import com.pririrex.monitor.utils.AppLifecycleManager
import com.pririrex.monitor.utils.LogUtil
import com.pririrex.monitor.utils.TanxFileUtil
import com.pririrex.monitor.utils.TanxJsonUtil
import com.pririrex.monitor.utils.TanxPlatformUtil
import com.pririrex.monitor.utils.TanxUrlUtil
import com.pririrex.monitor.utils.TanxUtUtil
import kotlin.collections.ArrayDeque

/**
 * Tanx 广告监测/事件上报
 * init 后， 监测链接后直接使用 commitXXXEvent() 上报
 */
object TanxMonitorManager {

    private const val TAG = "TanxMonitorManager"

    private var isInit = false
    /**
     * Assigned once in init; every path that reads it (retry, offline, sync) throws
     * UninitializedPropertyAccessException if reached before init.
     */
    lateinit var config: TanxMonitorConfig
        private set

    // 限制最大上传缓存的成功的 曝光监测 url 数量
    private const val MAX_SUCCESS_URL_HASH_SIZE = 100

    /**
     * Queue size at the last growth-triggered write: with 0 here, the fifth queued entry gives 5 -
     * 0 >= 5, so the file is written and this becomes 5.
     */
    private var lastRetryCount = 0 // 上次重试任务长度，初始化为0，每隔 5 个上传写文件

    // 重试机制的缓存队列
    private val retryQueue: ArrayDeque<TanxMonitorSingleUrlModel> = ArrayDeque()

    // 请求成功的url的hash set
    private val successUrlHashSet = mutableSetOf<String>()

    // 请求成功的url的缓存map
    private val successMap = mutableMapOf<String, TanxMonitorSingleUrlModel>()

    // 正在请求中的url的map
    private val requestingMap = mutableMapOf<String, TanxMonitorSingleUrlModel>()

    // 当前正在进行重试任务的单个 url
    private var currentRetryModel: TanxMonitorSingleUrlModel? = null

    // 异步协程任务
    private val asyncTaskExecutor: KMPTaskExecutor = Concurrent().initTaskExecutor()

    // 主线程协程任务
    private val mainTaskExecutor: KMPTaskExecutor = Concurrent().initTaskExecutor()

    /**
     * 初始化
     */
    fun init(config: TanxMonitorConfig) {
        // A second call is ignored, so the first config stays in effect.
        if (isInit) return
        // 异步线程，用于 网络请求，记录缓存，文件存储任务
        asyncTaskExecutor.createContainer(
            "AdMonitorManager", ContainerType.KSerial, 2
        )
        mainTaskExecutor.createContainer(
            "AdMonitorManagerMain", ContainerType.KMain, 1
        )

        this.config = config
        // Must follow the config assignment, because readFromFile reads config.enableOffline.
        readFromFile()
        AppLifecycleManager.addListener(InitLifecycleListener())
        isInit = true
    }

    /**
     * 异步执行 上报
     */
    private fun commitEvent(model: TanxMonitorModel) {
        try {
            // The catch covers exceptions raised by this scheduling call and reports them with
            // their stack trace through exposeInvokeError.
            asyncTaskExecutor.startAsyncTask {
                val urls = model.urls
                if (urls.isEmpty()) {
                    TanxUtUtil.exposeInvokeError(model, "urls is empty")
                    return@startAsyncTask
                }
                TanxUtUtil.exposeInvokeSuccess(model)
                // Each URL gets its own model carrying the parent's settings and callback, so it
                // is deduplicated, retried and persisted on its own.
                for (url in urls){
                    val singleUrlModel = TanxMonitorSingleUrlModel(url).apply {
                        nameSpace = model.nameSpace
                        pid = model.pid
                        macroArgs = model.macroArgs
                        utArgs = model.utArgs
                        duplicateFilterEnable = model.duplicateFilterEnable
                        monitorType = model.monitorType
                        utMonitorType = model.utMonitorType
                        callback = model.callback
                        parent = model
                    }
                    asyncSend(singleUrlModel)
                }
            }
        } catch (e: Exception) {
            TanxUtUtil.exposeInvokeError(model, e.stackTraceToString())
        }
    }

    private fun asyncSend(model: TanxMonitorSingleUrlModel) {
        val urlHash = TanxPlatformUtil.md5(model.originUrl)

        if (model.originUrl.isEmpty() || urlHash.isEmpty()) {
            // 空串或者 hash 错误
            TanxUtUtil.exposeInvalidUrl(model, "url_is_empty_or_hash_error")
            LogUtil.d(TAG, "asyncSend",
                "url is empty or hash error, url: ${model.originUrl}, hash: $urlHash")
            return
        }

        // Stored on the model so queued and file-loaded retries can be matched by hash in
        // isQueueContains.
        model.urlHash = urlHash

        //检查url域名是否合规
        val uriHost = TanxUrlUtil.getUriHost(model.originUrl)
        if (uriHost.isEmpty()) {
            TanxUtUtil.exposeInvalidUrl(model, "domain_not_right")
            LogUtil.d(TAG, "asyncSend", "domain not right, url: ${model.originUrl}")
            return
        }

        // 过滤重复请求
        if (isDuplicate(urlHash, model)) {
            TanxUtUtil.exposeRequestDuplicated(model)
            LogUtil.d(
                TAG, "asyncSend", "url duplicated, url: ${model.urlHash}"
            )
            return
        }
        // Marks the hash as in flight for isDuplicate and doRetryTask; it is removed right after
        // the request returns, whatever the response code.
        requestingMap[urlHash] = model

        // 替换 url 中的宏
        val handledUrl = TanxUrlUtil.replaceMacros(model.originUrl, model.macroArgs)

        model.handledUrl = handledUrl

        TanxUtUtil.exposeStartRequest(model, uriHost, urlHash)
        // The response is returned directly, so this task waits for the request to finish.
        val tanxResponse = TanxPlatformUtil.httpRequest(handledUrl)

        requestingMap.remove(urlHash)

        // Only code 200 counts as success; any other code, including other 2xx codes, goes to the
        // retry path.
        if (tanxResponse.code == 200) {
            // Caps successMap at 100: mutableMapOf keeps insertion order, so with 100 entries a
            // new hash evicts the oldest key before it is put, leaving 100. A hash already present
            // is overwritten with no eviction.
            if (!successMap.containsKey(urlHash) && successMap.size >= MAX_SUCCESS_URL_HASH_SIZE) {
                successMap.keys.firstOrNull()?.let { successMap.remove(it) }
            }
            successMap[urlHash] = model
            addToSuccessUrlHashSet(urlHash, model)
            retryQueue.remove(model) // 保证成功，删除重试
            if (config.maxRetryTimes >= 0) {
                syncToFile() // 成功，保证写入文件
            }
            // doRetryTask is private and called only here, so queued retries advance only when
            // some request succeeds, one per success.
            doRetryTask() // 保证成功，开启下一个重试
            TanxUtUtil.exposeRequestSuccess(model, uriHost, urlHash)
            LogUtil.d(TAG, "asyncSend", "success, url: ${model.urlHash}, isRetry: ${model.isRetry}")
        } else {
            // 如果本次请求出的url的请求非200，尝试加入重试队列里。
            addRetryTask(urlHash, model)
            model.errorCode = tanxResponse.code
            model.errorMsg = tanxResponse.message
            TanxUtUtil.exposeRequestFail(model, uriHost, urlHash)
            LogUtil.d(TAG, "asyncSend", "fail, url: ${model.urlHash}, isRetry: ${model.isRetry}")
        }
    }

    /**
     * 在内存和文件中，都加入重试任务
     */
    private fun addRetryTask(urlHash: String, model: TanxMonitorSingleUrlModel) {
        // With retries disabled, a failed request is dropped.
        if (!config.enableRetry) return // 如果禁止重试，return
        // 已在重试队列中则不重复加入
        if (isQueueContains(urlHash)) {
            return
        }

        model.apply {
            // A first failure gets the retry budget of maxRetryTimes and starts the one-day
            // validity window; a failed retry is queued again with what it has left.
            if (!isRetry) {
                this.retryTimes = config.maxRetryTimes
                this.currentDateMills = TanxPlatformUtil.getCurrentTime()
            }
        }

        // 如果所有请求都没有成功，加入缓存
        retryQueue.addLast(model)

        // Growth-triggered writes keep file I/O to about one per five failures; success and expiry
        // paths write separately.
        if (retryQueue.size - lastRetryCount >= 5) {
            lastRetryCount = retryQueue.size
            syncToFile() // 有新增的，写文件
        }
    }

    /**
     * 判断请求是否重复，如果重复return
     */
    private fun isDuplicate(urlHash: String, model: TanxMonitorModel): Boolean {
        // With the filter off this returns false, so even an identical in-flight URL is sent
        // again.
        if (model.duplicateFilterEnable) {
            if (isQueueContains(urlHash)) {
                return true
            }

            // 是否正在请求中
            if (requestingMap.containsKey(urlHash)) {
                return true
            }

            // 曝光完成，且成功列表里存在
            if (model.monitorType == TanxMonitorType.EXPOSE && (successMap.containsKey(urlHash) || successUrlHashSet.contains(
                    urlHash))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否在重试队列里
     */
    private fun isQueueContains(urlHash: String): Boolean {
        for (retryModel in retryQueue) {
            // 如果队列里存在，return
            if (retryModel.urlHash == urlHash) {
                return true
            }
        }
        return false
    }

    /**
     * 执行重试任务
     */
    private fun doRetryTask() {
        //禁止重试或重试队列为空，取消任务
        if (!config.enableRetry) return
        if (retryQueue.isEmpty()) return

        // 正在进行重试，return
        if (currentRetryModel != null && requestingMap.containsKey(currentRetryModel?.urlHash)) {
            return
        }

        // A retry is taken off the queue before resending, so isDuplicate does not reject it as
        // already queued.
        val retryTask = retryQueue.removeFirst()

        //任务有效期为 1 d，超过 1 d 删除任务
        if (!isRetryTaskValid(retryTask) || retryTask.retryTimes <= 0) {
            syncToFile()
            return
        }

        currentRetryModel = retryTask
        // Decremented before sending, so the count already reflects this attempt if it fails.
        retryTask.retryTimes -= 1
        retryTask.isRetry = true

        LogUtil.d(TAG, "doRetryTask", "retryTimes: ${retryTask.retryTimes}, url: ${retryTask.urlHash}")

        asyncTaskExecutor.startAsyncTask {
            // 异步执行重试请求
            asyncSend(retryTask)
        }
    }

    /**
     * 把成功的url hash加入内存，如果超过最大缓存限制，则清除缓存
     */
    private fun addToSuccessUrlHashSet(urlHash: String, model: TanxMonitorSingleUrlModel) {
        if (TanxMonitorType.EXPOSE != model.monitorType) {
            // 只针对曝光添加
            return
        }
        // 移除最前面的元素
        if (successUrlHashSet.size >= MAX_SUCCESS_URL_HASH_SIZE) {
            val firstElement = successUrlHashSet.firstOrNull()
            firstElement?.let {
                successUrlHashSet.remove(it)
            }
        }

        successUrlHashSet.add(urlHash)
    }

    /**
     * 判断任务是否有效
     */
    private fun isRetryTaskValid(retryModel: TanxMonitorSingleUrlModel): Boolean {
        val currentTime = TanxPlatformUtil.getCurrentTime()
        val delta = currentTime - retryModel.currentDateMills
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. It is measured from currentDateMills, which is
        // stamped when the task is first queued.
        return delta < 24 * 60 * 60 * 1000
    }

    /**
     * App 冷启动，从磁盘中获取已经记录的数据
     */
    private fun readFromFile() {
        // With offline disabled nothing is restored, and retries start from an empty queue.
        if (!config.enableOffline) {
            LogUtil.d(TAG, "readFromFile", "enableOffline is false")
            return
        }

        // Loading runs as a task on asyncTaskExecutor, so the queue and hash set are filled after
        // init has returned.
        asyncTaskExecutor.startAsyncTask {
            // 读取重试队列
            val json = TanxFileUtil.readFromFile("tanx_monitor_retry_cache")

            if (json.isNotEmpty()) {
                val data = TanxJsonUtil.decodeMonitorModels(json)
                if (data == null) {
                    LogUtil.d(TAG, "readFromFile", "decodeMonitorModels return null, clear file.")
                    // An undecodable retry cache is deleted, and those retries are lost.
                    TanxFileUtil.deleteFile("tanx_monitor_retry_cache")
                } else {
                    for (model in data) {
                        retryQueue.addLast(model)
                    }
                }
            }

            // 读取最近成功队列
            val content = TanxFileUtil.readFromFile("tanx_monitor_success_url_hash")
            if (content.isNotEmpty()) {
                val data = TanxJsonUtil.decodeStringSet(content)
                // Only the hash set is restored, not successMap, so after a restart only this set
                // blocks repeated exposures.
                successUrlHashSet.addAll(data)
            }
        }
    }

    /**
     * 队列同步到文件里
     */
    fun syncToFile() {
        if (!config.enableOffline) {
            LogUtil.d(TAG, "syncToFile", "enableOffline is false")
            return
        }

        asyncTaskExecutor.startAsyncTask {
            // The queue is copied into a new list before encoding; both files are rewritten in
            // full on every sync.
            val data = mutableListOf<TanxMonitorSingleUrlModel>()

            for (element in retryQueue) {
                data.add(element)
            }

            val content = TanxJsonUtil.encodeMonitorModels(data)
            val content2 = TanxJsonUtil.encodeStringSet(successUrlHashSet)

            LogUtil.d(TAG, "syncToFile", "try to write to file")
            TanxFileUtil.writeToFile("tanx_monitor_retry_cache", content)
            TanxFileUtil.writeToFile("tanx_monitor_success_url_hash", content2)
        }
    }

    fun onAppEnterBackground() {
        // App 从前台切换到后台，写入缓存数据
        syncToFile()
    }

    /**
     * 点击反作弊上报
     */
    fun commitClickEvent(model: TanxMonitorModel) {
        // Each commit method overwrites the caller's monitorType; only EXPOSE gets the
        // success-based duplicate check.
        model.monitorType = TanxMonitorType.CLICK
        commitEvent(model)
    }

    /**
     * 曝光反作弊上报
     */
    fun commitExposeEvent(model: TanxMonitorModel) {
        model.monitorType = TanxMonitorType.EXPOSE
        commitEvent(model)
    }

    /**
     * 普通的事件上报
     */
    fun commitInteractEvent(model: TanxMonitorModel) {
        model.monitorType = TanxMonitorType.INTERACT
        commitEvent(model)
    }
}
