/* Replacement for the com.maple.recorder library: MIC, 44100 Hz, mono, 16-bit PCM. */
package com.maple.recorder.recording;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public class AudioRecordConfig {

    final int audioSource = MediaRecorder.AudioSource.MIC;
    final int sampleRateInHz = 44100;
    final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
}
