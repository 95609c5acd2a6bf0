/*
 * Static checks on double values and a base-2 logarithm rounded by a RoundingMode, built on
 * Math.getExponent and ClickBindingAdapter.getSignificand. log2 starts from the exponent, which is
 * the floor, and uses the mode, with isPowerOfTwo detecting exact results, to decide whether to
 * add one.
 */
package math;

import numeric.ClickBindingAdapter;
import preconditions.CoroutineAwaiter;

import java.math.RoundingMode;

public abstract class DoubleMath {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0d);
    }

    /**
     * 52 minus the trailing zeros counts the significand bits after the leading one, and an
     * integer needs all of them within the exponent: 2.5 (binary 10.1, two bits, exponent 1)
     * fails, while 6.0 (110, one bit, exponent 2) passes.
     */
    public static boolean isMathematicalInteger(double x) {
        return ClickBindingAdapter.isFinite(x)
                && (x == 0.0d || 52 - Long.numberOfTrailingZeros(ClickBindingAdapter.getSignificand(x)) <= Math.getExponent(x));
    }

    public static boolean isPowerOfTwo(double x) {
        boolean powerOfTwo = false;
        if (x > 0.0d && ClickBindingAdapter.isFinite(x)) {
            long significand = ClickBindingAdapter.getSignificand(x);
            if ((significand & significand - 1L) == 0L) {
                powerOfTwo = true;
            }
        }
        return powerOfTwo;
    }

    public static int log2(double x, RoundingMode mode) {
        boolean increment = false;
        CoroutineAwaiter.checkArgument("x must be positive and finite", x > 0.0d && ClickBindingAdapter.isFinite(x));
        int exponent = Math.getExponent(x);
        // Math.getExponent returns -1023 for subnormals, so only normal values take this branch.
        if (Math.getExponent(x) >= -1022) {
            switch (mode) {
                case UNNECESSARY:
                    if (!isPowerOfTwo(x)) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    break;
                case FLOOR:
                    break;
                case CEILING:
                    increment = !isPowerOfTwo(x);
                    break;
                // DOWN and UP mirror each other. Below 1 the logarithm is negative, so rounding
                // toward zero raises the floor (0.75 gives 0), while at 1 and above UP behaves
                // like CEILING (3.0 gives 2).
                case DOWN:
                    if (exponent < 0) {
                        increment = true;
                    }
                    increment &= !isPowerOfTwo(x);
                    break;
                case UP:
                    if (exponent >= 0) {
                        increment = true;
                    }
                    increment &= !isPowerOfTwo(x);
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN: {
                    // Significand scaled into [1, 2)
                    double xScaled = Double.longBitsToDouble(Double.doubleToRawLongBits(x)
                            & 0xfffffffffffffL | 0x3ff0000000000000L);
                    // Squaring tests xScaled > sqrt 2, that is, a fractional log2 above one half;
                    // an exact tie cannot occur. For example, 3.0 scales to 1.5 and 2.25 > 2,
                    // giving 2.
                    if (xScaled * xScaled > 2.0d) {
                        increment = true;
                    }
                    break;
                }
                default:
                    throw new AssertionError();
            }
            return increment ? exponent + 1 : exponent;
        }
        // Subnormal value: scale by 2^52 into the normal range first
        return log2(x * 4.503599627370496E15d, mode) - 52;
    }
}
