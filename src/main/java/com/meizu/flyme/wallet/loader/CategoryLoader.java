/*
 * Builds CursorLoaders over the category table and converts their cursors into CategoryEntry
 * lists. Filters come from the first constructor or from the set* methods. Each setter copies the
 * current selection and arguments, appends one clause joined by AND, and adds its argument at the
 * end, so placeholders and arguments stay paired by position. Calling a setter twice adds its
 * clause twice. getCatesByCursor reads rows through the INDEX_ constants.
 */
package com.meizu.flyme.wallet.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.text.TextUtils;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.utils.SysUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryLoader extends CursorLoader {

    /**
     * Positions into PROJECTION; these must stay in step with that array.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_CATEGORY = 1;
    public static final int INDEX_LABEL = 2;
    public static final int INDEX_TYPE = 3;
    public static final int INDEX_READONLY = 4;
    public static final int INDEX_ICON = 5;
    public static final int INDEX_VISIBILITY = 6;
    public static final int INDEX_POSITION = 7;
    public static final int INDEX_COLOR = 8;

    public static final String[] PROJECTION = new String[]{
            "_id",
            "category",
            "label",
            "type",
            "read_only",
            "icon",
            "visibility",
            "position",
            "color",
    };

    /**
     * A type of -1 leaves the type unfiltered; any other value keeps only rows of that type.
     * onlyReadOnly true adds read_only=1, while false adds no read-only filter, so both kinds are
     * returned. With -1 and false, the selection is the empty string and there are no arguments.
     */
    public CategoryLoader(Context context, int type, boolean onlyReadOnly) {
        super(context);
        setUri(WalletContract.Category.CONTENT_URI);
        setProjection(PROJECTION);
        StringBuffer sb = new StringBuffer();
        List<String> arguments = new ArrayList<>();
        // -1 means all types
        if (type != -1) {
            sb.append("type").append("=?");
            arguments.add(String.valueOf(type));
        }
        if (onlyReadOnly) {
            // AND is written only when the type clause came first.
            sb.append(sb.length() > 0 ? " AND " : "").append("read_only").append("=?");
            arguments.add(String.valueOf(onlyReadOnly ? 1 : 0));
        }
        setSelection(sb.toString());
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));
    }

    /**
     * Loads with no filter; setters can add filters afterwards.
     */
    public CategoryLoader(Context context) {
        super(context);
        setUri(WalletContract.Category.CONTENT_URI);
        setProjection(PROJECTION);
    }

    /**
     * Example: a selection "read_only=?" with args [1] becomes "read_only=? AND type=?" with args
     * [1, 2] for type 2.
     */
    public void setType(int type) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(getSelection())) {
            sb.append(getSelection());
        }

        sb.append(sb.length() > 0 ? " AND " : "").append("type").append("=?");
        List<String> arguments = new ArrayList<>();
        if (getSelectionArgs() != null) {
            Collections.addAll(arguments, getSelectionArgs());
        }
        arguments.add(String.valueOf(type));
        setSelection(sb.toString());
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));

    }

    /**
     * The id is appended as given, so a null id adds a null argument.
     */
    public void setId(String id) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(getSelection())) {
            sb.append(getSelection());
        }

        sb.append(sb.length() > 0 ? " AND " : "").append("_id").append("=?");
        List<String> arguments = new ArrayList<>();
        if (getSelectionArgs() != null) {
            Collections.addAll(arguments, getSelectionArgs());
        }
        arguments.add(id);
        setSelection(sb.toString());
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));

    }

    /**
     * The boolean is passed as 1 or 0, matching how getCatesByCursor reads read_only.
     */
    public void setReadOnly(boolean readonly) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(getSelection())) {
            sb.append(getSelection());
        }

        sb.append(sb.length() > 0 ? " AND " : "").append("read_only").append("=?");
        List<String> arguments = new ArrayList<>();
        if (getSelectionArgs() != null) {
            Collections.addAll(arguments, getSelectionArgs());
        }
        arguments.add(String.valueOf(readonly ? 1 : 0));
        setSelection(sb.toString());
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));

    }

    /**
     * The boolean is passed as 1 or 0, as getCatesByCursor reads visibility.
     */
    public void setVisibility(boolean visible) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(getSelection())) {
            sb.append(getSelection());
        }
        sb.append(sb.length() > 0 ? " AND " : "").append("visibility").append("=?");
        List<String> arguments = new ArrayList<>();
        if (getSelectionArgs() != null) {
            Collections.addAll(arguments, getSelectionArgs());
        }
        arguments.add(String.valueOf(visible ? 1 : 0));
        setSelection(sb.toString());
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));

    }

    /**
     * Adds "label IS NULL", which has no placeholder, so the argument list is left unchanged.
     * Passing false does nothing and does not remove a clause added earlier.
     */
    public void setLoadUnusedOnly(boolean loadUnusedOnly) {
        StringBuffer sb = new StringBuffer();
        if (loadUnusedOnly) {
            if (!TextUtils.isEmpty(getSelection())) {
                sb.append(getSelection());
            }
            sb.append(sb.length() > 0 ? " AND " : "").append("label").append(" IS NULL");
            setSelection(sb.toString());
        }

    }

    /**
     * Passing false sets a null sort order, so no ORDER BY is requested from the provider.
     */
    public void setSortByPosition(boolean positionSort) {
        setSortOrder(positionSort ? "position ASC" : null);
    }

    /**
     * Returns an empty list for a null or closed cursor; otherwise it reads from the current
     * position to the end.
     */
    public static ArrayList<CategoryEntry> getCatesByCursor(Cursor cursor) {
        ArrayList<CategoryEntry> datas = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return datas;
        }
        while (cursor.moveToNext()) {
            CategoryEntry data = new CategoryEntry();
            data.category = cursor.getString(INDEX_CATEGORY);
            data.label = cursor.getString(INDEX_LABEL);
            data.type = cursor.getInt(INDEX_TYPE);
            data.id = cursor.getString(INDEX_ID);
            // Icon is looked up by column name instead of INDEX_ICON.
            data.icon = cursor.getString(cursor.getColumnIndex("icon"));
            data.readOnly = cursor.getInt(INDEX_READONLY) == 1;
            data.visible = cursor.getInt(INDEX_VISIBILITY) == 1;
            data.color = cursor.getInt(INDEX_COLOR);
            // For a read-only category, the label is replaced by the string resource named by the
            // category column, not by the stored label as BillLoader does.
            if (data.readOnly) {
                data.label = SysUtils.getStringResByName(data.category);
            }
            data.position = cursor.getInt(INDEX_POSITION);
            datas.add(data);
        }
        return datas;

    }


}
