/*
 * Formats and parses money amounts with shared DecimalFormat instances and maps currency codes to
 * display symbols. DecimalFormat keeps internal state, so each method that uses one of the static
 * formatters is synchronized; toScaledBigDecimal and getCurrencySymbol touch no formatter and are
 * not. The display methods put the sign outside the currency symbol and treat values of -0.005 and
 * above as non-negative, so they never print "-0.00".
 */
package com.ixterio.moneysdk.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MoneyFormatUtil {

    /**
     * Keyed by ISO currency code; filled once in the static block and only read afterwards, and a
     * code that is not listed yields an empty symbol.
     */
    private static final Map<String, String> currencySymbols = new HashMap<String, String>();

    static {
        currencySymbols.put("CNY", "￥");
        currencySymbols.put("USD", "$");
        currencySymbols.put("EUR", "€");
        currencySymbols.put("AUD", "$");
        currencySymbols.put("BRL", "R$");
        currencySymbols.put("CAD", "$");
        currencySymbols.put("DKK", "kr");
        currencySymbols.put("CHF", "$");
        currencySymbols.put("GBP", "￡");
        currencySymbols.put("HKD", "$");
        currencySymbols.put("JPY", "¥");
        currencySymbols.put("KRW", "W");
        currencySymbols.put("MOP", "$");
        currencySymbols.put("MYR", "RM");
        currencySymbols.put("NZD", "$");
        currencySymbols.put("NOK", "kr");
        currencySymbols.put("PHP", "₱");
        currencySymbols.put("SGD", "$");
        currencySymbols.put("SEK", "kr");
        currencySymbols.put("TWD", "NT$");
        currencySymbols.put("THB", "฿");
        currencySymbols.put("LKR", "Rs");
        currencySymbols.put("ALL", "Lek");
        currencySymbols.put("ARS", "$");
        currencySymbols.put("AWG", "?");
        currencySymbols.put("AZN", "MAH");
        currencySymbols.put("BAM", "KM");
        currencySymbols.put("BBD", "$");
        currencySymbols.put("BGN", "лв");
        currencySymbols.put("BMD", "$");
        currencySymbols.put("BND", "$");
        currencySymbols.put("BOB", "Bs");
        currencySymbols.put("BSD", "$");
        currencySymbols.put("BWP", "P");
        currencySymbols.put("BYR", "p.");
        currencySymbols.put("BZD", "BZ$");
        currencySymbols.put("CAD", "$");
        currencySymbols.put("CLP", "$");
        currencySymbols.put("COP", "$");
        currencySymbols.put("CRC", "￠");
        currencySymbols.put("CZK", "K?");
        currencySymbols.put("DOP", "RD$");
        currencySymbols.put("EEK", "kr");
        currencySymbols.put("EGP", "￡");
        currencySymbols.put("FJD", "$");
        currencySymbols.put("FKP", "￡");
        currencySymbols.put("GGP", "￡");
        currencySymbols.put("GHC", "￠");
        currencySymbols.put("GIP", "￡");
        currencySymbols.put("GTQ", "Q");
        currencySymbols.put("GYD", "$");
        currencySymbols.put("HNL", "L");
        currencySymbols.put("HRK", "kn");
        currencySymbols.put("HUF", "Ft");
        currencySymbols.put("IDR", "Rp");
        currencySymbols.put("IMP", "￡");
        currencySymbols.put("INR", "Rs");
        currencySymbols.put("ISK", "kr");
        currencySymbols.put("JEP", "￡");
        currencySymbols.put("JMD", "J$");
        currencySymbols.put("KGS", "лв");
        currencySymbols.put("KPW", "W");
        currencySymbols.put("KYD", "$");
        currencySymbols.put("KZT", "лв");
        currencySymbols.put("LBP", "￡");
        currencySymbols.put("LRD", "$");
        currencySymbols.put("LTL", "Lt");
        currencySymbols.put("LVL", "Ls");
        currencySymbols.put("MUR", "Rs");
        currencySymbols.put("MXN", "$");
        currencySymbols.put("MZN", "MT");
        currencySymbols.put("NAD", "$");
        currencySymbols.put("NIO", "C$");
        currencySymbols.put("PAB", "B/.");
        currencySymbols.put("PEN", "S/.");
        currencySymbols.put("PKR", "Rs");
        currencySymbols.put("PLN", "z?");
        currencySymbols.put("PYG", "Gs");
        currencySymbols.put("RON", "lei");
        currencySymbols.put("SBD", "$");
        currencySymbols.put("SCR", "Rs");
        currencySymbols.put("SHP", "￡");
        currencySymbols.put("SOS", "S");
        currencySymbols.put("SRD", "$");
        currencySymbols.put("SVC", "$");
        currencySymbols.put("SYP", "￡");
    }

    /**
     * Uses the default locale's separators, so grouping and decimal marks follow the device
     * locale; under English, 1234.5 becomes "1,234.50". parseAmount uses the same formatter, so
     * its input must use the same separators.
     */
    private static volatile DecimalFormat twoDecimalFormat = new DecimalFormat("#,##0.00");
    private static volatile DecimalFormat plainDecimalFormat = new DecimalFormat("0.00");
    private static volatile DecimalFormat fourDecimalFormat = new DecimalFormat("0.0000");
    private static volatile DecimalFormat groupedFormat = new DecimalFormat("#,###");
    /**
     * Fixed English symbols give "." as the decimal mark whatever the device locale.
     */
    private static volatile DecimalFormat englishFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * 金额数字格式化 (正数保留2位小数，负数保留2位小数再加负号), 用于显示, 没有货币符号前缀: 示例 1,234.56 or -1,234.56.
     */
    public static synchronized String formatAmount(double amount) {
        // Example: -1234.567 gives sign "-" and "1,234.57", so "-1,234.57"; -0.004 gives "" and
        // "0.00". DecimalFormat rounds HALF_EVEN by default, so 0.125 shows "0.13" only if that
        // mode is changed, and shows "0.12" here.
        String signStr = (amount >= -0.005) ? "" : "-";
        String tempAmount = twoDecimalFormat.format(Math.abs(amount));
        return signStr + tempAmount;
    }

    /**
     * 金额数字格式化 (正数保留2位小数，负数保留2位小数再加负号), 用于显示, 带货币符号前缀: ¥1,234.56 or -¥1,234.56.
     */
    public static synchronized String formatAmountWithCurrency(double amount, String cryType) {
        // Example: 12.5 with "USD" gives "$12.50" and -12.5 gives "-$12.50"; an unknown code gives
        // just the number.
        String cryFlag = getCurrencySymbol(cryType);
        String signStr = (amount >= -0.005) ? "" : "-";
        String tempAmount = twoDecimalFormat.format(Math.abs(amount));
        return signStr + cryFlag + tempAmount;
    }

    /**
     * 货币符号
     */
    public static String getCurrencySymbol(String cryType) {
        // An empty or null code falls back to "CNY", giving "￥".
        if (TextUtils.isEmpty(cryType)) {
            cryType = "CNY";
        }
        String cryFlag = currencySymbols.get(cryType);
        if (cryFlag == null) {
            cryFlag = "";
        }
        return cryFlag;
    }

    /**
     * 两位小数'0.00‘格式化 (带负号), 用于存储, 示例 1234.56 or -1234.56
     */
    public static synchronized String formatPlain(double amount) {
        // No grouping separators, and the sign comes from DecimalFormat itself, e.g. -1234.5 gives
        // "-1234.50"; the decimal mark still follows the default locale.
        return plainDecimalFormat.format(amount);
    }

    /**
     * 金额数字字符串转BigDecimal (保留2位小数后四舍五入)
     */
    public static synchronized BigDecimal parseAmount(String amountStr) throws ParseException {
        // parse reads as much of the start as it can and throws ParseException only when nothing
        // at the start parses. For example, "1,234.567" yields 1234.567, which becomes 1234.57
        // after scaling, while "￥12" throws.
        Number result = twoDecimalFormat.parse(amountStr);
        // Going through toString keeps the decimal text of the parsed Long or Double rather than
        // its exact binary expansion.
        BigDecimal bigDecimal = new BigDecimal(result.toString());
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 数字double类型转BigDecimal (保留2位小数后四舍五入)
     */
    public static BigDecimal toScaledBigDecimal(double amount) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 stays 2.675 and
        // rounds HALF_UP to 2.68; new BigDecimal(2.675) would round to 2.67.
        return BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 使用英文格式符号按'0.00'格式化.
     */
    public static synchronized String formatFourDecimals(double amount) {
        // Gives two decimal places with "." as the decimal mark on any locale, e.g. 3.14159 gives
        // "3.14".
        return englishFormat.format(amount);
    }
}
