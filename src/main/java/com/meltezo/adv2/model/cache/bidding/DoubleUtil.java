/*
 * Provides static helpers for price arithmetic that round through BigDecimal to a fixed number of
 * decimals, and most of them treat null operands as zero. equals builds on subtractionDouble. The
 * two getUpInteger variants round a product up to a whole number and differ only in the scale they
 * round that product to first.
 */
package com.meltezo.adv2.model.cache.bidding;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 解决两个浮点数运算精度的运算
 */

public class DoubleUtil {

    /**
     * 是否相等 (差值四舍五入到两位小数后为0即视为相等)
     *
     * @param price  价格
     * @param price2 价格
     */
    public static boolean equals(Double price, Double price2) {
        // For example, 1.004 and 1.0 differ by 0.004, which rounds to 0.00, so they count as
        // equal.
        return subtractionDouble(price, price2) == 0;
    }

    public static String format(Double value) {// 直接格式化显示double,避免科学计数法显示
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(value);
    }

    public static Double subtractionDouble(Double d1, Double d2) {
        if (d1 == null) {
            d1 = Double.valueOf(0);
        }

        if (d2 == null) {
            d2 = Double.valueOf(0);
        }

        BigDecimal b1 = new BigDecimal(d1.doubleValue());
        BigDecimal b2 = new BigDecimal(d2.doubleValue());
        // The difference goes back to a double before it is rounded half up to two decimals, so
        // 0.3 minus 0.1 gives 0.2.
        return new BigDecimal(b1.subtract(b2).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 四舍五入二位小数
     */
    public static Double addDouble(Double d, Double d2) {
        if (d == null) {
            d = Double.valueOf(0);
        }

        if (d2 == null) {
            d2 = Double.valueOf(0);
        }

        // The sum is taken in plain double arithmetic and only the result is rounded, so 0.1 + 0.2
        // = 0.30000000000000004 becomes 0.3.
        Double s = d + d2;

        BigDecimal b = new BigDecimal(s.doubleValue());

        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

    }


    /**
     * 向上取整
     */
    public static Double getUpInteger(Double d, Double adjustPrice) {

        // RoundingMode.UP rounds away from zero, so 367 × 7.3733 = 2706.9011 becomes 2707.
        DecimalFormat df = new DecimalFormat("0");
        //注意:这里需要选择是向上取整,还是向下取整
        df.setRoundingMode(RoundingMode.UP);
        //用format 格式化
        double result = multiplication4Double(d, adjustPrice);

        return Double.valueOf(df.format(result));
    }

    /**
     * 向上取整
     */
    public static Double getUpInteger1(Double d, Double adjustPrice) {
        DecimalFormat df = new DecimalFormat("0");
        //注意:这里需要选择是向上取整,还是向下取整
        df.setRoundingMode(RoundingMode.UP);
        //用format 格式化
        double result = multiplication1Double(d, adjustPrice);

        return Double.valueOf(df.format(result));
    }


    /**
     * BigDecimal  四位小数
     */
    public static Double multiplication4Double(Double d1, Double d2) {
        if (d1 == null) {
            d1 = Double.valueOf(0);
        }

        if (d2 == null) {
            d2 = Double.valueOf(0);
        }

        return new BigDecimal(d1 * d2).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * BigDecimal  一位小数
     */
    public static Double multiplication1Double(Double d1, Double d2) {
        if (d1 == null) {
            d1 = Double.valueOf(0);
        }

        if (d2 == null) {
            d2 = Double.valueOf(0);
        }

        return new BigDecimal(d1 * d2).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入四位小數
     */
    public static Double getDoubleByFour(Double d) {

        // Unlike the other helpers, a null d is not replaced by zero and throws
        // NullPointerException.
        BigDecimal b = new BigDecimal(d.doubleValue());

        return b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    public static void main(String[] args) {
        PrintStream out = System.out;
        // Prints sample results, and the last line checks that the second one equals 61.
        out.println(format(getUpInteger(Double.valueOf(367), Double.valueOf(7.3733))));


        out.println(getUpInteger1(Double.valueOf(1000), Double.valueOf(0.060504)));

        out.println(Double.valueOf(61).equals(getUpInteger1(Double.valueOf(1000), Double.valueOf(0.060504))));


    }

}
