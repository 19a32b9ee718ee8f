/*
 * Produces pseudo-random doubles from two seeds, each advanced by its own multiply-modulo step and
 * then combined.
 */
package com.torvilin.jdbc.advantage;

import java.security.SecureRandom;

public final class RandomGenerator {

    RandomGenerator() {
        SecureRandom rand = new SecureRandom();
        seed1 = rand.nextInt();
        seed2 = rand.nextInt();
        // Masking to 30 bits keeps each seed non-negative and below both moduli used in
        // nextDouble.
        seed1 &= 0x3fffffff;
        seed2 &= 0x3fffffff;
    }

    RandomGenerator(int seed1, int seed2) {
        this.seed1 = seed1 & 0x3fffffff;
        this.seed2 = seed2 & 0x3fffffff;
    }

    /**
     * Computes b*s mod m without overflowing int; callers pass a and r as the quotient and
     * remainder of m divided by b.
     */
    private int step(int a, int b, int r, int m, int s) {
        int t = s / a;
        s = b * (s - a * t) - r * t;
        return (s < 0) ? s + m : s;
    }

    double nextDouble() {
        // Combined using subtraction w/ wrapping.
        seed1 = step(53668, 40014, 12211, 2147483563, seed1);
        seed2 = step(52774, 40692, 3791, 2147483399, seed2);
        int z = seed1 - seed2;
        if (z < 1) {
            z = z + 2147483562;
        }

        // z lies in 1 to 2147483562, and scaling by about 1/2^31 keeps the result between 0 and 1.
        return z * 4.656613e-10;
    }

    private int seed1, seed2;

} // end RandomGenerator
