/* Replacement for the com.maple.recorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file. */
package com.maple.recorder.recording;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/** Microphone settings; the no-arg constructor gives MIC, 44100 Hz, mono, 16-bit PCM. */
public class AudioRecordConfig {

    private final int audioSource;
    private final int sampleRateInHz;
    private final int channelConfig;
    private final int audioFormat;

    public AudioRecordConfig() {
        this.audioSource = MediaRecorder.AudioSource.MIC;
        this.sampleRateInHz = 44100;
        this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
