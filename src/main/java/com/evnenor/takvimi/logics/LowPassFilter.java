package com.evnenor.takvimi.logics;

public class LowPassFilter {
    /**
     * Moves each previous value alpha of the way toward its input, e.g. alpha 0.1 from 0 toward 10
     * gives 1.
     */
    public static float[] filter(float alpha, float[] input, float[] previous) {
        float[] output = new float[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = previous[i] + alpha * (input[i] - previous[i]);
        }
        return output;
    }
}
