/*
 * Drives a screen that records a voice clip and then plays or saves it through AiSound with one of
 * eight effects. Each tap on an effect button, the `luyin` view or the `baocun` view first stores
 * the tapped view in its own field and calls `showVideoAd`. When `fragmentAdClose` runs, it checks
 * the stored views in the order effect, record, save, acts on the first one that is set, and then
 * clears all three. Recording toggles a wav recorder and a chronometer, and sets the `recording`
 * and `isRecorded` flags that playback and saving check. Choosing an effect sets `type`;
 * `playSound` and `save` both read `recordFilePath` with that `type`.
 */
package bian.sheng.san.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import bian.sheng.san.App;
import bian.sheng.san.R;
import bian.sheng.san.activty.DuoLaActivity;
import bian.sheng.san.ad.AdFragment;
import bian.sheng.san.util.FileUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.doris.media.picker.utils.MediaUtils;
import com.hjq.permissions.XXPermissions;
import com.maple.recorder.recording.AudioChunk;
import com.maple.recorder.recording.AudioRecordConfig;
import com.maple.recorder.recording.MsRecorder;
import com.maple.recorder.recording.PullTransport;
import com.maple.recorder.recording.Recorder;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.microshow.aisound.AiSound;

import java.io.File;

// 首页面
public class HomeFrament extends AdFragment {
    /**
     * Built by `initRecord` only while this field is null, so one recorder, tied to
     * `recordFilePath`, serves every recording this fragment makes.
     */
    Recorder recorder;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    /**
     * Its base is reset to the current elapsed time when recording starts, and it is stopped when
     * recording stops.
     */
    @BindView(R.id.c_time)
    Chronometer tvTime;
    /**
     * Its text is replaced with usage instructions once `turnSystemPermissionBack` finds the
     * needed permissions granted.
     */
    @BindView(R.id.zi2)
    QMUIAlphaTextView zi2;
    // 保存按钮
    private View saveClickedView;
    // 录音按钮
    private View recordClickedView;
    // 音效按钮
    private View sampleClickedView;

    /**
     * Bound by the generated binding to all eight effect views. It only remembers the view, so the
     * effect is applied after the ad closes.
     */
    @OnClick({R.id.i1, R.id.i2, R.id.i3, R.id.i4, R.id.i5, R.id.i6, R.id.i7, R.id.i8})
    public void OnClick(View view) {
        sampleClickedView = view;
        showVideoAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        topbar.setTitle("首页");
        // The right-hand top bar button opens `DuoLaActivity` directly, without an ad.
        topbar.addRightTextButton("片段", R.id.topbar_right_btn)
                .setOnClickListener(v -> startActivity(new Intent(getActivity(), DuoLaActivity.class)));

        // Tapping `luyin` starts or stops recording, but only after the ad closes.
        luyin.setOnClickListener(view -> {
            recordClickedView = view;
            showVideoAd();
        });

        baocun.setOnClickListener(v -> {
            saveClickedView = v;
            showVideoAd();
        });
    }

    /**
     * Requires microphone access plus either storage permission. For example, record and
     * manage-storage granted without write-storage gives true, while record granted with neither
     * storage permission gives false.
     */
    private boolean hasPermission() {
        boolean hasRecord = XXPermissions.isGranted(getContext(), "android.permission.RECORD_AUDIO");
        boolean hasStorage = XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean hasManageStorage = XXPermissions.isGranted(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE");

        return hasRecord && (hasStorage || hasManageStorage);
    }

    /**
     * `recording` is true from start to stop. `isRecorded` becomes true only at stop and is
     * cleared at start, so playback and saving refuse both before any take and while a take is
     * running.
     */
    private boolean recording = false;
    private boolean isRecorded = false;

    // 选择音效并播放录音
    private void playWithEffect() {
        if (!isRecorded) {
            Toast.makeText(getContext(), "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each case loads `goubei` into the tapped view through Glide and puts the static icon
        // back on the other seven. Note that `i1` is restored to `yuansheng`, and the others to
        // `ic_c1` through `ic_c7`. The effect numbers do not follow button order: i1→0, i6→1,
        // i2→2, i4→3, i3→4, i5→5, i8→6, i7→7.
        switch (sampleClickedView.getId()) {
            case R.id.i1:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i1);
                i2.setImageResource(R.mipmap.ic_c1);
                i3.setImageResource(R.mipmap.ic_c2);
                i4.setImageResource(R.mipmap.ic_c3);
                i5.setImageResource(R.mipmap.ic_c4);
                i6.setImageResource(R.mipmap.ic_c5);
                i7.setImageResource(R.mipmap.ic_c6);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 0;
                break;
            case R.id.i2:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i2);
                i1.setImageResource(R.mipmap.yuansheng);
                i3.setImageResource(R.mipmap.ic_c2);
                i4.setImageResource(R.mipmap.ic_c3);
                i5.setImageResource(R.mipmap.ic_c4);
                i6.setImageResource(R.mipmap.ic_c5);
                i7.setImageResource(R.mipmap.ic_c6);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 2;
                break;
            case R.id.i3:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i3);
                i1.setImageResource(R.mipmap.yuansheng);
                i2.setImageResource(R.mipmap.ic_c1);
                i4.setImageResource(R.mipmap.ic_c3);
                i5.setImageResource(R.mipmap.ic_c4);
                i6.setImageResource(R.mipmap.ic_c5);
                i7.setImageResource(R.mipmap.ic_c6);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 4;
                break;
            case R.id.i4:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i4);
                i1.setImageResource(R.mipmap.yuansheng);
                i2.setImageResource(R.mipmap.ic_c1);
                i3.setImageResource(R.mipmap.ic_c2);
                i5.setImageResource(R.mipmap.ic_c4);
                i6.setImageResource(R.mipmap.ic_c5);
                i7.setImageResource(R.mipmap.ic_c6);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 3;
                break;
            case R.id.i5:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i5);
                i1.setImageResource(R.mipmap.yuansheng);
                i2.setImageResource(R.mipmap.ic_c1);
                i3.setImageResource(R.mipmap.ic_c2);
                i4.setImageResource(R.mipmap.ic_c3);
                i6.setImageResource(R.mipmap.ic_c5);
                i7.setImageResource(R.mipmap.ic_c6);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 5;
                break;
            case R.id.i6:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i6);
                i1.setImageResource(R.mipmap.yuansheng);
                i2.setImageResource(R.mipmap.ic_c1);
                i3.setImageResource(R.mipmap.ic_c2);
                i4.setImageResource(R.mipmap.ic_c3);
                i5.setImageResource(R.mipmap.ic_c4);
                i7.setImageResource(R.mipmap.ic_c6);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 1;
                break;
            case R.id.i7:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i7);
                i1.setImageResource(R.mipmap.yuansheng);
                i2.setImageResource(R.mipmap.ic_c1);
                i3.setImageResource(R.mipmap.ic_c2);
                i4.setImageResource(R.mipmap.ic_c3);
                i5.setImageResource(R.mipmap.ic_c4);
                i6.setImageResource(R.mipmap.ic_c5);
                i8.setImageResource(R.mipmap.ic_c7);
                type = 7;
                break;
            case R.id.i8:
                Glide.with(getContext()).load(R.mipmap.goubei).into(i8);
                i1.setImageResource(R.mipmap.yuansheng);
                i2.setImageResource(R.mipmap.ic_c1);
                i3.setImageResource(R.mipmap.ic_c2);
                i4.setImageResource(R.mipmap.ic_c3);
                i5.setImageResource(R.mipmap.ic_c4);
                i6.setImageResource(R.mipmap.ic_c5);
                i7.setImageResource(R.mipmap.ic_c6);
                type = 6;
                break;
        }
        // `type` stays set after playback, so a later save uses the last effect picked. For
        // example, tapping i4 and then saving writes with type 3.
        playSound(recordFilePath, type);
    }

    @Override
    protected void fragmentAdClose() {
        // Posting through `i1` runs the handling on the main thread, where the view and recorder
        // calls below are made.
        i1.post(() -> {
            // If more than one field were set, only the first in this order would be acted on, and
            // the rest would still be cleared below.
            if (sampleClickedView != null) {
                playWithEffect();
            } else if (recordClickedView != null) {
                // Second tap: the flags are updated, the icon is switched back, and the recorder
                // and timer are stopped.
                if (recording) {
                    recording = false;
                    isRecorded = true;
                    luyin.setImageResource(R.mipmap.luyin);
                    recorder.stopRecording();
                    tvTime.stop();
                } else {
                    // Both the microphone and a storage permission are checked before recording,
                    // because the take is written as a file.
                    if (hasPermission()) {
                        recording = true;
                        isRecorded = false;
                        luyin.setImageResource(R.mipmap.tingzhi);
                        // `initRecord` must run before `startRecording`, because it creates the
                        // audio folder and the recorder on first use.
                        initRecord();
                        recorder.startRecording();
                        // Setting the base to now makes the chronometer count from zero for each
                        // take.
                        tvTime.setBase(SystemClock.elapsedRealtime());
                        tvTime.start();
                    } else {
                        // Without the permissions, a dialog offers to open the system permission
                        // page through XXPermissions.
                        new QMUIDialog.MessageDialogBuilder(getActivity())
                                .setTitle("标题")
                                .setMessage("请授予储存权限及录音权限")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("去授权", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        XXPermissions.startPermissionActivity(requireActivity());
                                    }
                                })
                                .show();
                    }
                }
            } else if (saveClickedView != null) {
                save();
            }
            // Clearing all three means a later ad close does nothing unless a new tap has stored a
            // view.
            sampleClickedView = null;
            recordClickedView = null;
            saveClickedView = null;
        });
    }

    /**
     * Shows a dialog whose confirm action opens the system page for the manage-external-storage
     * permission.
     */
    private void noPermission() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("权限")
                .setMessage("您拒绝了部分权限，会导致您无法体验应用功能")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("去授权", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        XXPermissions.startPermissionActivity(requireActivity(), new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @BindView(R.id.i1)
    ImageView i1;
    @BindView(R.id.i2)
    ImageView i2;
    @BindView(R.id.i3)
    ImageView i3;
    @BindView(R.id.i4)
    ImageView i4;
    @BindView(R.id.i5)
    ImageView i5;
    @BindView(R.id.i6)
    ImageView i6;
    @BindView(R.id.i7)
    ImageView i7;
    @BindView(R.id.i8)
    ImageView i8;
    @BindView(R.id.luyin)
    ImageView luyin;
    @BindView(R.id.baocun)
    ImageView baocun;

    // 录音文件路径
    private String recordFilePath = App.getContext().getAudioPath() + "/" + System.currentTimeMillis() + ".wav";
    // 音效类型
    private int type = 0;

    /**
     * 以指定音效播放本地音频
     */
    public void playSound(String filePath, int soundType) {
        // Returns without waiting, and playback continues in the background. `onPause` and
        // `onResume` pause and resume it.
        AiSound.playSoundAsync(filePath, soundType);
    }

    private boolean isPermission = false;

    @Override
    protected void turnSystemPermissionBack() {
        super.turnSystemPermissionBack();
        if (hasPermission()) {
            zi2.setText("说明：点击周围按钮选择音效，点击中间按钮开始录音");
            isPermission = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio from the AiSound engine from continuing while the fragment is not in the
        // foreground.
        AiSound.pauseSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        AiSound.resumeSound();
    }

    /**
     * Releases the AiSound engine, and ends a recording still running so that the microphone and
     * the file are let go. A save still running finds the fragment gone and leaves the screen be.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AiSound.close();
        if (recording) {
            recorder.stopRecording();
        }
    }

    private void initRecord() {

        // The audio folder is created here if it is missing, so the recorder has a folder to write
        // into.
        File audioDir = new File(App.getContext().getAudioPath());
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        if (recorder == null) {
            // The chunk listener is left empty, so pulled audio is only written to the wav file.
            PullTransport pullTransport = new PullTransport.Default()
                    .setOnAudioChunkPulledListener(new PullTransport.OnAudioChunkPulledListener() {
                        @Override
                        public void onAudioChunkPulled(AudioChunk audioChunk) {
                        }
                    });
            recorder = MsRecorder.wav(new File(recordFilePath), new AudioRecordConfig(), pullTransport);
        }
    }

    private void save() {
        // Saving needs a finished take, with the same guard as playback.
        if (!isRecorded) {
            Toast.makeText(getContext(), "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading("正在保存...");
        // A random name keeps each save separate from the source take and from earlier saves.
        String fileName = FileUtils.getRandomFileName() + ".wav";
        String filePath = App.getContext().getAudioPath() + "/" + fileName;

        // Applies the current `type` to `recordFilePath` and writes the result to `filePath`. The
        // loading view stays on screen until one of the callbacks below hides it.
        AiSound.saveSoundAsync(recordFilePath, filePath, type, new AiSound.IAiSoundListener() {
            @Override
            public void onFinish(String inputPath, String outPutPath, int type) {
                // AiSound calls back off the UI thread, so all view and toast work is moved to the
                // main thread, and skipped once the fragment has left its activity.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        // Notifies the system media store so the new file shows up in media and
                        // file browsers.
                        MediaUtils.refreshSystemMedia(requireContext(), filePath);
                        Toast.makeText(getContext(), "保存成功，可到文件管理-音频目录下查看", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String error) {
                // On failure the loading view is also hidden, on the main thread, so the screen is
                // not left blocked.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
