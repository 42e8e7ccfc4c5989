/*
 * Matches a device model string against a fixed list of model names, ignoring case and spaces.
 * Each getInstance call builds a new helper whose constructor normalizes the list into a HashSet.
 * containPhone normalizes its argument the same way and tests membership.
 */
package com.meizu.flyme.wallet.newphone;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class NewPhoneBlackListHelper {
    /**
     * Holds normalized forms only, so every lookup must go through transform.
     */
    private Set<String> mPhones = new HashSet<>();

    private NewPhoneBlackListHelper(){
        init();
    }

    private void init() {
        String[] phones = getPhones();
        for(String s : phones){
            mPhones.add(transform(s));
        }
    }

    public static NewPhoneBlackListHelper getInstance(){
        // Not cached, so each call rebuilds the set.
        return new NewPhoneBlackListHelper();
    }

    public boolean containPhone(String model){
        // A null or empty model returns false before transform runs, since transform would throw
        // on null.
        return !TextUtils.isEmpty(model) && mPhones.contains(transform(model));
    }

    private String transform(String s) {
        // For example, "Ab 1" becomes "ab1"; toLowerCase uses the default locale.
        return s.toLowerCase().replace(" ", "");
    }

    private String[] getPhones() {
        // Entries are in mixed case; because transform lowercases both sides, case never affects a
        // match.
        return new String[] {
                "U10"
                ,"U680A","U680D","U680Y","U680H"
                ,"M3s"
                ,"Y685Q","Y685C","Y685M","Y685H"
                ,"m3"
                ,"M688Q","M688C","M688U","M688M"
                ,"m3note"
                ,"M681Q","M681C","M681M","M681H"
                ,"L681H"
                ,"m1metal"
                ,"M57AC","M57AU","M57A","M57AM"
                ,"m2"
                ,"M578A","M578","M578M","M578H"
                ,"M578U","M578C","M578CE","M578CA"
                ,"M578MA"
                ,"MX5"
                ,"M575","M575U","M575M","M575H"
                ,"m2note"
                ,"M571C","M571U","M571M","M571H"
                ,"M571"
                ,"m1"
                ,"M465A","M465M"
                ,"m1note"
                ,"M463C","M463U","M463M","M463H"
                ,"MX4Pro"
                ,"M462U","M462","M462H"
                ,"MX4"
                ,"M460A","M460H","M461","M460"
                ,"MX3"
                ,"M356"
                ,"M355"
                ,"M353"
                ,"M351"
                ,"MX2"
                ,"M045"
                ,"M040"
                ,"MX"
                ,"M031"
                ,"M032"
                ,"M030"
        };
    }
}
