package com.meizu.flyme.wallet.assist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletCategorySaveHelper;
import com.meizu.flyme.wallet.utils.FileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class to provide methods for voice assist
 *
 */
public class VoiceHelper {

    private static final String TAG = "VoiceHelper";
    private static final String DEFAULT_CATEGORY_NAME = "other";

    // input intent params identifier.
    public static final String AMOUNT = "amount";
    public static final String CATEGORY = "category";
    public static final String DATE = "date";
    // type of the bill, income or expense.
    public static final String TYPE = "type";
    // description - currently use non processed category directly
    public static final String DESCRIPTION = "description";

    private Context mContext;
    // error reason during checking
    private String mErrorText;

    public VoiceHelper() {
        mContext = WalletApplication.getInstance().getContext();
    }

    /**
     * Generate ContentValues from intent, user input from voice assist API.
     * @param intent input intent
     * @return generated ContentValues
     */
    public ContentValues getContentValuesByIntent(Intent intent){
        ContentValues values = new ContentValues();
        values.put("source_name", "Voice");
        values.put("uuid", getVoiceBillUuid());
        values.put("description", intent.getStringExtra(CATEGORY));
        double amount = getValidAmount(intent.getStringExtra(AMOUNT));
        // Always two decimals, e.g. 12.34 gives "12.34" and 5 gives "5.00"; the separator follows
        // the default locale.
        values.put("amount", new DecimalFormat("###0.00").format(amount));
        if (TextUtils.isEmpty(intent.getStringExtra(DATE))){
            //如果传入的日期字段为空，就以当前日期为基准
            values.put("date", System.currentTimeMillis());
        }else{
            values.put("date", intent.getStringExtra(DATE));
        }
        // Categories absent from the asset mapping fall back to "other".
        String mappingCategory = getWalletCategoryName(intent.getStringExtra(CATEGORY));
        CategoryEntry categoryEntryByName = WalletCategorySaveHelper.getCategoryEntryByName(mContext.getContentResolver(), mappingCategory);
        int type = categoryEntryByName.type;
        if (intent.hasExtra(TYPE) && !TextUtils.isEmpty(intent.getStringExtra(TYPE))){
            int finalType;
            // 2 = income, 1 = expense
            finalType = mContext.getString(R.string.keyword_income).equals(intent.getStringExtra(TYPE)) ?
                    2 : 1;
            // mapped category may not match the requested type, fall back to the default category of that type.
            if (type != finalType){
                categoryEntryByName = WalletCategorySaveHelper.getDefaultCategoryForType(mContext.getContentResolver(), finalType);
            }
        }
        // hidden categories are stored with their type as id.
        if (!categoryEntryByName.visible) {
            // This changes the returned entry itself, so later reads of it see the type as its id.
            categoryEntryByName.id = String.valueOf(categoryEntryByName.type);
        }
        values.put("category_id", categoryEntryByName.id);
        values.put("type", categoryEntryByName.type);
        return values;
    }

    /**
     * Verify the params, if failed, errors would be sent back to voice assist,
     * otherwise, proceed.
     * @param intent input intent with params
     * @return true if successful
     */
    public boolean verifyInputParamsValidity(Intent intent) {
        mErrorText = null;
        // Empty amount is checked first because getValidAmount returns 0 when there are no digits,
        // which would report the minimum error instead. Each branch keeps only the first error found.
        if(TextUtils.isEmpty(intent.getStringExtra(AMOUNT))) {
            mErrorText = mContext.getResources().getString(R.string.bill_voice_amount_empty);
        } else if (getValidAmount(intent.getStringExtra(AMOUNT)) > 100000000) {
            mErrorText = mContext.getResources().getString(R.string.bill_voice_amount_exceed_maximum);
        } else if (TextUtils.isEmpty(intent.getStringExtra(CATEGORY))) {
            mErrorText = mContext.getResources().getString(R.string.bill_voice_error_other);
        } else if (!isValidDate(intent.getStringExtra(DATE))){
            mErrorText = mContext.getResources().getString(R.string.bill_voice_date_error);
        } else if (getValidAmount(intent.getStringExtra(AMOUNT)) < 0.01) {
            mErrorText = mContext.getResources().getString(R.string.bill_voice_amount_exceed_minimum);
        }
        return TextUtils.isEmpty(mErrorText);
    }

    public String getErrorText() {
        return TextUtils.isEmpty(mErrorText) ? "unknown reason" : mErrorText;
    }

    private String getWalletCategoryName(String category) {
        String categoryJson = FileUtils.getAssetsString(mContext, "category_mapping.json");
        try {
            JSONArray array = new JSONArray(categoryJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.optString("nativeName").equals(category)){
                    return obj.getString("walletName");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DEFAULT_CATEGORY_NAME;
    }


    /**
     * 检查voice assistant返回的日期参数是否合法
     * @param datetime string param
     * @return true if datetime is valid or absent (empty or "null")
     */
    private boolean isValidDate(String datetime) {
        boolean result = true;
        // An empty value or the literal "null" counts as absent and passes.
        if (!TextUtils.isEmpty(datetime) && !"null".equals(datetime)) {
            try {
                // The value must be epoch milliseconds; a non-numeric string fails validation.
                long date = Long.parseLong(datetime);
                // date1 = 2050-01-01 00:00:00 UTC+8, date2 = 1 ms before 1970-01-01 00:00:00 UTC+8
                long date1 = 2524579200000L, date2 = -28800001L;
                // Both bounds are exclusive.
                if (!(date < date1 && date > date2)) {
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns the amount in yuan. Numbers and units pair by index, e.g. "12元3角4分" gives 12 + 0.3 +
     * 0.04 = 12.34. Unknown units add nothing.
     */
    private double getValidAmount(String amountOrigin){
        List<Double> numberList = new ArrayList<>();
        List<String> units = new ArrayList<>();
        /*对语音助手传入的待检验字符串中出现的字符按顺序进行处理，分别生成分段输入的数字和单位组成的列表，
        例如传入"12元3角4分"这个字符串，会生成[12, 3, 4]和[元, 角, 分]*/
        String tempnum = "";
        String tempunit = "";
        for (int i = 0; i < amountOrigin.length(); i++) {
            // "." counts as part of a number, so "1.5元" gives 1.5.
            if (isNumericOrDecimalPoint("" + amountOrigin.charAt(i))) {
                if (!TextUtils.isEmpty(tempunit)) {
                    units.add(tempunit);
                    tempunit = "";
                }
                tempnum += amountOrigin.charAt(i);
            } else {
                if (!TextUtils.isEmpty(tempnum)) {
                    numberList.add(Double.parseDouble(tempnum));
                    tempnum = "";
                }
                // Only the first character of a run of non-digits is kept, so "元角" becomes just
                // "元".
                if (TextUtils.isEmpty(tempunit)) {
                    tempunit += amountOrigin.charAt(i);
                }
            }
        }
        if (!TextUtils.isEmpty(tempnum)) {
            numberList.add(Double.parseDouble(tempnum));
        }

        if (!TextUtils.isEmpty(tempunit)) {
            units.add(tempunit);
        }

        // A trailing number after 元 or 块 is read as 角, e.g. "12元5" gives 12.5.
        if (!units.isEmpty() && numberList.size() > units.size()) {
            String unit = units.get(units.size() - 1);
            if (!TextUtils.isEmpty(unit) && (unit.equals("元") || unit.equals("块"))) {
                units.add("角");
            }
        }

        /*根据生成的单词和数字列表，进行叠加运算出用户输入的实际金额*/
        double rs;
        // With no digits at all the amount is 0; with no unit at all, only the first number counts.
        if (numberList.isEmpty()) {
            rs = 0;
        } else if (units.size() == 0){
            rs = numberList.get(0);
        } else {
            double amount = 0;
            for (int i = 0; i < units.size(); i++) {
                double num = numberList.get(i);
                String unit = units.get(i);
                if (unit.equals("分")) {
                    amount += num * 0.01;
                } else if (unit.equals("角") || unit.equals("毛")) {
                    amount += num * 0.1;
                } else if (unit.equals("元") || unit.equals("块")) {
                    amount += num;
                } else if (unit.equals("万")) {
                    amount += num * 10000;
                }

            }
            rs = amount;
        }
        return rs;
    }

    /**
     * Matches exactly one digit or one dot; longer strings never match.
     */
    public static boolean isNumericOrDecimalPoint(String source){
        Pattern pattern = Pattern.compile("[0-9]|\\.");
        return pattern.matcher(source).matches();
    }

    private String getVoiceBillUuid() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        long timeStamp = System.currentTimeMillis();

        String uuidToHash = androidId + timeStamp;
        // Name-based UUID from ANDROID_ID plus the current millisecond. Two bills built in the
        // same millisecond on one device get the same uuid.
        return UUID.nameUUIDFromBytes(uuidToHash.getBytes()).toString();
    }
}
