/* Shared WAV code for the audio library replacements (com.maple.recorder, tech.oom.idealrecorder, io.microshow.aisound, the qcloudasrsdk stand-in): reads and writes 16-bit PCM RIFF/WAVE files. */
package wav;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** A 16-bit PCM sound held in memory: interleaved samples plus its format. */
public final class Wav {

    public final int sampleRate;
    public final int channels;
    /** Interleaved 16-bit PCM samples. */
    public final short[] samples;

    public Wav(int sampleRate, int channels, short[] samples) {
        if (sampleRate <= 0) {
            throw new IllegalArgumentException("sampleRate must be > 0: " + sampleRate);
        }
        if (channels <= 0) {
            throw new IllegalArgumentException("channels must be > 0: " + channels);
        }
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.samples = samples == null ? new short[0] : samples;
    }

    /** Duration in milliseconds. */
    public long durationMs() {
        return (long) samples.length / channels * 1000L / sampleRate;
    }

    /** Returns true if the file starts with the RIFF....WAVE magic. */
    public static boolean isWav(File f) {
        if (f == null || !f.isFile()) {
            return false;
        }
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < 12) {
                int r = in.read(head, n, 12 - n);
                if (r < 0) {
                    return false;
                }
                n += r;
            }
        } catch (IOException e) {
            return false;
        }
        return head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'A' && head[10] == 'V' && head[11] == 'E';
    }

    /**
     * Parses a RIFF/WAVE file holding 16-bit PCM.
     *
     * @throws IOException if the file cannot be read, is not a WAV, or is not 16-bit PCM
     */
    public static Wav read(File f) throws IOException {
        if (f == null) {
            throw new IOException("no file given");
        }
        if (!f.isFile()) {
            throw new IOException("file not found: " + f);
        }
        byte[] all = Files.readAllBytes(f.toPath());
        if (all.length < 12 || !"RIFF".equals(ascii(all, 0)) || !"WAVE".equals(ascii(all, 8))) {
            throw new IOException("not a RIFF/WAVE file: " + f);
        }
        ByteBuffer bb = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        int format = -1;
        int channels = 0;
        int rate = 0;
        int bits = 0;
        boolean haveFmt = false;
        int dataStart = -1;
        int dataLen = 0;
        while (pos + 8 <= all.length) {
            String id = ascii(all, pos);
            long size = bb.getInt(pos + 4) & 0xFFFFFFFFL;
            int body = pos + 8;
            if ("fmt ".equals(id)) {
                if (size < 16 || body + 16 > all.length) {
                    throw new IOException("truncated fmt chunk: " + f);
                }
                format = bb.getShort(body) & 0xFFFF;
                channels = bb.getShort(body + 2) & 0xFFFF;
                rate = bb.getInt(body + 4);
                bits = bb.getShort(body + 14) & 0xFFFF;
                if (format == 0xFFFE && size >= 40 && body + 26 <= all.length) {
                    // WAVE_FORMAT_EXTENSIBLE: the real format is the first 2 bytes of the sub-format GUID.
                    format = bb.getShort(body + 24) & 0xFFFF;
                }
                haveFmt = true;
            } else if ("data".equals(id)) {
                dataStart = body;
                // Recorders that never finished may leave a 0 or oversized length: clamp to the file.
                long avail = all.length - body;
                dataLen = (int) (size == 0 || size > avail ? avail : size);
                if (haveFmt) {
                    break;
                }
            }
            long next = body + size + (size & 1);
            if (next > all.length) {
                break;
            }
            pos = (int) next;
        }
        if (!haveFmt) {
            throw new IOException("no fmt chunk: " + f);
        }
        if (format != 1) {
            throw new IOException("unsupported WAV encoding " + format + " (only PCM): " + f);
        }
        if (bits != 16) {
            throw new IOException("unsupported WAV sample size " + bits + " bits (only 16): " + f);
        }
        if (channels <= 0 || rate <= 0) {
            throw new IOException("bad WAV format (channels=" + channels + ", rate=" + rate + "): " + f);
        }
        if (dataStart < 0) {
            throw new IOException("no data chunk: " + f);
        }
        short[] s = new short[dataLen / 2];
        for (int i = 0; i < s.length; i++) {
            s[i] = bb.getShort(dataStart + 2 * i);
        }
        return new Wav(rate, channels, s);
    }

    /** Writes the sound as a canonical 44-byte-header PCM WAV file, replacing any old file. */
    public void write(File f) throws IOException {
        File dir = f.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        int dataLen = samples.length * 2;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put(new byte[] {'R', 'I', 'F', 'F'});
        h.putInt(36 + dataLen);
        h.put(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        h.putInt(16);
        h.putShort((short) 1);
        h.putShort((short) channels);
        h.putInt(sampleRate);
        h.putInt(sampleRate * channels * 2);
        h.putShort((short) (channels * 2));
        h.putShort((short) 16);
        h.put(new byte[] {'d', 'a', 't', 'a'});
        h.putInt(dataLen);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(f))) {
            out.write(h.array());
            out.write(toBytes());
        }
    }

    /** The samples as little-endian PCM bytes. */
    public byte[] toBytes() {
        byte[] b = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            short v = samples[i];
            b[2 * i] = (byte) v;
            b[2 * i + 1] = (byte) (v >> 8);
        }
        return b;
    }

    private static String ascii(byte[] b, int off) {
        if (off + 4 > b.length) {
            return "";
        }
        char[] c = new char[4];
        for (int i = 0; i < 4; i++) {
            c[i] = (char) (b[off + i] & 0xFF);
        }
        return new String(c);
    }
}
