/*
 * Checks password strings with independent static tests. The tests cover allowed characters (ASCII
 * letters and digits only, a mix of letters and digits, or digits plus both letter cases), simple
 * patterns found through the two substring lists, emptiness, and a minimum length. A helper also
 * shows a toast naming the kind of text in an EditText. The methods share no state except the two
 * public arrays, so they can be called in any order, and callers combine the boolean results.
 * Apart from isPswIsNull and isPswLength, the string checks dereference the password directly, so
 * null input throws NullPointerException.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.meizu.flyme.wallet.card.util.ToastUtils;

import java.util.regex.Pattern;

/**
 * 校验工具类
 */
public class PswCheckUtil {
    /**
     * Matched as substrings anywhere in the password, so "a1112" counts as simple through "111".
     */
    public static String[] mSimplePasswordList1 = {"000", "111", "222", "333", "444", "555", "666", "777", "888", "999"};
    /**
     * Ascending and descending four-digit runs, matched as substrings, so "90123" hits "0123".
     * Runs that wrap past 9, such as "8901", are not listed.
     */
    public static String[] mSimplePasswordList2 = {"0123", "1234", "2345", "3456", "4567", "5678", "6789", "9876", "8765", "7654","6543", "5432", "4321","3210"};

    /**
     * 密码是否只由字母或数字组成
     */
    public static boolean isLetterOrDigit(String password) {
        boolean isDigit = false;    //定义一个boolean值，用来表示是否包含字母或数字
        for (int i = 0; i < password.length(); i++) {  //循环遍历字符串
            if (Character.isLetterOrDigit(password.charAt(i))) {     //用char包装类中的判断字母或数字的方法判断每一个字符
                isDigit = true;
            }
        }
        // The regex rejects empty strings and any non-ASCII character, even ones
        // Character.isLetterOrDigit accepted above, so "abc12" passes and "密码1" fails.
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight;    //定义一个boolean值，用来表示是否符合
        if (isDigit && password.matches(regex)) {
            isRight = true;
        } else {
            isRight = false;
        }
        return isRight;
    }

    /**
     * 是否是字母和数字的组合
     */
    public static boolean isLetterDigit(String password) {
        boolean isDigit = false;    //定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;   //定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < password.length(); i++) {  //循环遍历字符串
            // Digits are tested first, so each character sets at most one flag; "abc123" sets both
            // and passes, while "123456" sets only isDigit and fails.
            if (Character.isDigit(password.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(password.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // Character.isLetter also accepts non-ASCII letters, so this ASCII-only regex is what
        // rejects them.
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight;    //定义一个boolean值，用来表示是否符合
        if (isDigit && isLetter && password.matches(regex)) {
            isRight = true;
        } else {
            isRight = false;
        }
        return isRight;
    }

    /**
     * 密码同时包含数字、小写字母和大写字母，且只含字母和数字
     */
    public static boolean isContainAll(String password) {
        boolean isDigit = false;    //定义一个boolean值，用来表示是否包含数字
        boolean isLowerCase = false;   //定义一个boolean值，用来表示是否包含小写字母
        boolean isUpperCase = false;
        for (int i = 0; i < password.length(); i++) {  //循环遍历字符串
            if (Character.isDigit(password.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLowerCase(password.charAt(i))) {
                isLowerCase = true;
            } else if (Character.isUpperCase(password.charAt(i))) {
                isUpperCase = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // All three classes must appear: "aB3" passes, while "ab3" fails for lack of an uppercase
        // letter.
        if (isDigit && isLowerCase && isUpperCase && password.matches(regex)) {
            return true;
        }
        return false;
    }



    /* 判断是不是简单密码   111,222,333,444,555,666,777,888,999,000(三位重复)
*  这个可以造字典
**/
    public static boolean isPasswordTooSimple1(String pwd) {
        for (String string : mSimplePasswordList1) {
            // The first listed run found anywhere in the password returns true at once.
            if (string != null && pwd.contains(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 密码字符连续：四位连续：1234,2345,3456,4567（顺子或倒顺）
     */
    public static boolean isPasswordTooSimple2(String pwd) {
        for (String string : mSimplePasswordList2) {
            if (string != null && pwd.contains(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断密码是否为空
     */
    public static boolean isPswIsNull(String passord) {
        return TextUtils.isEmpty(passord);
    }


    /**
     * 密码长度大于等于6
     */
    public static boolean isPswLength(String netInfo) {
        // Null and empty input both fail; "12345" is rejected and "123456" is accepted.
        if (TextUtils.isEmpty(netInfo))
            return false;
        if (netInfo.length() >= 6) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * 判断输入框输入的内容，是字母、数字、汉字，分别提示
     */
    public static void whatIsInput(Context context, EditText et) {
        String s = et.getText().toString();

        //判断输入的是否是数字
        String rege_number = "[0-9]*";
        // Each pattern is tested against the whole text on its own, so mixed text such as "ab12"
        // matches none and shows no toast.
        boolean boo_num = Pattern.compile(rege_number).matcher(s).matches();
        if (boo_num) {
            ToastUtils.showShort("输入的是数字");
        }

        //判断输入的是否是字母
        String rege_word = "[a-zA-Z]+";
        boolean boo_word = Pattern.compile(rege_word).matcher(s).matches();
        if (boo_word) {
            ToastUtils.showShort("输入的是字母");
        }

        //判断输入的是否是汉字
        String rege_characters = "[\\u4E00-\\u9FA5]+";
        // The range covers the CJK Unified Ideographs block, so any letter, digit or punctuation
        // mixed in prevents a match.
        boolean boo_characters = Pattern.compile(rege_characters).matcher(s).matches();
        if (boo_characters) {
            ToastUtils.showShort("输入的是汉字");
        }
    }
}
