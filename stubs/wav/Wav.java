/* Shared by the audio library stand-ins: a 16-bit PCM sound read from and written to WAV files. */
package wav;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Wav {

    public final int sampleRate;
    public final int channels;
    /** Interleaved samples. */
    public final short[] samples;

    public Wav(int sampleRate, int channels, short[] samples) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.samples = samples;
    }

    /** Reads a 16-bit PCM WAV file. */
    public static Wav read(File file) throws IOException {
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.limit() < 12 || !isChunk(bytes, 0, "RIFF") || !isChunk(bytes, 8, "WAVE")) {
            throw new IOException("not a WAV file: " + file);
        }
        int channels = 0;
        int sampleRate = 0;
        int pos = 12;
        while (pos + 8 <= bytes.limit()) {
            int size = bytes.getInt(pos + 4);
            int body = pos + 8;
            if (isChunk(bytes, pos, "fmt ")) {
                if (bytes.getShort(body) != 1 || bytes.getShort(body + 14) != 16) {
                    throw new IOException("not a 16-bit PCM WAV file: " + file);
                }
                channels = bytes.getShort(body + 2);
                sampleRate = bytes.getInt(body + 4);
            } else if (isChunk(bytes, pos, "data") && channels > 0) {
                // An unfinished recording may leave a wrong length.
                int available = bytes.limit() - body;
                short[] samples = new short[(size <= 0 || size > available ? available : size) / 2];
                bytes.position(body);
                bytes.asShortBuffer().get(samples);
                return new Wav(sampleRate, channels, samples);
            }
            pos = size < 0 ? bytes.limit() : body + size + (size & 1);
        }
        throw new IOException("no format or data in WAV file: " + file);
    }

    public void write(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        int dataLength = samples.length * 2;
        ByteBuffer bytes = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        bytes.put(ascii("RIFF")).putInt(36 + dataLength).put(ascii("WAVEfmt ")).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put(ascii("data")).putInt(dataLength);
        bytes.asShortBuffer().put(samples);
        Files.write(file.toPath(), bytes.array());
    }

    private static boolean isChunk(ByteBuffer bytes, int pos, String id) {
        return new String(bytes.array(), pos, 4, StandardCharsets.US_ASCII).equals(id);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
