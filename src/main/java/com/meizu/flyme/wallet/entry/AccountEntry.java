/*
 * Account record that adds a nickname to the inherited user id, account, icon and phone fields,
 * and converts to and from a JSON string. toJson writes all five fields under fixed keys. fromJson
 * reads those same keys back, but into an AccountInfo rather than an AccountEntry, so a round trip
 * changes the type and puts the nickname into AccountInfo's nickname field.
 */
package com.meizu.flyme.wallet.entry;

import android.text.TextUtils;

import com.meizu.flyme.wallet.model.AccountBean;
import com.meizu.flyme.wallet.model.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEntry extends AccountBean{
    public String nickName="";

    public AccountEntry() {
    }

    public AccountEntry(String userId,String account, String icon, String phone,String nickName) {
        super(userId,account,icon,phone);
        this.nickName = nickName;

    }

    /**
     * An account counts as live only when userId is non-empty, so both null and "" give false.
     */
    public boolean isAccountLive(){
        return !TextUtils.isEmpty(userId);
    }

    public boolean isAccountInfoAvailable(){
        // A non-empty account or a non-empty phone is enough; nickname and icon are not
        // considered.
        return !TextUtils.isEmpty(account)||!TextUtils.isEmpty(phone);
    }

    @Override
    public String toString() {
        return "AccountEntry{" +
                "userId='" + userId + '\'' +
                ", account='" + account + '\'' +
                ", phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
    public String toJson(){
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing it, so null
            // fields are absent from the output string.
            json.put("userId",userId);
            json.put("account", account);
            json.put("icon", icon);
            json.put("nickName", nickName);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null for null or empty input and for text that fails to parse as JSON; a missing key
     * reads back as "" through optString.
     */
    public static AccountInfo fromJson(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject jsonObject = new JSONObject(json);
                AccountInfo accountBean = new AccountInfo();
                accountBean.userId = jsonObject.optString("userId");
                accountBean.account = jsonObject.optString("account");
                accountBean.icon = jsonObject.optString("icon");
                accountBean.nickname = jsonObject.optString("nickName");
                accountBean.phone = jsonObject.optString("phone");
                return accountBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
