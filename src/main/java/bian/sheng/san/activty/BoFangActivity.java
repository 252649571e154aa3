/*
 * Plays one audio track whose address, cover image and title come from the launching intent's
 * extras, with a play/pause button and a seek bar that follows playback. init sets up the top bar
 * and then calls playOrPause, which builds a MediaPlayer and prepares it asynchronously. Only when
 * preparation finishes does playback start, the seek bar's maximum get set to the duration in
 * milliseconds, and MyThread begin copying the current position into the seek bar. Each progress
 * change rewrites the elapsed and total time labels through calculateTime. onPause pauses the
 * player, and onDestroy stops the thread before releasing the player.
 */
package bian.sheng.san.activty;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import bian.sheng.san.R;
import bian.sheng.san.ad.AdActivity;
import bian.sheng.san.adapter.Tab2Adapter;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class BoFangActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.img)
    ImageView imgSong;

    @BindView(R.id.seekbar)
    SeekBar seekBar;

    @BindView(R.id.playorpause)
    ImageButton playOrPause;

    @BindView(R.id.progress)
    TextView proTime;

    @BindView(R.id.total)
    TextView totalTime;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;


    private MediaPlayer player;

    /**
     * Set when the user pauses with the button; together with isPlaying it decides whether the
     * next click pauses or resumes. onPause pauses the player without setting it, and the next
     * click then resumes because isPlaying is false.
     */
    private boolean isPause = false;

    private int downloadPosition;

    private Tab2Adapter tab2Adapter;

    private int setPosition;

    /**
     * Keeps MyThread looping; it becomes true once the player is prepared and false again when the
     * screen is destroyed.
     */
    private volatile boolean isThreadRun = false;

    private MyThread myThread;

    @Override
    protected int getContentViewId() {
        return R.layout.bofang;
    }

    @Override
    protected void init() {
        topBar.setTitle("铃声");

        // Finishes the screen and stops the player; onDestroy releases it afterwards.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                player.stop();
            }
        });

        setListener();

        playOrPause();

        //滚动条拖动监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Duration and position come back in milliseconds, so both are divided by 1000
                // before formatting: for a 185000 ms track at 65000 ms the labels read 01:05 and
                // 03:05.
                int duration = player.getDuration() / 1000;
                int current = player.getCurrentPosition();
                proTime.setText(calculateTime(current / 1000));
                totalTime.setText(calculateTime(duration));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ViewGroup frameLayout = findViewById(R.id.bannerView2);
        showSecondPageAd_TwoBanner(bannerView, frameLayout);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        OnClickListener listener = new OnClickListener();
        playOrPause.setOnClickListener(listener);
    }


    //播放以及暂停
    private void playOrPause() {
        Bundle bundle = getIntent().getExtras();
        String imgUrl = bundle.getString("img");
        String title = bundle.getString("title1");
        String songUrl = bundle.getString("url");
        topBar.setTitle(title);
        Glide.with(activity).load(imgUrl).into(imgSong);
        // A new player is built on each call, and STREAM_MUSIC ties its volume to the media
        // volume.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            player.reset();
            player.setDataSource(this, Uri.parse(songUrl));

            // prepareAsync returns at once; playback, the seek bar maximum and the progress thread
            // all wait for onPrepared below.
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    playOrPause.setImageResource(R.mipmap.zhanting);
                    int duration = player.getDuration();
                    // The seek bar counts in milliseconds, the same unit MyThread reads from
                    // getCurrentPosition.
                    seekBar.setMax(duration);
                    isThreadRun = true;
                    myThread = new MyThread();
                    myThread.start();
                }
            });
            // Looping makes the track restart at its end instead of stopping.
            player.setLooping(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Formats a count of seconds as mm:ss, padding minutes and seconds below 10 with a leading
     * zero; minutes of 100 or more are printed in full. For example 125 gives minute 2 and second
     * 5, so 02:05; 45 takes the under-a-minute branch and gives 00:45; 6000 gives 100:00.
     */
    public String calculateTime(int time) {
        int minute;
        int second;

        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
            //分钟再0~9
            if (minute >= 0 && minute < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                //分钟再10以上，判断秒
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            second = time;
            if (second >= 0 && second < 10) {
                return "00:" + "0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }


    //更新滚动条
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isThreadRun && seekBar.getProgress() < seekBar.getMax()) {
                int position = player.getCurrentPosition();
                seekBar.setProgress(position);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TAG", "onPause: ");
        if (player != null) {
            // Switching to the play icon keeps the button in step with the paused player when the
            // screen comes back.
            playOrPause.setImageResource(R.mipmap.bofang);
            player.pause();
        }
    }

    /**
     * Releases the player however the screen is left. MyThread and the seek bar listener read it,
     * and the base class unbinds the views, so both are ended first.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            isThreadRun = false;
            // join waits for the polling loop to see the cleared flag and exit, so the loop can no
            // longer read the player once it is released.
            if (myThread != null) {
                try {
                    myThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            seekBar.setOnSeekBarChangeListener(null);
            player.release();
        }
        super.onDestroy();
    }

    /**
     * Toggles playback for the play/pause button. It pauses only when the player is playing and
     * not already flagged as paused; otherwise it starts or resumes the player and shows the pause
     * icon.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.playorpause:
                    if (player.isPlaying() && !isPause) {
                        player.pause();
                        isPause = true;
                        playOrPause.setImageResource(R.mipmap.bofang);
                    } else {
                        player.start();
                        isPause = false;
                        playOrPause.setImageResource(R.mipmap.zhanting);
                    }
                    break;
            }
        }
    }
}
