/*
 * Records microphone audio to a WAV file, converts it to text with Tencent Cloud speech
 * recognition, and shows the text in a box that can be copied or cleared. The record button only
 * shows an ad, and fragmentAdClose toggles the recorder. IdealRecorder callbacks drive a
 * one-second duration timer and, once a file is saved, fill mediaModel and call toText. toText
 * checks a use counter and any stored ToTextRecordModel for the path, then shows saved text,
 * queries a pending task, or calls load, which chooses flash recognition, upload plus an async
 * task, or refusal. The async requests must follow loadParams, which writes the timestamp and
 * Authorization they send, and each outcome is saved back to the record.
 */
package bian.sheng.san.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.media.AudioFormat
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import bian.sheng.san.App
import bian.sheng.san.R
import bian.sheng.san.ad.AdFragment
import bian.sheng.san.entity.ToTextModel
import bian.sheng.san.entity.ToTextQueryBackModel
import bian.sheng.san.entity.ToTextRecordModel
import bian.sheng.san.entity.ToTextRequestBackModel
import bian.sheng.san.util.FileUtils
import bian.sheng.san.util.ImageUtils
import bian.sheng.san.util.SharedPreferencesUtils
import bian.sheng.san.util.ThisUtils
import bian.sheng.san.util.oss.OssPutCallBack
import bian.sheng.san.util.oss.OssRequest

import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.utils.MediaUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizerListener
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams

import io.reactivex.rxjava3.observers.ResourceObserver

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.litepal.LitePal

import rxhttp.wrapper.param.RxHttp

import tech.oom.idealrecorder.IdealRecorder
import tech.oom.idealrecorder.StatusListener

/**
 * Implementing the flash recognizer listener lets distinguish register the fragment itself, so
 * results arrive in recognizeResult.
 */
class YuyinFragment1 :  AdFragment(), QCloudFlashRecognizerListener{
    /**
     * Assigned by toText before load, upload or query runs; the upload and request callbacks act
     * on whichever record is current when they fire.
     */
    private lateinit var recordModel: ToTextRecordModel
    private var recordSuccess = 0//1:录音保存失败 2:录音保存成功

    //需要替换为自己的id
    private val appId: String = "YOUR_APP_ID"
    /**
     * secretId and secretKey feed both the flash recognizer in distinguish and the request
     * signature in loadParams, where secretId also appears in the Authorization credential.
     */
    private val secretId = "YOUR_SECRET_ID"
    private val secretKey = "YOUR_SECRET_KEY"

    /**
     * The recorder is a shared instance; recordConfig (microphone, 22050 Hz, mono, 16-bit PCM) is
     * applied again on every start.
     */
    private lateinit var idealRecorder: IdealRecorder
    private lateinit var recordConfig: IdealRecorder.RecordConfig

    /**
     * Uptime in milliseconds of the first timer tick of a recording; 0 means no tick has counted
     * yet.
     */
    private var startTime: Long = 0
    /**
     * Only the recorder status callbacks change this; the timer and the start/stop toggle in
     * record read it.
     */
    private var startRecord = false

    /**
     * Timer ticks run on the main thread, so they may touch the duration view directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = object : Runnable {
        override fun run() {
            // 为了避免时间累计误差，按照记录开始时间计算出本次需要延时的时长
            val currentTimeMillis = SystemClock.uptimeMillis()
            // Scheduling to the next whole second of uptime keeps ticks from drifting: at uptime
            // 12345 ms the delay is 655 and the next tick runs at 13000.
            val delay = 1000 - currentTimeMillis % 1000
            val atTime = currentTimeMillis + delay
            if (startRecord) {
                // The next tick is posted before the display is updated, so the timer keeps
                // running for as long as startRecord stays true.
                handler.postAtTime(this, atTime)
                // The first tick only fixes the start, so the display begins at 00:00:00.
                if (startTime == 0L) {
                    startTime = currentTimeMillis
                }
                // 累计的录音毫秒数
                val totalMillis = currentTimeMillis - startTime
                // Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes and 5 seconds, shown as
                // 01:02:05.
                val totalSeconds = totalMillis / 1000
                val seconds = totalSeconds % 60
                val minutes = totalSeconds / 60 % 60
                val hours = totalSeconds / 60 / 60
                view?.findViewById<TextView>(R.id.tv_sound_record_duration)?.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                // After a stop the pending tick lands here, does not repost, and clears startTime
                // so the next recording counts from zero.
                startTime = 0
            }
        }
    }

    /**
     * name and savePath are set together when a recording starts and are copied into mediaModel
     * once the file is saved.
     */
    private var name:String?=null
    private var savePath:String?=null
    private lateinit var mediaModel: MediaModel
    private var havePermission = true//存储权限和录音权限都已同意

    /**
     * Both are written by loadParams and sent as headers by requestDistinguish and requestQuery,
     * so they must come from the same signing call.
     */
    private var requestTimestamp = ""
    private var authorization = ""
    /**
     * Gates recording in fragmentAdClose; set when the permission check passes here or after
     * returning from the system settings.
     */
    var isPermission = false
    /**
     * True means the save callback must not start a conversion; reset and onDestroyView set it,
     * and each new start clears it.
     */
    var isReset = false
    override fun init() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sound_record
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("语音转文字")

        idealRecorder =  IdealRecorder.getInstance()
        recordConfig = IdealRecorder.RecordConfig(
            MediaRecorder.AudioSource.MIC, 22050,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        mediaModel = MediaModel()
        // The button does not record by itself; recording is toggled in fragmentAdClose.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_sound_record).setOnClickListener{
            showVideoAd()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.fuzhi).setOnClickListener {
            fuzhiText()
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.reset).setOnClickListener {
            // Set before stop so that onFileSaveSuccess, reached after this stop, skips toText.
            isReset = true
            requireView().findViewById<TextView>(R.id.ed_to_text).text=""
            Toast.makeText(context,"清除成功",Toast.LENGTH_SHORT).show()
            idealRecorder.stop()
        }
        // Without permission the empty view stays over the screen, and its button opens the
        // permission settings; turnSystemPermissionBack checks again on return.
        if (hasPermission()){
            requireView().findViewById<QMUIEmptyView>(R.id.empty_view).hide()
            isPermission = true
        }else{
            requireView().findViewById<QMUIEmptyView>(R.id.empty_view).show(false,"","未授予储存权限及录音权限，无法使用此功能","去授权"){
                XXPermissions.startPermissionActivity(this)
            }
        }
    }

    /**
     * Recording is toggled once the ad closes, posted to the button so it runs after the current
     * main-thread work.
     */
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_sound_record).post(object : Runnable{
            override fun run() {
                if (isPermission){
                    isReset = false
                    record()
                }else{
                    requireView().findViewById<QMUITopBarLayout>(R.id.topBar).post {
                        showErrorTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar),"请先授权")
                    }
                }


            }
        })
    }

    private fun hasPermission():Boolean{
        // Needs audio recording plus either legacy write access or all-files access to storage.
        return XXPermissions.isGranted(context, "android.permission.RECORD_AUDIO")
                && (XXPermissions.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") || XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE"))
    }


    private fun fuzhiText(){
        // An empty box shows a toast and leaves the clipboard unchanged.
        if (requireView().findViewById<TextView>(R.id.ed_to_text).text.length==0){
            Toast.makeText(context,"没有可以复制的内容！",Toast.LENGTH_SHORT).show()
            return
        }
        //获取剪贴板管理器：
        val clipboard= this.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val clipData =  ClipData.newPlainText("Label",requireView().findViewById<TextView>(R.id.ed_to_text).text)
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(context,"复制成功！",Toast.LENGTH_SHORT).show()
    }

    /**
     * One call toggles the recorder: it stops a running recording or starts a new file under the
     * app's audio path.
     */
    fun record(){
        if (!havePermission){
            QMUIDialog.MessageDialogBuilder(context)
                .setMessage("您未授予相关权限，录音无法使用！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()}
                .show()
            return
        }
        // 正在录音则停止，否则开始录音
        if (startRecord) {
            // Stopping leads to the listener's stop callback and then a save result, which may
            // start conversion.
            idealRecorder.stop()
        } else {
            name= ImageUtils.getTimeStamp()+".wav"
            savePath = App.getContext().audioPath+"/record_"+name
            idealRecorder.setRecordFilePath(savePath)
            // With the maximum time at Int.MAX_VALUE, a recording in practice runs until it is
            // stopped.
            idealRecorder.setRecordConfig(recordConfig)
                .setMaxRecordTime(Int.MAX_VALUE)
                .setVolumeInterval(200)
            // A fresh listener is set on each start, so callbacks always use this fragment's
            // current fields.
            idealRecorder.setStatusListener(getStatusListener())
            idealRecorder.start()
        }
    }

    private fun getStatusListener(): StatusListener {
        return object : StatusListener {

            /**
             * Starting the timer here, and not in record, ties the display to the moment recording
             * really begins.
             */
            override fun onStartRecording() {
                startRecord = true
                handler.post(runnable)
                view?.findViewById<QMUIAlphaImageButton>(R.id.ib_sound_record)?.setImageResource(R.mipmap.pause_icon)
            }

            /**
             * The runnable is not removed; its pending tick sees startRecord false and stops
             * itself.
             */
            override fun onStopRecording() {
                startRecord = false
                view?.findViewById<QMUIAlphaImageButton>(R.id.ib_sound_record)?.setImageResource(R.mipmap.start_icon)
            }

            /**
             * The failed file is removed from both the media store and the disk.
             */
            override fun onFileSaveFailed(error: String?) {
                recordSuccess = 1
                MediaUtils.deleteAudio(context,savePath)
                FileUtils.delFile(savePath)
                Toast.makeText(context,"录音保存失败！",Toast.LENGTH_SHORT).show()
            }

            override fun onFileSaveSuccess(fileUri: String?) {
                recordSuccess = 2
                ImageUtils.refreshSystemMedia(context,savePath)
                // load() compares the size and duration to pick the recognition path.
                mediaModel.path = savePath.toString()
                mediaModel.name = name.toString()
                mediaModel.size = File(mediaModel.path).length()
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(mediaModel.path)
                // A missing duration counts as 0, which load treats as under 2 hours.
                mediaModel.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
                retriever.release()
                // A recording ended by reset is kept but not converted.
                if (!isReset) savePath?.let { toText(it) }
                Log.d("TAG", "onFileSaveSuccess: "+savePath)
            }
        }
    }


    private fun sure(){
        if (recordSuccess!=1){
            QMUIDialog.MessageDialogBuilder(context)
                .setMessage("录音未开始或结束！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()}
                .show()
        }else{
            QMUIDialog.MessageDialogBuilder(context)
                .setMessage("录音保存失败，无法进行确认操作！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()}
                .show()
        }
    }


    /**
     * Gets text for a recording: first a use counter, then the stored record for this path decides
     * what happens.
     */
    private fun toText(path: String) {//根据路径判断是否有记录
        val sp = SharedPreferencesUtils(context, "sp")
        val times = sp.getValue("times", 1)
        // Counter trace: it starts at 1 and rises by one per call, so four calls pass and the
        // fifth, seeing 5, is refused.
        if (times >= 5) {
            sp.showError()
            return
        }
        // The count rises before any conversion starts, so refused or failed conversions still
        // count.
        sp.putValue("times", sp.getValue("times", 1) + 1)

        // A path with no stored record gets a new one and a full conversion through load.
        val model = LitePal.where("path=?", path).findFirst(ToTextRecordModel::class.java)
        if (model == null) {
            this.recordModel = ToTextRecordModel()
            this.recordModel.path = this.mediaModel.path
            load()
        } else {
            this.recordModel = model
            // Status 2 means text is already stored, so it is shown without any request.
            if (this.recordModel.status == 2) {
                requireView().findViewById<TextView>(R.id.ed_to_text).text = this.recordModel.text
            }else{
                // A stored record without a task id ends here with no message.
                if (this.recordModel.taskId == 0L) {//无TaskId
                    return
                } else {
                    // Status 0 or 1 is a pending async task; a signed status query is made for it.
                    if (this.recordModel.status == 0 || this.recordModel.status == 1) {
                        this.loadParams("Query")
                        this.requestQuery()
                    }
                }
            }
        }
    }

    /**
     * Shows the loading indicator; each path below, or the callbacks it starts, must hide it.
     */
    private fun load() {
        this.showLoading("")
        // Size and duration come from mediaModel; duration is in milliseconds and is converted to
        // hours. Small files, under 100 MB and 2 h, go only to flash recognition. Files over 512 MB
        // or 5 h are refused. The others are uploaded for an async task and are also sent to flash
        // recognition.
        if (this.mediaModel.size < 100 * 1024 * 1024 && this.mediaModel.duration / 1000 / 60 / 60f < 2) {
            this.distinguish()
        } else if (this.mediaModel.size > 512 * 1024 * 1024 || this.mediaModel.duration / 1000 / 60 / 60f > 5) {
            QMUIDialog.MessageDialogBuilder(activity)
                .setMessage("请选择时长不能长于5小时且文件大小不超过512MB的音频文件")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss() }
                .show()
            // Refused files hide the indicator here, since no request was started.
            this.hideLoading()
        } else {
            this.uploadAudio()
            this.distinguish()
        }
    }

    //腾讯云语音识别
    private fun distinguish() {
        //初始化
        val recognizer = QCloudFlashRecognizer(appId, secretId, secretKey)
        // The result comes back through recognizeResult on this fragment.
        recognizer.setCallback(this)
        // defaultRequestParams is cast to the concrete params type so path and format can be set.
        val params = QCloudFlashRecognitionParams.defaultRequestParams() as QCloudFlashRecognitionParams
        //设置音频文件的本地路径
        params.path = this.mediaModel.path
        val name: String = this.mediaModel.name
        // The extension after the last dot becomes the voice format, for example "wav" for the
        // generated record names. A name with no dot yields the whole name, because lastIndexOf
        // returns -1 and the substring starts at 0.
        val type = name.substring(name.lastIndexOf(".") + 1)
        //设置音频文件的格式
        params.voiceFormat = type
        //启动识别
        recognizer.recognize(params)
    }

    /**
     * Flash recognition result handler; it also hides the loading shown by load.
     */
    override fun recognizeResult(
        qCloudFlashRecognizer: QCloudFlashRecognizer,
        result: String?,
        exception: Exception?
    ) {
        this.hideLoading()
        // Every outcome ends in a saveOrUpdate keyed by id, even when the screen has gone in the
        // meantime. Status 2 means the text is stored, and 3 means the conversion failed.
        if (result == null || result.isEmpty()) {
            view?.let { showErrorTip(it.findViewById<QMUITopBarLayout>(R.id.topBar), "转文字失败") }
            this.recordModel.status = 3
        } else {
            val model =
                Gson().fromJson<ToTextModel>(result, object : TypeToken<ToTextModel?>() {}.type)
            // Success needs code 0 and a non-empty flash_result list; only the first entry's text
            // is kept and shown.
            if (model.code == 0 && model.flash_result != null && model.flash_result.isNotEmpty()) {
                //获取转文字最终结果
                val flashResultMode = model.flash_result[0]
                this.recordModel.text = flashResultMode.text
                this.recordModel.status = 2
                view?.findViewById<TextView>(R.id.ed_to_text)?.text = this.recordModel.text
            } else {
                this.recordModel.status = 3
                // The service's message is shown only while the fragment is attached to an
                // activity.
                if (this.activity != null) QMUIDialog.MessageDialogBuilder(this.activity)
                    .setMessage(model.message)
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss() }
                    .show()
            }
        }
        this.recordModel.saveOrUpdate("id=?", this.recordModel.id.toString())
    }

    /**
     * Uploads the recording through OssRequest; on success the file URL leads to a signed async
     * recognition task.
     */
    private fun uploadAudio() {
        val ossRequest = OssRequest.getInstance()
        ossRequest.uploadFile(this.mediaModel.path, object : OssPutCallBack {
            override fun onCallBack(url: String) {
                // The URL is stored before signing because loadParams puts recordModel.url into
                // the payload it hashes.
                recordModel.url = url
                recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                loadParams("Distinguish")
                requestDistinguish()
            }

            // A failed upload hides the loading indicator and sends no async task.
            override fun onFailure() {
                hideLoading()
                if (activity != null) QMUIDialog.MessageDialogBuilder(activity)
                    .setMessage("文件上传失败了！")
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss() }
                    .show()
            }
        })
    }

    /**
     * Builds a TC3-HMAC-SHA256 signature for the ASR API from the payload for the given action,
     * and writes requestTimestamp and authorization for the next request.
     */
    private fun loadParams(type: String) {
        // "Distinguish" signs the task creation body with the record's URL; any other type signs a
        // query for recordModel.taskId.
        val params: String = if ("Distinguish" == type) {
            "{\"EngineModelType\":\"16k_zh\",\"ChannelNum\":1,\"ResTextFormat\":0," +
                    "\"SourceType\":0,\"Url\":\"" + recordModel.url + "\"}"
        } else {
            "{\"TaskId\":" + recordModel.taskId + "}"
        }
        // Canonical request: method, path "/", empty query, the two signed headers, their names,
        // then the payload hash; the request's JSON body must hash the same for the signature to
        // match.
        val requestStr = "POST\n/\n\n" +
                "content-type:application/json; charset=utf-8\n" +
                "host:asr.tencentcloudapi.com\n" +
                "\n" +
                "content-type;host\n" +
                ThisUtils.getSHA256Str(params)
        Log.d("111111", "1. 拼接规范请求串\n$requestStr")

        // 第二步 拼接待签名字符串
        requestTimestamp = (System.currentTimeMillis() / 1000).toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val UTCDate = sdf.format(Date())
        val stringToSign = "TC3-HMAC-SHA256\n" +
                requestTimestamp + "\n" +
                "$UTCDate/asr/tc3_request\n" +
                ThisUtils.getSHA256Str(requestStr)
        Log.d("111111", "2. 拼接规范请求串\n$stringToSign")

        // 第三步 计算签名
        val secretDate: ByteArray = ThisUtils.getHmacSHA256Str("TC3$secretKey".toByteArray(Charsets.UTF_8), UTCDate)
        val secretService = ThisUtils.getHmacSHA256Str(secretDate, "asr")
        // This local secretKey shadows the field from here on, so the final HMAC uses the derived
        // key.
        val secretKey = ThisUtils.getHmacSHA256Str(secretService, "tc3_request")
        // The signature is the hex form of the derived key's HMAC over the string to sign.
        val signature: String = ThisUtils.byte2Hex(ThisUtils.getHmacSHA256Str(secretKey, stringToSign))
        Log.d("111111", "3. 计算签名")

        // 第四步 拼接 Authorization
        authorization = "TC3-HMAC-SHA256 " +
                "Credential=" + secretId + "/" + UTCDate + "/asr/tc3_request, " +
                "SignedHeaders=content-type;host, " +
                "Signature=" + signature
        Log.d("111111", "4. 拼接 Authorization")
    }

    /**
     * Creates an async recognition task for the uploaded URL, using the headers loadParams just
     * wrote.
     */
    private fun requestDistinguish() {
        RxHttp.postJson("https://asr.tencentcloudapi.com")
            .addHeader("X-TC-Action", "CreateRecTask")
            .addHeader("X-TC-Version", "2019-06-14")
            .addHeader("X-TC-Timestamp", requestTimestamp)
            .addHeader("Authorization", authorization)
            .add("EngineModelType", "16k_zh")
            .add("ChannelNum", 1)
            .add("ResTextFormat", 0)
            .add("SourceType", 0)
            .add("Url", recordModel.url)
            .asClass(ToTextRequestBackModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(object : ResourceObserver<ToTextRequestBackModel>() {
                // An API error sets status 3; otherwise status 1 and the returned task id let
                // toText query later.
                override fun onNext(backModel: ToTextRequestBackModel) {
                    if (backModel.response.error != null) {
                        recordModel.status = 3
                        QMUIDialog.MessageDialogBuilder(activity)
                            .setMessage(backModel.response.error.code + "：\n" + backModel.response.error.message)
                            .addAction("确定") { dialog, _ ->
                                dialog.dismiss() }
                            .show()
                    } else {
                        QMUIDialog.MessageDialogBuilder(activity)
                            .setMessage("文件过大或时长过长，将在3小时内完成识别，请稍后查询！")
                            .addAction("确定") { dialog, _ ->
                                dialog.dismiss() }
                            .show()
                        recordModel.status = 1
                        recordModel.taskId = backModel.response.data.taskId
                    }
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                // A failed call marks the record failed and saves it; only onComplete hides the
                // loading indicator.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showErrorTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "识别失败")
                    recordModel.status = 3
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                override fun onComplete() {
                    hideLoading()
                }
            })
    }

    /**
     * Asks for the status of recordModel.taskId with a query signature from loadParams.
     */
    private fun requestQuery() {
        RxHttp.postJson("https://asr.tencentcloudapi.com")
            .addHeader("X-TC-Action", "DescribeTaskStatus")
            .addHeader("X-TC-Version", "2019-06-14")
            .addHeader("X-TC-Timestamp", requestTimestamp)
            .addHeader("Authorization", authorization)
            .add("TaskId", recordModel.taskId)
            .asClass(ToTextQueryBackModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(object : ResourceObserver<ToTextQueryBackModel>() {
                override fun onNext(backModel: ToTextQueryBackModel) {
                    if (backModel.response.error != null) {
                        recordModel.status = 3
                        QMUIDialog.MessageDialogBuilder(activity)
                            .setMessage(backModel.response.error.code + "：\n" + backModel.response.error.message)
                            .addAction("确定") { dialog, _ ->
                                dialog.dismiss() }
                            .show()
                    } else {
                        // The service's task status is stored as is: 0 or 1 still pending, 2 done
                        // with text, 3 failed with errorMsg.
                        recordModel.status = backModel.response.data.status
                        when (recordModel.status) {
                            0, 1 -> QMUIDialog.MessageDialogBuilder(activity)
                                .setMessage("文件过大或时长过长，正在后台识别，将在3小时内完成识别，请稍后查询！")
                                .addAction("确定") { dialog, _ ->
                                    dialog.dismiss() }
                                .show()
                            // Finished text is stored on the record and shown in the box.
                            2 -> {
                                recordModel.text = backModel.response.data.result
                                requireView().findViewById<TextView>(R.id.ed_to_text).text = recordModel.text
                            }
                            3 -> QMUIDialog.MessageDialogBuilder(activity)
                                .setMessage(backModel.response.data.errorMsg)
                                .addAction("确定") { dialog, _ ->
                                    dialog.dismiss() }
                                .show()
                            else -> {}
                        }
                    }
                    // Whatever the outcome, the record is saved, so a later toText for this path
                    // sees the new status.
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                // A failed call marks the record failed, so toText will not query it again.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showErrorTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "查询识别失败")
                    recordModel.status = 3
                    recordModel.saveOrUpdate("id=?", recordModel.id.toString())
                }

                override fun onComplete() {
                    hideLoading()
                }
            })
    }

    /**
     * A recording still running ends with the screen, as on reset: it is kept but not converted.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the runnable stops ticks from touching the view after it is gone.
        handler.removeCallbacks(runnable)
        isReset = true
        idealRecorder.stop()
    }

    /**
     * Returning from system settings checks again and hides the empty view once permissions are
     * granted.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (hasPermission()){
            isPermission = true
            requireView().findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        }
    }
}
