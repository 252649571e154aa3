/* Replacement for the io.microshow.aisound library: its voice effects. */
package io.microshow.aisound;

import wav.Wav;

/** 0 original, 1 high pitch, 2 low pitch, 3 thriller, 4 fast, 5 echo, 6 chorus, 7 tremolo. */
public final class Effects {

    private Effects() {
    }

    /** Each channel is processed alone; the result is scaled down if it would clip. */
    public static short[] apply(Wav in, int type) {
        if (type < 1 || type > 7) {
            return in.samples.clone();
        }
        int channels = in.channels;
        float[][] out = new float[channels][];
        float peak = Short.MAX_VALUE;
        for (int c = 0; c < channels; c++) {
            float[] x = new float[in.samples.length / channels];
            for (int i = 0; i < x.length; i++) {
                x[i] = in.samples[i * channels + c];
            }
            out[c] = apply(x, in.sampleRate, type);
            for (float value : out[c]) {
                peak = Math.max(peak, Math.abs(value));
            }
        }
        short[] result = new short[out[0].length * channels];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) Math.round(out[i % channels][i / channels] * Short.MAX_VALUE / peak);
        }
        return result;
    }

    private static float[] apply(float[] x, int rate, int type) {
        return switch (type) {
            case 1 -> pitchShift(x, rate, 1.5f);
            case 2 -> pitchShift(x, rate, 0.7f);
            case 3 -> thriller(x, rate);
            case 4 -> fast(x, 1.6f);
            case 5 -> echo(x, rate, 0.25f, 0.5f, 4);
            case 6 -> chorus(x, rate);
            default -> tremolo(x, rate, 6f, 0.7f);
        };
    }

    private static float at(float[] x, double pos) {
        if (pos < 0 || pos > x.length - 1) {
            return 0f;
        }
        int i = (int) pos;
        float f = (float) (pos - i);
        return i == x.length - 1 ? x[i] : x[i] * (1f - f) + x[i + 1] * f;
    }

    /** Keeps the length: overlap-added 50 ms grains, each resampled around its centre. */
    private static float[] pitchShift(float[] x, int rate, float ratio) {
        int grain = rate / 20 & ~1;
        int hop = grain / 2;
        float[] y = new float[x.length];
        for (int start = -hop; start < x.length; start += hop) {
            for (int k = Math.max(0, -start); k < grain && start + k < y.length; k++) {
                double window = 0.5 - 0.5 * Math.cos(2 * Math.PI * k / grain);
                y[start + k] += (float) (window * at(x, start + hop + (k - hop) * ratio));
            }
        }
        return y;
    }

    private static float[] fast(float[] x, float speed) {
        float[] y = new float[(int) ((x.length - 1) / speed) + 1];
        for (int i = 0; i < y.length; i++) {
            y[i] = at(x, i * (double) speed);
        }
        return y;
    }

    private static float[] echo(float[] x, int rate, float delaySec, float decay, int repeats) {
        int delay = Math.round(delaySec * rate);
        float[] y = new float[x.length + delay * repeats];
        for (int n = 0; n < y.length; n++) {
            y[n] = (n < x.length ? x[n] : 0f) + (n >= delay ? decay * y[n - delay] : 0f);
        }
        return y;
    }

    /** Low pitch, a slow ring modulation and a dark echo. */
    private static float[] thriller(float[] x, int rate) {
        float[] low = pitchShift(x, rate, 0.6f);
        for (int n = 0; n < low.length; n++) {
            low[n] *= (float) (0.5 + 0.5 * Math.sin(2 * Math.PI * 25 * n / rate));
        }
        return echo(low, rate, 0.3f, 0.35f, 2);
    }

    /** The voice plus two copies whose delays sweep slowly between 15 and 30 ms. */
    private static float[] chorus(float[] x, int rate) {
        float[] y = new float[x.length];
        for (int n = 0; n < x.length; n++) {
            double delay1 = rate * (0.020 + 0.005 * Math.sin(2 * Math.PI * 0.25 * n / rate));
            double delay2 = rate * (0.025 + 0.005 * Math.cos(2 * Math.PI * 0.4 * n / rate));
            y[n] = 0.6f * (x[n] + 0.7f * at(x, n - delay1) + 0.7f * at(x, n - delay2));
        }
        return y;
    }

    private static float[] tremolo(float[] x, int rate, float hz, float depth) {
        float[] y = new float[x.length];
        for (int n = 0; n < x.length; n++) {
            y[n] = (float) (x[n] * (1 - depth * (0.5 + 0.5 * Math.sin(2 * Math.PI * hz * n / rate))));
        }
        return y;
    }
}
