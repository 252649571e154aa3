/* Replacement for the io.microshow.aisound library: plays or saves WAV files with a voice effect. */
package io.microshow.aisound;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import wav.Wav;

/** The sound types are those of {@link Effects}. */
public final class AiSound {

    /** Called on a background thread. */
    public interface IAiSoundListener {
        void onFinish(String inputPath, String outPutPath, int type);

        void onError(String error);
    }

    private static Player current;

    private AiSound() {
    }

    public static synchronized void playSoundAsync(String filePath, int soundType) {
        close();
        current = new Player(filePath, soundType);
        current.thread.start();
    }

    public static void saveSoundAsync(String inputPath, String outputPath, int type, IAiSoundListener listener) {
        new Thread(() -> {
            try {
                Wav in = Wav.read(new File(inputPath));
                new Wav(in.sampleRate, in.channels, Effects.apply(in, type)).write(new File(outputPath));
            } catch (Exception e) {
                listener.onError(e.toString());
                return;
            }
            listener.onFinish(inputPath, outputPath, type);
        }, "AiSound-save").start();
    }

    public static synchronized void pauseSound() {
        if (current != null) {
            current.setPaused(true);
        }
    }

    public static synchronized void resumeSound() {
        if (current != null) {
            current.setPaused(false);
        }
    }

    public static synchronized void close() {
        if (current != null) {
            current.close();
            current = null;
        }
    }

    /** One playback; but for write, the track is used under this object's lock. */
    private static final class Player implements Runnable {

        private final Thread thread = new Thread(this, "AiSound-play");
        private final String path;
        private final int type;
        private boolean paused;
        private boolean closed;
        private AudioTrack track;

        Player(String path, int type) {
            this.path = path;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                Wav wav = Wav.read(new File(path));
                short[] pcm = Effects.apply(wav, type);
                byte[] bytes = new byte[pcm.length * 2];
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm);
                int mask = wav.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                AudioTrack audioTrack = new AudioTrack.Builder()
                        .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(wav.sampleRate).setChannelMask(mask).build())
                        .setBufferSizeInBytes(Math.max(8192,
                                AudioTrack.getMinBufferSize(wav.sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT)))
                        .build();
                synchronized (this) {
                    if (closed) {
                        audioTrack.release();
                        return;
                    }
                    track = audioTrack;
                    if (!paused) {
                        track.play();
                    }
                }
                int pos = 0;
                while (pos < bytes.length && waitWhilePaused()) {
                    // Blocks while the buffer is full; pause() and stop() end it early.
                    int written = audioTrack.write(bytes, pos, bytes.length - pos);
                    if (written < 0) {
                        break;
                    }
                    pos += written;
                }
                synchronized (this) {
                    if (!closed) {
                        // The buffered tail still plays; close() releases the track.
                        audioTrack.stop();
                    }
                }
            } catch (Exception e) {
                Log.e("AiSound", "cannot play " + path, e);
            }
        }

        /** Returns false once closed. */
        private synchronized boolean waitWhilePaused() throws InterruptedException {
            while (paused && !closed) {
                wait();
            }
            return !closed;
        }

        synchronized void setPaused(boolean pause) {
            if (track != null && pause != paused) {
                if (pause) {
                    track.pause();
                } else {
                    track.play();
                }
            }
            paused = pause;
            notifyAll();
        }

        void close() {
            synchronized (this) {
                closed = true;
                notifyAll();
                if (track != null) {
                    track.stop();
                }
            }
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synchronized (this) {
                if (track != null) {
                    track.release();
                }
            }
        }
    }
}
