package com.lorvario.circle.util.ui;

/**
 * Helper that the older lottery screen keeps beside its LuckyPanView; the pan animates itself.
 */
public class LuckyPanAnimator {
}
