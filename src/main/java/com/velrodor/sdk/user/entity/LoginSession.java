/*
 * Holds the signed-in user's session: identity strings, VIP and trial flags, and the days each
 * right has left. It travels between components as a Parcelable. parseMids reads a JSON array of
 * {"mid","end_date"} rights into midEndDates and sets the flags through applyRightExpiry, and
 * toJsonString writes the map back in the same array form. The sign methods turn the token or the
 * user id plus the current time into a pair of request signatures.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.base.crypto.DesCipher;
import com.velrodor.base.crypto.PasswordEncoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSession implements Parcelable {
    /**
     * Pattern with no time part, so a parsed end date is midnight at the start of that day in the
     * default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public String userId;
    public String token;
    public String nickname;
    public String sessionKey;
    public boolean vip;
    public long expireTime;
    public boolean trial;
    public long refreshTime;
    /**
     * Right id to its end date string in yyyy-MM-dd form. It is null until parseMids reads a
     * non-empty array or a Parcel brings one in.
     */
    public Map<String, String> midEndDates;

    public LoginSession() {
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return vip || trial;
    }

    /**
     * Returns the larger of the two day counts that applyRightExpiry stores. For example, 5 VIP
     * days and 12 trial days give 12. The long is cast to int.
     */
    public int getDeadline() {
        return (int) Math.max(expireTime, refreshTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one byte,
     * nonzero meaning true, so any change to one method must be mirrored in the other.
     */
    protected LoginSession(Parcel in) {
        userId = in.readString();
        token = in.readString();
        nickname = in.readString();
        sessionKey = in.readString();
        vip = in.readByte() != 0;
        expireTime = in.readLong();
        trial = in.readByte() != 0;
        refreshTime = in.readLong();
        midEndDates = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Reads the clock once so both strings carry the same timestamp. The first is the DES
     * encryption of "token_timestamp", the second the encoding of token, timestamp and key run
     * together.
     */
    public String[] signByToken() {
        DesCipher desCipher = new DesCipher("YOUR_SIGN_KEY");
        long timestamp = System.currentTimeMillis();
        return new String[]{desCipher.encrypt(token + "_" + timestamp),
                PasswordEncoder.encode(token + timestamp + "YOUR_SIGN_KEY")};
    }

    public String[] signByUserId() {
        DesCipher desCipher = new DesCipher("YOUR_SIGN_KEY");
        long timestamp = System.currentTimeMillis();
        return new String[]{desCipher.encrypt(userId + "_" + timestamp),
                PasswordEncoder.encode(userId + timestamp + "YOUR_SIGN_KEY")};
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(token);
        parcel.writeString(nickname);
        parcel.writeString(sessionKey);
        parcel.writeByte((byte) (vip ? 1 : 0));
        parcel.writeLong(expireTime);
        parcel.writeByte((byte) (trial ? 1 : 0));
        parcel.writeLong(refreshTime);
        parcel.writeMap(midEndDates);
    }

    /**
     * An empty or null string returns at once and leaves midEndDates as it was. Objects without
     * "mid" are skipped. A repeated mid keeps the last date in the map, but each occurrence still
     * goes through applyRightExpiry. The flags are only ever set true here, never cleared.
     */
    public void parseMids(String midStr) {
        if (TextUtils.isEmpty(midStr)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(midStr);
            // The new map is made only after the array parses, so malformed JSON keeps the old
            // map. An object with "mid" but no "end_date" throws, and leaves the map holding only
            // the entries read before it.
            midEndDates = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("mid")) {
                    String mid = jsonObject.getString("mid");
                    String date = jsonObject.getString("end_date");
                    midEndDates.put(mid, date);
                    applyRightExpiry(mid, date);
                }
            }
        } catch (JSONException e) {
            // On a JSON error the exception is printed, not rethrown; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /** A right held until endDate: 301 makes the session a VIP one, 303 a trial one, with the days left. */
    public void applyRightExpiry(String mid, String endDate) {
        long endTime = 0;
        try {
            SimpleDateFormat format = dateFormat;
            Date endDateTime = format.parse(endDate);
            // Adding one day makes the right last through the whole end date. If the date fails to
            // parse, endTime stays 0, which is below now, so the method returns without changing
            // anything.
            endTime = endDateTime.getTime() + 86400000L;
        } catch (ParseException e) {
        }

        long now = System.currentTimeMillis();
        if (endTime < now) {
            // 过期的权限不处理
            return;
        }
        // Integer division drops partial days. For example, 36 hours left gives 1, and 20 hours
        // left gives 0 while the flag is still set.
        long remainTime = (endTime - now) / 86400000L;
        if ("301".equals(mid)) {
            vip = true;
            expireTime = remainTime;
        }
        if ("303".equals(mid)) {
            trial = true;
            refreshTime = remainTime;
        }
    }

    /**
     * Returns null when no map was ever set, and "[]" for an empty map. The output is the array
     * shape that parseMids reads.
     */
    public String toJsonString() {
        if (midEndDates == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : midEndDates.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mid", entry.getKey());
                jsonObject.put("end_date", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray.toString();
    }

    public static final Parcelable.Creator<LoginSession> CREATOR = new LoginSessionCreator();

}
