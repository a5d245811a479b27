/*
 * Immutable complex numbers with a recursive radix-2 FFT, an inverse built on it, and a
 * frequency-domain band-pass. A waveform is turned into complex values, transformed with fft,
 * masked with myBandpass, then taken back to the time domain with ifft, whose real parts are the
 * filtered samples. myBandpass reads the sample period from the shared acquisition settings, so
 * those settings must match the waveform when it runs.
 */
package com.example.u8x_ceqiang.utils;

import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.data.ClasSysPara;

/**
 * 复数及基 2 FFT / IFFT（点数须为 2 的幂，波形点数 512~4096 都是）、频域带通。
 */
public class Util_ComplexFFT {

    private final double re;
    private final double im;

    public Util_ComplexFFT(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double re() {
        return re;
    }

    private Util_ComplexFFT plus(Util_ComplexFFT b) {
        return new Util_ComplexFFT(re + b.re, im + b.im);
    }

    private Util_ComplexFFT minus(Util_ComplexFFT b) {
        return new Util_ComplexFFT(re - b.re, im - b.im);
    }

    private Util_ComplexFFT times(Util_ComplexFFT b) {
        return new Util_ComplexFFT(re * b.re - im * b.im, re * b.im + im * b.re);
    }

    private Util_ComplexFFT conjugate() {
        return new Util_ComplexFFT(re, -im);
    }

    /**
     * 正变换：X[k] = Σ x[n]·e^(-2πi·kn/N)
     */
    public static Util_ComplexFFT[] fft(Util_ComplexFFT[] x) {
        int n = x.length;
        // Base case: a one-point transform is the point itself.
        if (n == 1) {
            return new Util_ComplexFFT[]{x[0]};
        }
        if (n % 2 != 0) {
            throw new IllegalArgumentException("FFT length " + n + " is not a power of 2");
        }
        Util_ComplexFFT[] half = new Util_ComplexFFT[n / 2];
        for (int k = 0; k < n / 2; k++) {
            half[k] = x[2 * k];
        }
        Util_ComplexFFT[] even = fft(half);
        for (int k = 0; k < n / 2; k++) {
            half[k] = x[2 * k + 1];
        }
        Util_ComplexFFT[] odd = fft(half);

        Util_ComplexFFT[] y = new Util_ComplexFFT[n];
        for (int k = 0; k < n / 2; k++) {
            // The twiddle factor is e^(-2πik/n); for n=4 and k=1 the angle is -π/2, giving (0,
            // -1).
            double angle = -2 * Math.PI * k / n;
            Util_ComplexFFT w = new Util_ComplexFFT(Math.cos(angle), Math.sin(angle)).times(odd[k]);
            y[k] = even[k].plus(w);
            // Butterfly step: one product fills both bin k and bin k+n/2, which halves the work at
            // each level.
            y[k + n / 2] = even[k].minus(w);
        }
        return y;
    }

    /**
     * 逆变换：共轭后正变换再共轭，除以 N
     */
    public static Util_ComplexFFT[] ifft(Util_ComplexFFT[] x) {
        int n = x.length;
        Util_ComplexFFT[] y = new Util_ComplexFFT[n];
        for (int i = 0; i < n; i++) {
            y[i] = x[i].conjugate();
        }
        y = fft(y);
        for (int i = 0; i < n; i++) {
            // Negating im conjugates the result back while dividing by n; for n=4, each value is
            // scaled by 0.25.
            y[i] = new Util_ComplexFFT(y[i].re / n, -y[i].im / n);
        }
        return y;
    }

    /**
     * 频域带通：保留频率在 [lowHz, highHz] 内的谱线（正负频率对称保留），其余置 0。
     * 谱线 k 的频率为 k·fs/N（k > N/2 时为 (N-k)·fs/N）；fs 取当前采集周期
     * （Bean_SocketDataOp 的周期序号对应 ClasSysPara.m_fCyCycle，单位 μs）对应的采样率，
     * 即调用者传入的实时波形的采样率。
     */
    public static Util_ComplexFFT[] myBandpass(Util_ComplexFFT[] x, double lowHz, double highHz) {
        int n = x.length;
        double fs = 1.0e6 / ClasSysPara.m_fCyCycle[Bean_SocketDataOp.getInstance().getPeriod()];
        Util_ComplexFFT[] y = new Util_ComplexFFT[n];
        for (int k = 0; k < n; k++) {
            // The mirrored index folds negative frequencies onto positive ones. With n=8 and
            // fs=8000, k=7 maps to 1000 Hz just as k=1 does, so both halves of a real signal's
            // spectrum are kept or cleared together. Both band limits are inclusive.
            double f = (k <= n / 2 ? k : n - k) * fs / n;
            if (f >= lowHz && f <= highHz) {
                y[k] = x[k];
            } else {
                y[k] = new Util_ComplexFFT(0, 0);
            }
        }
        return y;
    }
}
