/*
 * Multiplies and subtracts doubles via BigDecimal built from each value's shortest decimal text.
 */
package com.ang.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles, through their decimal text.
 */
public class ArithUtil {

    /**
     * mul(1.1, 3) gives 3.3, not 3.3000000000000003; NaN or infinity makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * sub(0.3, 0.1) gives 0.2 rather than 0.19999999999999998.
     */
    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
