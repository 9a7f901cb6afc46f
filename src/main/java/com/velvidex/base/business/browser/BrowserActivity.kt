/*
 * Shows a web page in a BaseWebView and connects the page's file-upload, permission, download and
 * navigation requests to Android intents. start() packs the URL, an optional local URL and a
 * hide-toolbar flag into extras, and onCreate reads them, binds the views, sets the cache
 * directory as the capture folder, configures the WebView and loads the URL. When a page asks for
 * a file, a WebChromeClient callback parks the page's ValueCallback in mUploadMessage or
 * mUploadMessageArray and launches a camera, gallery, chooser or video intent. onActivityResult
 * later answers the parked callback with a file Uri or null and clears it. A page permission
 * request is held in mPermissionRequest until onRequestPermissionsResult grants or denies it.
 */
package com.velvidex.base.business.browser

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.velvidex.base.R
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.base.library.tool.log.MLog

import java.io.File
import java.util.Locale

class BrowserActivity : BaseActivity() {

    /**
     * The three extra keys below are shared by start() and onCreate, so renaming one on only one
     * side silently drops that extra.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity?, url: String, hideNavBar: Boolean? = false, localUrl: String? = null) {
            // A null activity makes the call a no-op instead of a crash.
            if (activity == null) return
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra(AD_URL, url)
            intent.putExtra(LOCAL_URL, localUrl)
            intent.putExtra(HIDE_NAVBAR, hideNavBar)
            activity.startActivity(intent)
        }

        const val TAG = "BrowserActivity"
        const val AD_URL = "AD_URL"
        const val REQ_CAMERA = 1
        /**
         * REQ_CHOOSE is the request code for camera capture, album pick and the combined chooser
         * alike, so onActivityResult handles all three in one branch or in its no-data fallback.
         */
        const val REQ_CHOOSE = 2
        /**
         * Used only by recordVideo and matched in the VIDEO_REQUEST branch of onActivityResult.
         */
        const val VIDEO_REQUEST = 120
        const val LOCAL_URL = "LOCAL_URL"
        const val HIDE_NAVBAR = "HIDE_NAVBAR"
    }


    /**
     * FileProvider.getUriForFile only accepts an authority declared by a provider in the manifest,
     * so this package-name-plus-suffix string has to match that declaration or the lookup throws.
     */
    private fun getAuthority(context: Context): String {
        return context.packageName + ".websdk.fileprovider"
    }


    /**
     * Returns a content Uri for a file under the provider's configured paths; callers build the
     * File from PATH and imageName, which they set just before the call.
     */
    private fun getUriForFile(
        context: Context,
        file: File?
    ): Uri {
        val authority = getAuthority(context)
        // 使用系统的FileProvider获取uri。
        return FileProvider.getUriForFile(context, authority, file!!)
    }

    private fun handleFile(file: File) {
        if (file.isFile) {
            if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(Uri.fromFile(file))
                mUploadMessage = null
            }
            if (mUploadMessageArray == null) return
            mUploadMessageArray!!.onReceiveValue(arrayOf<Uri>(Uri.fromFile(file)))
            mUploadMessageArray = null
        } else {
            onReceiveValue()
        }
    }

    private var toolbar: Toolbar? = null
    private var webView: BaseWebView? = null
    private var vProgress: ProgressBar? = null
    private var btnBack: ImageView? = null
    private var tvTitle: TextView? = null
    /**
     * Holds the page's pending permission request between onPermissionRequest and
     * onRequestPermissionsResult; a newer request replaces an older one.
     */
    private var mPermissionRequest: PermissionRequest? = null
    // 选择上传文件上传控件实例
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Array form of the upload callback, filled by onShowFileChooser and answered by handleFile,
     * onReceiveValue or the video branch of onActivityResult.
     */
    private var mUploadMessageArray: ValueCallback<Array<Uri>>? = null
    // Camera 拍摄临时文件uri
    private var tmpUri: Uri? = null
    /**
     * Set to cacheDir.path in onCreate; camera output files are created under it, and openCamera
     * and openFileInput log and return while it is still null.
     */
    private var PATH: String? = null
    // Camera 图片名称
    private var imageName: String? = null
    /**
     * The start URL from the intent; onReceivedTitle also checks it to pick a fixed title.
     */
    private var url: String? = null
    private var localUrl: String? = null
    // 是否拦截返回按钮
    private var urlCanGoBack = true

    /**
     * Request code whose result is delivered to uploadMessageAboveL, a callback set from outside
     * through setUploadMessageAboveL.
     */
    val CHOOSER_REQUEST_OA = 1001
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    private var hideNavBar = false

    private val PERMISSION_REQUEST_CODE = 100

    /**
     * Has to run after webView is bound in onCreate; every step uses safe calls, so a missing view
     * skips configuration without an error.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView?.settings?.apply {
            // 如果加载的页面，https和http混编报错，需要设置允许下载混编https和http。（默认无法使用）
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            loadWithOverviewMode = true
            // 设置运行js
            javaScriptEnabled = true
            setUseWideViewPort(true)
            // 打开文件权限
            allowFileAccess = true
            // 支持缩放
            setSupportZoom(true)
            // 如果 HTML 里面的元素 meta，有做相关中 viewport 的设置，则以 HTML 里设置的为主，若无，则以 WebView 自己的设置为主，下面两个设置要配合useWideViewPort使用
            loadWithOverviewMode = true
            // 不使用缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            // 绑定缩放控制
            builtInZoomControls = true
            // 允许JS自动打开窗口
            javaScriptCanOpenWindowsAutomatically = true
            setGeolocationEnabled(true)
            databaseEnabled = true
        }

        // The openFileChooser overloads serve the single-Uri callback path, and onShowFileChooser
        // serves the array path.
        webView?.webChromeClient = object : WebChromeClient() {
            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                if (acceptType == "image/*") {
                    if (mUploadMessage != null) {
                        mUploadMessage?.onReceiveValue(null)
                        mUploadMessage = null
                    }
                    mUploadMessage = uploadMsg
                    selectImage()
                } else {
                    onReceiveValue()
                }
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                openFileChooser(uploadMsg, "image/*")
            }

            // The capture hint is ignored and the call goes to the two-argument form.
            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String?
            ) {
                openFileChooser(uploadMsg, acceptType)
            }

            // Grants every resource the page asked for only when RECORD_AUDIO and CAMERA are both
            // already held. Otherwise it asks the user with request code 10000, and
            // onRequestPermissionsResult settles the stored request.
            override fun onPermissionRequest(request: PermissionRequest) {
                mPermissionRequest = request
                if (ContextCompat.checkSelfPermission(
                        this@BrowserActivity,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        this@BrowserActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    mPermissionRequest?.grant(mPermissionRequest?.resources)
                } else {
                    ActivityCompat.requestPermissions(
                        this@BrowserActivity,
                        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
                        10000
                    )
                }
            }

            // At 100 the bar hides. Any lower value shows the bar again if it was hidden and then
            // updates it, so a new navigation after a finished one brings the bar back.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {  // 不加载
                    vProgress?.setVisibility(View.GONE)
                } else {
                    if (vProgress != null && vProgress?.getVisibility() == View.GONE) { // 加载中
                        vProgress?.setVisibility(View.VISIBLE)
                    }
                    vProgress?.setProgress(newProgress)
                }
            }

            // Shows the page title unless the start URL contains "agreement" or "privacy", in
            // which case a fixed title replaces it. "agreement" is checked first, so a URL
            // containing both gets the agreement title. Because the field url never changes, the
            // fixed title applies to every page loaded in this activity.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (tvTitle !== null) {
                    var mtitle = title
                    if (url != null) {
                        if (url!!.contains("agreement")) mtitle = "用户协议" else if (url!!.contains(
                                "privacy"
                            )
                        ) mtitle = "隐私政策"
                    }
                    tvTitle?.text = mtitle
                }
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.size > 0
                    && fileChooserParams.acceptTypes[0] == "image/*"
                ) {
                    // The image path needs only CAMERA, because the dialog it opens may launch the
                    // camera.
                    if (ContextCompat.checkSelfPermission(
                            this@BrowserActivity,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // If do not have permission to access camera
                        // Get permission.
                        ActivityCompat.requestPermissions(
                            this@BrowserActivity,
                            arrayOf(Manifest.permission.CAMERA), 1
                        )
                        // Returning false without keeping filePathCallback means the chooser did
                        // not open, and the page has to ask again once permission is granted.
                        return false
                    }
                    // 设置临时控件值为空,下次有新的消息时会使用新的控件传递消息
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray!!.onReceiveValue(null)
                    }
                    mUploadMessageArray = filePathCallback
                    // 选择图片的Dialog
                    selectImage()
                } else if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.size > 0
                    && fileChooserParams.acceptTypes[0] == "video/*"
                    // 支持JS调用的 video/* 类型视频上传
                ) {
                    // Video recording needs both CAMERA and RECORD_AUDIO; if either is missing,
                    // both are requested together.
                    if (((ContextCompat.checkSelfPermission(
                            this@BrowserActivity,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED)
                                || (ContextCompat.checkSelfPermission(
                            this@BrowserActivity,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED))
                    ) {
                        // If do not have permission to access camera
                        // Get permission.
                        ActivityCompat.requestPermissions(
                            this@BrowserActivity,
                            arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                            ),
                            1
                        )
                        return false
                    }
                    // 设置临时控件值为空,下次有新的消息时会使用新的控件传递消息
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray!!.onReceiveValue(null)
                    }
                    mUploadMessageArray = filePathCallback
                    // 录制视频并选择
                    recordVideo()
                } else if (fileChooserParams != null && fileChooserParams.acceptTypes != null && fileChooserParams.acceptTypes.size > 0
                    && fileChooserParams.acceptTypes[0] == "*/*"
                    // 支持JS调用的 */* 类型文件上传
                ) {
                    // 设置临时控件值为空,下次有新的消息时会使用新的控件传递消息
                    if (mUploadMessageArray != null) {
                        mUploadMessageArray!!.onReceiveValue(null)
                    }
                    mUploadMessageArray = filePathCallback
                    // 选择文件或拍照
                    openFileInput()
                } else {
                    filePathCallback.onReceiveValue(null)
                }
                return true
            }
        }

        // Errors are only logged, and no error page is shown.
        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                MLog.e(TAG, "onReceivedError: url:${request?.url}, code: ${error?.errorCode}, description: ${error?.description}")
            }

            // Every http or https link the page follows is handed to an external app through
            // ACTION_VIEW and is not loaded here, so only the first loadUrl and other schemes stay
            // in this WebView. The lowercased copy is used only for matching: an upper-case
            // "HTTPS" scheme still matches, and the intent carries the raw string unchanged.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                MLog.d(TAG, "shouldInterceptRequest: url: ${request?.url.toString()}")

                urlCanGoBack = true
                val rawUrl = request?.url?.toString()
                val url = rawUrl?.lowercase(Locale.ROOT)
                // A blank URL or the special host is left for the WebView to load, and the back
                // key stops walking its history.
                if (url.isNullOrBlank() || url.contains("qiyukf.com")) {
                    urlCanGoBack = false
                    return super.shouldOverrideUrlLoading(view, request)
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(rawUrl ?: url))
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    // If no app can handle the link, the exception is only printed, and true still
                    // keeps the WebView from loading it.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Ignored once the activity is destroyed. A URL ending in the exact lowercase ".apk" goes
        // to DownAndInstall, and anything else is opened by an external viewer.
        webView?.setDownloadListener { url, _, _, _, _ ->
            if (isDestroyed) return@setDownloadListener
            if (url.endsWith(".apk")) {
                Toast.makeText(this@BrowserActivity, "开始下载", Toast.LENGTH_SHORT).show()
                DownAndInstall().downAndInstall(url, this@BrowserActivity)
            } else {
                val uri = Uri.parse(url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    /**
     * 返回给 Web 空值
     */
    private fun onReceiveValue() {
        if (mUploadMessage != null) {
            mUploadMessage?.onReceiveValue(null)
            mUploadMessage = null
        }
        if (mUploadMessageArray != null) {
            mUploadMessageArray?.onReceiveValue(null)
            mUploadMessageArray = null
        }
    }

    /**
     * 打开手机相册获取图片
     */
    private fun openAlbum() {
        // The chosen image comes back as intent.data under REQ_CHOOSE, and onActivityResult turns
        // it into a file path through PathUtils.
        val intent = android.content.Intent()
        intent.setType("image/*")
        intent.setAction(android.content.Intent.ACTION_PICK)
        intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQ_CHOOSE)
    }

    /**
     * 打开相机获取图片
     */
    private fun openCamera() {
        imageName = "" + System.currentTimeMillis() + ".png"
        if (PATH == null) {
            MLog.e(TAG, "PATH is null")
            return
        }
        val file = File(PATH)
        // The cache folder may not exist yet, so it is created before the camera is asked to write
        // into it.
        if (!file.exists()) {
            file.mkdirs()
        }
        var imageUri: Uri? = null
        if (WebViewProvider.useFileProvider(this)) {
            imageUri = getUriForFile(
                this,
                if (imageName != null) File(PATH, imageName!!) else null
            )
        } else {
            imageUri = Uri.fromFile(if (imageName != null) File(PATH, imageName!!) else null)
        }
        val intent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        // The read grant goes with the capture intent so the camera app can open the Uri in the
        // form it was handed.
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri)
        tmpUri = imageUri
        startActivityForResult(intent, REQ_CHOOSE)
    }

    /**
     * Offers any-type content through ACTION_GET_CONTENT, with camera capture added as an extra
     * choice through EXTRA_INITIAL_INTENTS. The capture target is prepared the same way as in
     * openCamera and kept in tmpUri, so whichever option the user takes, the result arrives under
     * REQ_CHOOSE.
     */
    private fun openFileInput() {
        imageName = "" + System.currentTimeMillis() + ".png"
        if (PATH == null) {
            MLog.e(TAG, "PATH is null")
            return
        }
        val file = File(PATH)
        if (!file.exists()) {
            file.mkdirs()
        }
        var imageUri: Uri? = null
        if (WebViewProvider.useFileProvider(this)) {
            imageUri = getUriForFile(
                this,
                if (imageName != null) File(PATH, imageName!!) else null
            )
        } else {
            imageUri = Uri.fromFile(if (imageName != null) File(PATH, imageName!!) else null)
        }
        val cameraIntent = android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        val parcelables = arrayOf<android.content.Intent>(cameraIntent)
        cameraIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri)

        val fileIntent = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
        fileIntent.type = "*/*"

        tmpUri = imageUri
        val chooser = android.content.Intent.createChooser(fileIntent, "choose")
        chooser.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, parcelables)
        startActivityForResult(chooser, REQ_CHOOSE)
    }

    /**
     * 录制视频并上传
     */
    private fun recordVideo() {
        // Result is read under VIDEO_REQUEST as intent.data.
        val intent = android.content.Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE)
        // 0为相机低分辨率/1为相机高分辨率
        intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1)
        // 10s的视频时长限制
        intent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 10)
        startActivityForResult(intent, VIDEO_REQUEST)
    }

    /**
     * 弹出拍摄/从相册选择的对话框
     */
    private fun selectImage() {
        // Item 0 opens the camera and item 1 the album; either choice leaves the callback parked
        // until onActivityResult. Dismissing the dialog answers null.
        val langs = arrayOf<CharSequence>("拍摄", "从相册中选择")
        AlertDialog.Builder(this)
            .setOnCancelListener { dialog: DialogInterface? ->
                // 当取消上传图片操作时，返回空值（记得每次都要设置返回为null，不然下次不会再次调用openFileChooser）
                onReceiveValue()
            }
            .setItems(langs) { _: DialogInterface?, which: Int ->
                when (which) {
                    0 -> {
                        openCamera()
                    }

                    1 -> {
                        openAlbum()
                    }
                }
            }.show()
    }

    fun getFilerChooserIntent(flag: String): android.content.Intent {
        val intent = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.addCategory(android.content.Intent.CATEGORY_OPENABLE)
        when (flag) {
            ".doc" -> {
                intent.putExtra(
                    android.content.Intent.EXTRA_MIME_TYPES, arrayOf(
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",  //.doc & .docx
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.template" //template
                    )
                )
                intent.type = "*/*"
            }

            ".xls" -> {
                intent.putExtra(
                    android.content.Intent.EXTRA_MIME_TYPES, arrayOf(
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.template",  //.xlt
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" //.xlsx
                    )
                )
                intent.type = "*/*"
            }

            ".pdf" -> {
                intent.type = "application/pdf"
            }

            ".jpg" -> {
                intent.type = "image/*"
            }

            else -> {
                intent.type = "*/*"
            }
        }
        intent.putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, false)
        return intent
    }

    fun getUploadMessageAboveL(): ValueCallback<Array<Uri>>? {
        return uploadMessageAboveL
    }

    /**
     * 打开手机相册/相机获取图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        MLog.e(TAG, "收到回调，$resultCode, $requestCode, $intent")
        // 上传图片
        if (resultCode == RESULT_OK && intent != null) {

            // 拍照/选图 完成后，传递数据给web
            when (requestCode) {
                REQ_CAMERA -> {
                    // Relies on PATH and imageName having been set by openCamera or openFileInput.
                    handleFile(File(PATH, imageName!!))
                }
                // 从相册返回后，传递数据给web
                REQ_CHOOSE -> {
                    val selectedFileUri = intent.data
                    var selectedFilePath: String? = PathUtils.getFileAbsolutePath(
                        this,
                        selectedFileUri
                    ).toString()
                    if (TextUtils.isEmpty(selectedFilePath)) {
                        // 如果选择图片的路径不存在则直接返回空值
                        onReceiveValue()
                    } else {
                        handleFile(File(selectedFilePath))
                    }
                }
                // 视频录制
                VIDEO_REQUEST -> {
                    // No parked callback means nobody is waiting for the video, so the result is
                    // dropped.
                    if (mUploadMessage == null && mUploadMessageArray == null) {
                        return
                    }
                    val result =
                        if (resultCode != RESULT_OK) null else intent.data
                    // The array callback is served first, and only one of the two is answered.
                    if (mUploadMessageArray != null) {
                        if (resultCode == RESULT_OK) {
                            @Suppress("UNCHECKED_CAST")
                            mUploadMessageArray!!.onReceiveValue(arrayOf(result) as Array<Uri>)
                            mUploadMessageArray = null
                        } else {
                            // 允许第二次调用上传
                            mUploadMessageArray!!.onReceiveValue(arrayOf<Uri>())
                            mUploadMessageArray = null
                        }
                    } else if (mUploadMessage != null) {
                        if (resultCode == RESULT_OK) {
                            mUploadMessage!!.onReceiveValue(result)
                            mUploadMessage = null
                        } else {
                            // 允许第二次调用上传
                            mUploadMessage!!.onReceiveValue(Uri.EMPTY)
                            mUploadMessage = null
                        }
                    }
                }
            }
            // Checked after the when, so this code is served alongside the branches above; the
            // data string is parsed back into a one-element Uri array.
            if (requestCode == CHOOSER_REQUEST_OA) {
                if (uploadMessageAboveL == null) {
                    return
                }
                val result = intent.getDataString()
                val results = if (resultCode == RESULT_OK && result != null) {
                    arrayOf<Uri>(Uri.parse(result))
                } else {
                    null
                }
                MLog.d(TAG, "onActivityResult, results: $results")
                uploadMessageAboveL!!.onReceiveValue(results)
                uploadMessageAboveL = null
            }
        } else {
            // For a capture without data, handleFile's file check decides the outcome. If the
            // camera wrote the file, its Uri goes to the page; if the user cancelled, nothing
            // exists at that path and the page gets null. tmpUri is cleared so a later cancel does
            // not reuse an old target.
            if (tmpUri != null) {
                val selectedFilePath: String? = PathUtils.getFileAbsolutePath(
                    this,
                    tmpUri
                ).toString()
                if (selectedFilePath.isNullOrEmpty()) {
                    onReceiveValue()
                } else {
                    handleFile(File(selectedFilePath))
                }
                tmpUri = null
            } else {
                onReceiveValue()
            }
        }

    }

    /**
     * The back key and the toolbar back button go back in WebView history only while there is
     * history and the last navigation did not turn urlCanGoBack off; otherwise the activity
     * closes.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // 监听是否点击了浏览器的返回按钮
        if ((webView?.canGoBack() == true) && urlCanGoBack) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    /**
     * Views are looked up right after super.onCreate, so the layout from setLayoutId has to be in
     * place by then. initWebView runs before loadUrl so the settings and clients apply to the
     * first page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra(AD_URL)
        MLog.d(TAG, "onInit, url: $url")
        localUrl = intent.getStringExtra(LOCAL_URL)
        hideNavBar = intent.getBooleanExtra(HIDE_NAVBAR, false)

        webView = findViewById(R.id.browser_web)
        vProgress = findViewById(R.id.browser_progress)
        btnBack = findViewById(R.id.browser_back)
        tvTitle = findViewById(R.id.browser_title)
        toolbar = findViewById(R.id.immersion_toolbar)
        toolbar?.visibility = if (hideNavBar) View.GONE else View.VISIBLE
        // The cache directory becomes the folder for camera output files.
        PATH = cacheDir.path
        btnBack?.setOnClickListener({ view: View? -> onBackPressed() })
        initWebView()

        // A missing or empty URL is only logged and leaves the page blank.
        if (url != null && url!!.isNotEmpty()) {
            webView!!.loadUrl(url!!)
        } else {
            MLog.e(TAG, "url error!!!")
        }

        // Clicks on the toolbar go to the debug plugin's repeated-click handler.
        findViewById<Toolbar>(R.id.immersion_toolbar).setOnClickListener {
            DebugPlugin.getInstance().showDebugPluginByFrequentlyClick(this)
        }
    }

    /**
     * Only code 10000, the one requested by onPermissionRequest, settles the held page request;
     * other codes are only passed to super. An empty result array, as from an interrupted dialog,
     * counts as a denial, and the held request is cleared either way.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10000) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                mPermissionRequest?.grant(mPermissionRequest?.resources)
            } else {
                mPermissionRequest?.deny()
            }
            mPermissionRequest = null
        }
    }

    /**
     * The WebView is destroyed and its reference cleared before super, so later safe-call uses of
     * webView do nothing.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView?.destroy()
            webView = null
        }
        super.onDestroy()
    }

    /**
     * Gives the base class the toolbar to treat as the immersion bar; onCreate shows or hides the
     * same view according to HIDE_NAVBAR.
     */
    override fun setImmersionToolbar(): Toolbar? {
        return findViewById(R.id.immersion_toolbar)
    }

    /**
     * The layout must contain the ids onCreate looks up: browser_web, browser_progress,
     * browser_back, browser_title and immersion_toolbar.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_browser
    }

    /**
     * Parks a callback that the CHOOSER_REQUEST_OA branch of onActivityResult answers once and
     * then clears.
     */
    fun setUploadMessageAboveL(uploadMessageAboveL: ValueCallback<Array<Uri>>?) {
        this.uploadMessageAboveL = uploadMessageAboveL
    }
}
