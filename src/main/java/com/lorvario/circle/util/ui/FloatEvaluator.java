package com.lorvario.circle.util.ui;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * A PropertyValuesHolder evaluator for float properties.
 *
 */
public class FloatEvaluator implements TypeEvaluator {
    /**
     * This function returns the result of linearly interpolating the start and end values, with
     * <code>fraction</code> representing the proportion between the start and end values. The
     * calculation is a simple parametric calculation: <code>result = x0 + t * (x1 - x0)</code>,
     * where <code>x0</code> is <code>startValue</code>, <code>x1</code> is <code>endValue</code>,
     * and <code>t</code> is <code>fraction</code>.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value; should be of type <code>Float</code>
     * @param endValue   The end value; should be of type <code>Float</code>
     * @return A linear interpolation between the start and end values, given the
     *         <code>fraction</code> parameter.
     */
    @Override
    public Object evaluate(float fraction, Object startValue,Object endValue) {
        // Both values are unboxed as Float, so a null or a different type throws; fraction 0.25
        // from 10 to 30 gives 15.
        float startFloat = (Float) startValue;
        return startFloat + ((Float) endValue - startFloat) * fraction;
    }
}
