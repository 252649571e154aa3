/* Replacement for the io.microshow.aisound library (not served by any registry here): the voice effects AiSound applies to 16-bit PCM samples. */
package io.microshow.aisound;

import wav.Wav;

/**
 * The voice effects, computed in plain Java on 16-bit PCM. Sample rate and channel count are
 * kept; each channel is processed separately and the result is scaled down if it would clip.
 */
public final class Effects {

    private Effects() {
    }

    /**
     * Applies effect {@code type} (0 original, 1 girl, 2 man, 3 thriller, 4 funny, 5 ethereal,
     * 6 chorus, 7 tremolo; unknown types behave as 0) and returns new interleaved samples.
     */
    public static short[] apply(Wav in, int type) {
        int ch = in.channels;
        int frames = in.samples.length / ch;
        if (type < 1 || type > 7 || frames == 0) {
            return in.samples.clone();
        }
        float[][] out = new float[ch][];
        for (int c = 0; c < ch; c++) {
            float[] x = new float[frames];
            for (int i = 0; i < frames; i++) {
                x[i] = in.samples[i * ch + c];
            }
            out[c] = applyChannel(x, in.sampleRate, type);
        }
        return interleave(out);
    }

    private static float[] applyChannel(float[] x, int rate, int type) {
        switch (type) {
            case 1:
                return pitchShift(x, rate, 1.5f);
            case 2:
                return pitchShift(x, rate, 0.7f);
            case 3:
                return thriller(x, rate);
            case 4:
                return resample(x, 1.6f);
            case 5:
                return echo(x, rate, 0.25f, 0.5f, 4);
            case 6:
                return chorus(x, rate);
            case 7:
                return tremolo(x, rate, 6f, 0.7f);
            default:
                return x.clone();
        }
    }

    /** Linear-interpolated sample at fractional position {@code pos}; 0 outside the signal. */
    private static float at(float[] x, double pos) {
        if (pos < 0 || pos > x.length - 1) {
            return 0f;
        }
        int i = (int) pos;
        if (i >= x.length - 1) {
            return x[x.length - 1];
        }
        float f = (float) (pos - i);
        return x[i] * (1f - f) + x[i + 1] * f;
    }

    /**
     * Granular (overlap-add) pitch shift that keeps the duration: Hann-windowed grains of
     * ~50 ms at 50% overlap, each read from the same time position but resampled by
     * {@code ratio} around its centre.
     */
    static float[] pitchShift(float[] x, int rate, float ratio) {
        int grain = Math.max(16, rate / 20) & ~1;
        int hop = grain / 2;
        float[] win = new float[grain];
        for (int k = 0; k < grain; k++) {
            win[k] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * k / grain));
        }
        float[] y = new float[x.length];
        for (int start = -hop; start < x.length; start += hop) {
            double centre = start + grain / 2.0;
            for (int k = 0; k < grain; k++) {
                int n = start + k;
                if (n < 0 || n >= y.length) {
                    continue;
                }
                y[n] += win[k] * at(x, centre + (k - grain / 2.0) * ratio);
            }
        }
        return y;
    }

    /** Plain resampling: plays {@code speed} times faster (shorter and higher). */
    static float[] resample(float[] x, float speed) {
        int len = (int) ((x.length - 1) / speed) + 1;
        float[] y = new float[len];
        for (int i = 0; i < len; i++) {
            y[i] = at(x, i * (double) speed);
        }
        return y;
    }

    /** Feedback echo: {@code repeats} echoes {@code delaySec} apart, each {@code decay} times weaker. */
    static float[] echo(float[] x, int rate, float delaySec, float decay, int repeats) {
        int d = Math.max(1, Math.round(delaySec * rate));
        float[] y = new float[x.length + d * repeats];
        for (int n = 0; n < y.length; n++) {
            float dry = n < x.length ? x[n] : 0f;
            y[n] = dry + (n >= d ? decay * y[n - d] : 0f);
        }
        return y;
    }

    /** Low pitch, a slow ring modulation and one dark echo. */
    static float[] thriller(float[] x, int rate) {
        float[] low = pitchShift(x, rate, 0.6f);
        double w = 2 * Math.PI * 25.0 / rate;
        for (int n = 0; n < low.length; n++) {
            low[n] = (float) (low[n] * (0.5 + 0.5 * Math.sin(w * n)));
        }
        return echo(low, rate, 0.3f, 0.35f, 2);
    }

    /** The voice plus two delayed copies whose delays sweep slowly between 15 and 30 ms. */
    static float[] chorus(float[] x, int rate) {
        float[] y = new float[x.length];
        double w1 = 2 * Math.PI * 0.25 / rate;
        double w2 = 2 * Math.PI * 0.4 / rate;
        for (int n = 0; n < x.length; n++) {
            double d1 = rate * (0.0200 + 0.0050 * Math.sin(w1 * n));
            double d2 = rate * (0.0250 + 0.0050 * Math.sin(w2 * n + Math.PI / 2));
            y[n] = 0.6f * (x[n] + 0.7f * at(x, n - d1) + 0.7f * at(x, n - d2));
        }
        return y;
    }

    /** Amplitude modulation at {@code hz} with the given depth (gain from 1-depth to 1). */
    static float[] tremolo(float[] x, int rate, float hz, float depth) {
        float[] y = new float[x.length];
        double w = 2 * Math.PI * hz / rate;
        for (int n = 0; n < x.length; n++) {
            double gain = 1.0 - depth * (0.5 + 0.5 * Math.sin(w * n));
            y[n] = (float) (x[n] * gain);
        }
        return y;
    }

    /** Interleaves the channels, scaling everything down if the peak exceeds the short range. */
    private static short[] interleave(float[][] chans) {
        int ch = chans.length;
        int frames = chans[0].length;
        float peak = 0f;
        for (float[] c : chans) {
            for (float v : c) {
                peak = Math.max(peak, Math.abs(v));
            }
        }
        float scale = peak > Short.MAX_VALUE ? Short.MAX_VALUE / peak : 1f;
        short[] out = new short[frames * ch];
        for (int c = 0; c < ch; c++) {
            for (int i = 0; i < frames; i++) {
                long v = Math.round(chans[c][i] * scale);
                out[i * ch + c] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            }
        }
        return out;
    }
}
