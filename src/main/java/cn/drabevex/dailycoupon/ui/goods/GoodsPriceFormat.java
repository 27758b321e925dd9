/*
 * Rounds a price to cents, half up; toPlainString keeps 100 as "100" instead of "1E+2".
 */
package cn.drabevex.dailycoupon.ui.goods;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GoodsPriceFormat {

    /** A price with at most two decimals and no trailing zeros: 12.0 is "12", 9.905 is "9.91". */
    public static String format(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
