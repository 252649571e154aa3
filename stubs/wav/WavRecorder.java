/* Shared by the recorder stand-ins: records 16-bit PCM through AudioRecord into a WAV file. */
package wav;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** Records one take: the constructor starts recording, stop() ends it and writes the file. */
public final class WavRecorder {

    public interface ChunkListener {
        void onChunk(short[] chunk, int length);
    }

    private final File file;
    private final int sampleRate;
    private final int channels;
    private final AudioRecord audioRecord;
    private final Thread thread;
    private volatile boolean running = true;
    private short[] samples = new short[8192];
    private int size;

    /** Throws a RuntimeException if the microphone cannot be opened. */
    public WavRecorder(File file, int audioSource, int sampleRate, int channelConfig, ChunkListener listener) {
        this.file = file;
        this.sampleRate = sampleRate;
        channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferBytes = Math.max(4096, AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding));
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, encoding, bufferBytes);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IllegalStateException("cannot open the microphone");
        }
        audioRecord.startRecording();
        thread = new Thread(() -> record(bufferBytes / 4 / channels * channels, listener), "WavRecorder");
        thread.start();
    }

    private void record(int chunkLength, ChunkListener listener) {
        long startNanos = System.nanoTime();
        try {
            while (running) {
                // A fresh buffer each time: silence unless the source really fills it.
                short[] chunk = new short[chunkLength];
                int length = audioRecord.read(chunk, 0, chunkLength);
                if (length > 0) {
                    if (size + length > samples.length) {
                        samples = Arrays.copyOf(samples, Math.max(samples.length * 2, size + length));
                    }
                    System.arraycopy(chunk, 0, samples, size, length);
                    size += length;
                    listener.onChunk(chunk, length);
                }
                // Keeps to real time when reads do not block, as under Robolectric.
                long aheadMs = size / channels * 1000L / sampleRate - (System.nanoTime() - startNanos) / 1_000_000L;
                Thread.sleep(Math.max(aheadMs, length > 0 ? 0 : 10));
            }
        } catch (InterruptedException e) {
            // ends the take
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    /** Returns false if the file could not be written. */
    public boolean stop() {
        running = false;
        try {
            thread.join();
            new Wav(sampleRate, channels, Arrays.copyOf(samples, size)).write(file);
            return true;
        } catch (IOException | InterruptedException e) {
            Log.w("WavRecorder", "cannot write " + file, e);
            return false;
        }
    }
}
