/* Shared WAV code for the audio library replacements: records 16-bit PCM through android.media.AudioRecord on its own thread and writes a WAV file when stopped. */
package wav;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Records 16-bit PCM from {@link AudioRecord} on a background thread, keeps the samples in
 * memory, and writes them as a WAV file in {@link #stop()}. One instance records one take;
 * create a new one for the next take.
 */
public final class WavRecorder {

    private static final String TAG = "WavRecorder";

    /** Receives every chunk read from the microphone, on the recording thread. */
    public interface ChunkListener {
        void onChunk(short[] chunk, int length);
    }

    private final File out;
    private final int audioSource;
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private final int channels;

    private final Object lock = new Object();
    private short[] buffer = new short[8192];
    private int size;

    private volatile boolean running;
    private AudioRecord audioRecord;
    private Thread thread;
    private boolean started;
    private boolean stopped;

    /**
     * @param audioFormat must be {@link AudioFormat#ENCODING_PCM_16BIT} (or ENCODING_DEFAULT)
     */
    public WavRecorder(File out, int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        if (out == null) {
            throw new IllegalArgumentException("no output file");
        }
        if (audioFormat != AudioFormat.ENCODING_PCM_16BIT && audioFormat != AudioFormat.ENCODING_DEFAULT) {
            throw new IllegalArgumentException("only 16-bit PCM is supported, got encoding " + audioFormat);
        }
        if (sampleRate <= 0) {
            throw new IllegalArgumentException("bad sample rate " + sampleRate);
        }
        this.out = out;
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        this.channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * Opens the microphone and starts the recording thread.
     *
     * @param l receives each chunk read (may be null)
     * @throws IllegalStateException if already started or the microphone cannot be opened
     */
    public synchronized void start(ChunkListener l) {
        if (started) {
            throw new IllegalStateException("recorder already started");
        }
        int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        int bufBytes = Math.max(min, 4096);
        AudioRecord ar;
        try {
            ar = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufBytes);
        } catch (RuntimeException e) {
            throw new IllegalStateException("cannot open the microphone: " + e.getMessage(), e);
        }
        if (ar.getState() != AudioRecord.STATE_INITIALIZED) {
            ar.release();
            throw new IllegalStateException("cannot open the microphone (AudioRecord not initialized)");
        }
        try {
            ar.startRecording();
        } catch (RuntimeException e) {
            ar.release();
            throw new IllegalStateException("cannot start recording: " + e.getMessage(), e);
        }
        audioRecord = ar;
        started = true;
        running = true;
        // Read in chunks of half the buffer, a whole number of frames.
        int chunk = Math.max(channels, (bufBytes / 2 / 2) / channels * channels);
        thread = new Thread(() -> loop(ar, chunk, l), "WavRecorder");
        thread.start();
    }

    private void loop(AudioRecord ar, int chunk, ChunkListener l) {
        long t0 = System.nanoTime();
        long frames = 0;
        while (running) {
            // A fresh buffer each time: silence unless the source really fills it.
            short[] data = new short[chunk];
            int n;
            try {
                n = ar.read(data, 0, chunk);
            } catch (RuntimeException e) {
                Log.w(TAG, "read failed", e);
                break;
            }
            if (n <= 0) {
                sleep(10);
                continue;
            }
            append(data, n);
            if (l != null) {
                try {
                    l.onChunk(data, n);
                } catch (RuntimeException e) {
                    Log.w(TAG, "chunk listener failed", e);
                }
            }
            // Keep to real time when reads do not block (e.g. an emulated microphone).
            frames += n / channels;
            long aheadMs = frames * 1000L / sampleRate - (System.nanoTime() - t0) / 1_000_000L;
            if (aheadMs > 5) {
                sleep(aheadMs);
            }
        }
    }

    private void append(short[] data, int n) {
        synchronized (lock) {
            if (size + n > buffer.length) {
                buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + n));
            }
            System.arraycopy(data, 0, buffer, size, n);
            size += n;
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stops the recording thread, releases the microphone and writes the WAV file.
     *
     * @return true if the file was written; false if never started, already stopped, or on IOException
     */
    public synchronized boolean stop() {
        if (!started || stopped) {
            return false;
        }
        stopped = true;
        running = false;
        boolean interrupted = false;
        while (thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        try {
            audioRecord.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "AudioRecord.stop failed", e);
        }
        audioRecord.release();
        audioRecord = null;
        short[] pcm;
        synchronized (lock) {
            pcm = Arrays.copyOf(buffer, size);
            buffer = new short[0];
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        try {
            new Wav(sampleRate, channels, pcm).write(out);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + out, e);
            return false;
        }
    }
}
