package sdk.meizu.traffic.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Phone numbers from the contacts: the one the user picked, and those matching typed digits.
 * Each comes as (name, number with spaces and dashes removed).
 */
public class ContactUtil {
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    /** The contact phone row the picker answered with, or null. */
    public static Pair<String, String> loadPhoneData(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try (Cursor c = context.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return new Pair<>(c.getString(0), clean(c.getString(1)));
            }
        } catch (RuntimeException e) {
            // no permission or no such row
        }
        return null;
    }

    /** Contacts whose number contains the digits typed so far. */
    public static ArrayList<Pair<String, String>> searchContactsByNum(Context context, String digits) {
        ArrayList<Pair<String, String>> result = new ArrayList<>();
        if (digits == null || digits.isEmpty()) {
            return result;
        }
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String number = clean(c.getString(1));
                if (number != null && number.contains(digits)) {
                    result.add(new Pair<>(c.getString(0), number));
                }
            }
        } catch (RuntimeException e) {
            // no permission to read contacts
        }
        return result;
    }

    private static String clean(String number) {
        return number == null ? null : number.replaceAll("[\\s-]", "");
    }
}
