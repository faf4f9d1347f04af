package gov.garvalio.fiss.pricers.common.util;

import ch.obermuhlner.math.big.BigDecimalMath;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Optional;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

/**
 * Utility class to provide common methods that assist in calculating with BigDecimal.
 */
@UtilityClass
public class BigDecimalUtils {

    /**
     * The default precision value for decimal.
     */
    public static final int DEFAULT_PRECISION = 2;

    /**
     * The default precision value for scale.
     */
    public static final int DEFAULT_SCALE = 2;

    /**
     * Zero, with a default scale of {@link BigDecimalUtils#DEFAULT_SCALE}.
     */
    public static final BigDecimal ZERO = BigDecimal.ZERO.setScale(DEFAULT_SCALE, RoundingMode.UNNECESSARY);

    /**
     * Obtain the provided value between a BigDecimal and a non-null default value. This method will not consider a
     * BigDecimal value with a value of ZERO to be absent.
     *
     * @param providedValue BigDecimal value that may or may not be {@code null}
     * @param defaultValue  Default value to use if providedValue is null
     * @return {@code providedValue} if it is not {@code null}, otherwise defaultValue
     * @throws NullPointerException if defaultValue is null
     */
    public static BigDecimal defaultValue(final BigDecimal providedValue, @NonNull final BigDecimal defaultValue) {
        // Zero is a real value and is returned as given; only null falls back to the default.
        return (null != providedValue ? providedValue : defaultValue);
    }

    /**
     * Obtain the provided value between a BigDecimal and a default value of {@link BigDecimalUtils#ZERO}.
     * This method will not consider a BigDecimal value with a value of ZERO to be absent.
     *
     * @param providedValue BigDecimal value that may or may not be {@code null}
     * @return {@code providedValue} if it is not {@code null}, otherwise {@link BigDecimalUtils#ZERO}
     */
    public static BigDecimal defaultValue(final BigDecimal providedValue) {
        return defaultValue(providedValue, ZERO);
    }

    /**
     * Equals implementation for BigDecimal. This implementation differs from the BigDecimal implementation in that it
     * compares the numeric values regardless of their scale.
     *
     * @param lhs The left hand side of the comparison
     * @param rhs The right hand side of the comparison
     * @return True if lhs and rhs are semantically equal
     */
    public static boolean equals(final BigDecimal lhs, final BigDecimal rhs) {
        // Two nulls are equal; a null against any value is not.
        if (null == lhs) {
            return (null == rhs);
        }
        if (null == rhs) {
            return false;
        }
        // compareTo ignores scale, so 1.0 and 1.00 count as equal here, while BigDecimal.equals
        // would treat them as different.
        return (lhs.compareTo(rhs) == 0);
    }

    /**
     * Determine if the {@code lhs} value is strictly greater than the {@code rhs} value. A {@code null} LHS is never
     * greater; a non-null LHS is always greater than a {@code null} RHS.
     *
     * @param lhs The LHS of the operation, {@code lhs > rhs}
     * @param rhs The RHS of the operation, {@code lhs > rhs}
     * @return If the LHS is greater than the RHS
     */
    public static boolean isGreaterThan(final BigDecimal lhs, final BigDecimal rhs) {
        // lhs is checked first, so null against null returns false.
        if (null == lhs) {
            return false;
        }
        if (null == rhs) {
            return true;
        }
        return (lhs.compareTo(rhs) > 0);
    }

    /**
     * Determine if the {@code value} is strictly greater than zero. Zero is considered the RHS value of the
     * operation.{@code null} is considered false.
     *
     * @param val The value being checked
     * @return {@code true} if {@code value > 0}, otherwise false.
     */
    public static boolean isGreaterThanZero(final BigDecimal val) {
        return isGreaterThan(val, ZERO);
    }

    /**
     * Determine if the {@code lhs} value is greater than or equal to the {@code rhs} value. A {@code null} LHS only
     * matches a {@code null} RHS; a non-null LHS is always greater than a {@code null} RHS.
     *
     * @param lhs The LHS of the operation, {@code lhs >= rhs}
     * @param rhs The RHS of the operation, {@code lhs >= rhs}
     * @return If the LHS is greater than or equal to the RHS
     */
    public static boolean isGreaterThanOrEqualTo(final BigDecimal lhs, final BigDecimal rhs) {
        // Two nulls count as equal, so both null returns true.
        if (null == lhs) {
            return (null == rhs);
        }
        if (null == rhs) {
            return true;
        }
        return (lhs.compareTo(rhs) >= 0);
    }

    /**
     * Determine if the {@code value} is greater than or equal to zero. Zero is considered the RHS value of the
     * operation. {@code null} is considered false.
     *
     * @param val The value being checked
     * @return {@code true} if {@code value >= 0}, otherwise false.
     */
    public static boolean isGreaterThanOrEqualToZero(final BigDecimal val) {
        return isGreaterThanOrEqualTo(val, ZERO);
    }

    /**
     * Determine if the {@code lhs} value is strictly less than the {@code rhs} value. Both values must be non-null.
     *
     * @param lhs The LHS of the operation, {@code lhs < rhs}
     * @param rhs The RHS of the operation, {@code lhs < rhs}
     * @return {@code true} if {@code lhs < rhs}, else {@code false}
     */
    public static boolean isLessThan(final BigDecimal lhs, final BigDecimal rhs) {
        // Both arguments must be non-null; a null on either side makes compareTo throw
        // NullPointerException.
        return (lhs.compareTo(rhs) < 0);
    }

    /**
     * Determine if the {@code value} is strictly less than zero. {@code null} is considered true.
     *
     * @param val The value being checked
     * @return {@code true} if {@code value < 0}, otherwise false.
     */
    public static boolean isLessThanZero(final BigDecimal val) {
        // A null is accepted here and treated as negative. The scale of the zero makes no
        // difference, since compareTo ignores scale.
        if (null == val) {
            return true;
        }
        return isLessThan(val, BigDecimal.ZERO);
    }

    /**
     * Determine if the {@code lhs} value is less than or equal to the {@code rhs} value. A {@code null} RHS only
     * matches a {@code null} LHS; a {@code null} LHS is less than any non-null RHS.
     *
     * @param lhs The LHS of the operation, {@code lhs <= rhs}
     * @param rhs The RHS of the operation, {@code lhs <= rhs}
     * @return If the LHS is less than or equal to the RHS
     */
    public static boolean isLessThanOrEqualTo(final BigDecimal lhs, final BigDecimal rhs) {
        // rhs is tested first so that two nulls count as equal and return true; a null lhs then
        // counts as below any value.
        if (null == rhs) {
            return null == lhs;
        }
        if (null == lhs) {
            return true;
        }
        return (lhs.compareTo(rhs) <= 0);
    }

    /**
     * Determine if the {@code value} is less than or equal to zero. Zero is considered the RHS value of the
     * operation. {@code null} is considered true.
     *
     * @param val The value being checked
     * @return {@code true} if {@code value <= 0}, otherwise false.
     */
    public static boolean isLessThanOrEqualToZero(final BigDecimal val) {
        return isLessThanOrEqualTo(val, ZERO);
    }

    /**
     * Determine if the {@code val} is equal to zero. {@code null} is not considered equal.
     *
     * @param val The LHS of the operation
     * @return {@code true} if {@code value == 0}, otherwise false.
     */
    public static boolean isZero(final BigDecimal val) {
        // ZERO is passed as the left side, so a null val reaches the null-rhs branch and gives
        // false.
        return equals(ZERO, val);
    }

    /**
     * Compute the power function for BigDecimal type using {@link BigDecimalUtils#DEFAULT_PRECISION}.
     *
     * @param base     The base numeric value
     * @param exponent The exponent to raise the base to
     * @return Base<SUP>exponent</SUP>
     */
    public static BigDecimal pow(final BigDecimal base, final BigDecimal exponent) {
        return pow(base, exponent, DEFAULT_PRECISION);
    }

    /**
     * Compute the power function for BigDecimal type.
     *
     * @param base      The base of the power
     * @param exponent  The exponent of the power
     * @param precision The precision of the returned value
     * @return Base<SUP>exponent</SUP>
     */
    public static BigDecimal pow(final BigDecimal base, final BigDecimal exponent, final int precision) {
        // A null base or exponent yields null rather than an exception, so callers of either pow
        // overload must handle a null result.
        if (null == base || null == exponent) {
            return null;
        }
        // MathContext precision counts significant digits, not decimal places, so the default of 2
        // rounds 1.05 raised to 10 (about 1.6289) to 1.6, and 123.4 squared (15227.56) to 1.5E+4.
        final MathContext context = new MathContext(precision);
        return BigDecimalMath.pow(base, exponent, context);
    }

    /**
     * Truncate decimal places on a BigDecimal value to {@link BigDecimalUtils#DEFAULT_PRECISION}.
     *
     * @param val BigDecimal to truncate
     * @return BigDecimal with {@link BigDecimalUtils#DEFAULT_PRECISION} decimal places,
     * always rounding in the direction of zero
     */
    public static BigDecimal truncateDecimals(final BigDecimal val) {
        // The default precision is used here as a count of decimal places, not significant digits
        // as it is in pow.
        return truncateDecimals(val, DEFAULT_PRECISION);
    }

    /**
     * Truncate decimal places on a BigDecimal value to a specified scale, always
     * rounding in the direction of zero (rounding down).
     *
     * @param val   BigDecimal to truncate
     * @param scale The number of decimal places to keep
     * @return BigDecimal with {@code scale} decimal places
     */
    public static BigDecimal truncateDecimals(final BigDecimal val, final int scale) {
        if (null == val) {
            return null;
        }
        // DOWN drops digits toward zero for both signs: 12.349 becomes 12.34 and -12.349 becomes
        // -12.34. A value with fewer places is padded, so 5 becomes 5.00 at scale 2.
        return val.setScale(scale, RoundingMode.DOWN);
    }

    /**
     * This static method provide a means to sum two or more {@link BigDecimal} objects
     * in a NULL safe manner. If one or more of the BigDecimal references is null, that value
     * is considered to be zero when executing the addition.
     *
     * @param addend  the first addend in the summation operation.  This value may be NULL
     * @param augends one (or more) augends in the summation operation.  Each value in this array
     *                may be NULL.
     * @return return the eventual sum of all the elements or the value zero if all elements were null.
     */
    public static BigDecimal decimalSum(final BigDecimal addend, final BigDecimal... augends) {
        // Starting from ZERO gives the sum a scale of at least 2, so decimalSum(1) returns 1.00
        // and decimalSum(null, null) returns 0.00. Addition never rounds, so a larger scale passes
        // through, e.g. 1.005 stays 1.005.
        BigDecimal total = ZERO.add(Optional.ofNullable(addend).orElse(ZERO));

        for (BigDecimal augend : augends) {
            total = total.add(Optional.ofNullable(augend).orElse(ZERO));
        }
        return total;
    }
}
