/* Replacement for the io.microshow.aisound library (not served by any registry here): applies voice effects to 16-bit PCM WAV files, plays them through android.media.AudioTrack and saves them as WAV. */
package io.microshow.aisound;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import java.io.File;

import wav.Wav;

/**
 * Voice changer: effect types are 0 original, 1 girl (higher), 2 man (lower), 3 thriller,
 * 4 funny (fast), 5 ethereal (echo), 6 chorus, 7 tremolo. Input files must be 16-bit PCM WAV.
 */
public final class AiSound {

    private static final String TAG = "AiSound";

    /** Result of {@link #saveSoundAsync}; called on the background thread. */
    public interface IAiSoundListener {
        void onFinish(String inputPath, String outPutPath, int type);

        void onError(String error);
    }

    private static Player current;

    private AiSound() {
    }

    /** Stops any current playback, then plays {@code filePath} with the effect on a background thread. */
    public static void playSoundAsync(String filePath, int soundType) {
        Player p = new Player(filePath, soundType);
        Player old;
        synchronized (AiSound.class) {
            old = current;
            current = p;
        }
        if (old != null) {
            old.close();
        }
        p.start();
    }

    /** Applies the effect to {@code inputPath} and writes the WAV to {@code outputPath} on a background thread. */
    public static void saveSoundAsync(String inputPath, String outputPath, int type, IAiSoundListener listener) {
        Thread t = new Thread(() -> {
            String error;
            try {
                if (inputPath == null || outputPath == null) {
                    throw new java.io.IOException("no input or output path");
                }
                Wav in = Wav.read(new File(inputPath));
                new Wav(in.sampleRate, in.channels, Effects.apply(in, type)).write(new File(outputPath));
                if (listener != null) {
                    listener.onFinish(inputPath, outputPath, type);
                }
                return;
            } catch (Exception e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
                Log.e(TAG, "cannot save " + inputPath + " to " + outputPath, e);
            }
            if (listener != null) {
                listener.onError(error);
            }
        }, "AiSound-save");
        t.setDaemon(true);
        t.start();
    }

    /** Pauses the current playback, if any. */
    public static void pauseSound() {
        Player p;
        synchronized (AiSound.class) {
            p = current;
        }
        if (p != null) {
            p.pause();
        }
    }

    /** Resumes a paused playback, if any. */
    public static void resumeSound() {
        Player p;
        synchronized (AiSound.class) {
            p = current;
        }
        if (p != null) {
            p.resume();
        }
    }

    /** Stops and releases the current playback, if any. */
    public static void close() {
        Player p;
        synchronized (AiSound.class) {
            p = current;
            current = null;
        }
        if (p != null) {
            p.close();
        }
    }

    /** One playback: reads, applies the effect and streams to an AudioTrack on its own thread. */
    private static final class Player implements Runnable {

        private static final int CHUNK_BYTES = 4096;

        private final String path;
        private final int type;
        private final Object lock = new Object();
        private final Thread thread;
        private volatile boolean cancelled;
        private boolean paused;
        private AudioTrack track;

        Player(String path, int type) {
            this.path = path;
            this.type = type;
            this.thread = new Thread(this, "AiSound-play");
            this.thread.setDaemon(true);
        }

        void start() {
            thread.start();
        }

        @Override
        public void run() {
            Wav wav;
            try {
                if (path == null) {
                    throw new java.io.IOException("no file path");
                }
                wav = Wav.read(new File(path));
            } catch (Exception e) {
                Log.e(TAG, "cannot play " + path, e);
                return;
            }
            short[] pcm = Effects.apply(wav, type);
            int channels = wav.channels;
            if (channels > 2) {
                pcm = downmix(pcm, channels);
                channels = 1;
            }
            byte[] bytes = new Wav(wav.sampleRate, channels, pcm).toBytes();
            int mask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int frameBytes = 2 * channels;
            AudioTrack t;
            try {
                int min = AudioTrack.getMinBufferSize(wav.sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT);
                t = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(wav.sampleRate)
                                .setChannelMask(mask)
                                .build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(Math.max(min, 2 * CHUNK_BYTES))
                        .build();
            } catch (RuntimeException e) {
                Log.e(TAG, "cannot open the audio output", e);
                return;
            }
            synchronized (lock) {
                if (cancelled || t.getState() != AudioTrack.STATE_INITIALIZED) {
                    t.release();
                    return;
                }
                track = t;
            }
            try {
                stream(t, bytes, wav.sampleRate, frameBytes);
            } catch (RuntimeException e) {
                Log.e(TAG, "playback failed", e);
            } finally {
                synchronized (lock) {
                    track = null;
                }
                try {
                    t.stop();
                } catch (RuntimeException ignored) {
                    // already stopped
                }
                t.release();
            }
        }

        private void stream(AudioTrack t, byte[] bytes, int rate, int frameBytes) {
            long t0 = System.nanoTime();
            long pausedNanos = 0;
            int pos = 0;
            while (pos < bytes.length && !cancelled) {
                long w = waitWhilePaused();
                pausedNanos += w;
                if (cancelled) {
                    return;
                }
                synchronized (lock) {
                    if (!paused && t.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        t.play();
                    }
                }
                int n = Math.min(CHUNK_BYTES, bytes.length - pos);
                int written = t.write(bytes, pos, n);
                if (written < 0) {
                    Log.e(TAG, "AudioTrack.write failed: " + written);
                    return;
                }
                if (written == 0) {
                    sleep(10);
                    continue;
                }
                pos += written;
                // Keep roughly to real time when writes do not block (e.g. no real audio device).
                long playedMs = (long) (pos / frameBytes) * 1000L / rate;
                long elapsedMs = (System.nanoTime() - t0 - pausedNanos) / 1_000_000L;
                long aheadMs = playedMs - elapsedMs - 100;
                if (aheadMs > 0) {
                    sleep(aheadMs);
                }
            }
            // Let the buffered tail play out before the track is stopped and released.
            int frames = bytes.length / frameBytes;
            long deadline = System.nanoTime() + 1_000_000_000L;
            while (!cancelled && t.getPlaybackHeadPosition() < frames && System.nanoTime() < deadline) {
                if (waitWhilePaused() > 0) {
                    deadline = System.nanoTime() + 1_000_000_000L;
                }
                sleep(10);
            }
        }

        /** Blocks while paused; returns the nanoseconds spent waiting. */
        private long waitWhilePaused() {
            long start = System.nanoTime();
            synchronized (lock) {
                while (paused && !cancelled) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        cancelled = true;
                    }
                }
            }
            return System.nanoTime() - start;
        }

        void pause() {
            synchronized (lock) {
                paused = true;
                if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    track.pause();
                }
            }
        }

        void resume() {
            synchronized (lock) {
                if (!paused) {
                    return;
                }
                paused = false;
                if (track != null) {
                    track.play();
                }
                lock.notifyAll();
            }
        }

        void close() {
            synchronized (lock) {
                cancelled = true;
                if (track != null) {
                    try {
                        // Stopping also releases a writer blocked in write().
                        track.pause();
                        track.flush();
                        track.stop();
                    } catch (RuntimeException ignored) {
                        // already stopped
                    }
                }
                lock.notifyAll();
            }
            if (Thread.currentThread() != thread) {
                try {
                    thread.join(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        private static short[] downmix(short[] pcm, int channels) {
            short[] out = new short[pcm.length / channels];
            for (int i = 0; i < out.length; i++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += pcm[i * channels + c];
                }
                out[i] = (short) (sum / channels);
            }
            return out;
        }

        private static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
