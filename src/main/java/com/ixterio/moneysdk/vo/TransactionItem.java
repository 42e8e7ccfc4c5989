/*
 * Adapts one transaction record into a list row, deriving its icon, label, summary, amount text
 * and time text from the record's type code, category and accounts. Each derived value is built on
 * first request and kept in a field, so record changes made after a value is non-empty do not
 * show. Title, subtitle, note and the display flags are plain caller-set state.
 */
package com.ixterio.moneysdk.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.helper.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 交易列表项，带有自增序号
 */
public class TransactionItem {
	private String title;
	private String subtitle;
    private Drawable icon;
    private String label;
    private String summary;
    private String dateText;
    private String timeText;
    private boolean highlighted;
    private boolean checked;
    private boolean hidden;
    private boolean locked;
    private String note;
    private Transaction record;
    private long sequence;
    /**
     * The static counter is also advanced by EmptyTransactionItem through its constructor, and it
     * counts up from 0 across every instance.
     */
    private static long nextSequence = 0;

    public TransactionItem(Transaction record) {
        this.record = record;
        sequence = nextSequence++;
    }

    /**
     * The dark flag matters only for type 3 and only on the first call, because the resolved
     * drawable is cached afterwards.
     */
    public Drawable resolveIcon(Context context, boolean dark) {
        if (icon == null) {
            // Type codes not handled below keep this default. So do types 0 and 1 when the
            // category or its icon name is missing.
            int id = IconCatalog.DEFAULT_SHOP_ICON;
            switch (record.getType()) {
                case 0:
                case 1:
                    String name = record.getCategory() == null ? null : record.getCategory().getIconName();
                    if (! TextUtils.isEmpty(name)) {
                        // A catalog icon gives a resource id. Otherwise a loaded bitmap is
                        // returned directly without being cached, so it is loaded again on every
                        // call, and a null bitmap falls back to the default id.
                        if (IconCatalog.hasIcon(name)) {
                            id = IconCatalog.getIconResId(name);
                        } else {
                            Bitmap bitmap = IconCatalog.loadIconBitmap(name);
                            if (bitmap != null) {
                                return new BitmapDrawable(bitmap);
                            }
                        }
                    }
                    break;
                case 2:
                    id = R.drawable.icon_trans_transfer_in;
                    break;
                case 3:
                    if (dark) {
                        id = R.drawable.icon_trans_transfer_out;
                    } else {
                        id = R.drawable.icon_trans_transfer;
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    id = R.drawable.icon_balance_change;
                    break;
            }
            icon = context.getResources().getDrawable(id);
        }
        return icon;
    }

    public Transaction getRecord() {
        return record;
    }

    /**
     * Cached once non-empty. Type codes outside 0 to 3 and 8 to 10 leave the label null, so it is
     * recomputed on each call.
     */
    public String getLabel(Context context) {
        if (TextUtils.isEmpty(label)) {
            switch (record.getType()) {
                case 0:
                case 1:
                    // Falls back to a fixed string resource when there is no category or its name
                    // is empty.
                    if (record.getCategory() == null || TextUtils.isEmpty(record.getCategory().getName())) {
                        label = context.getResources().getString(R.string.trans_common_res_id_31);
                    } else {
                        label = record.getCategory().getName();
                    }
                    break;
                case 2:
                case 3:
                    Account act1 = record.getBuyerAccount();
                    Account act2 = record.getSellerAccount();
                    // Each name longer than seven characters is cut to its first seven plus "...".
                    // A buyer Cash and a seller ABCDEFGHIJ give Cash->ABCDEFG..., and without a
                    // buyer the label starts with the arrow.
                    StringBuilder sb = new StringBuilder();
                    if (act1 != null) {
                        String actName = act1.getName();
                        if (actName.length() > 7) {
                            sb.append(actName.substring(0, 7)).append("...");
                        } else {
                            sb.append(actName);
                        }
                    }
                    if(act2 != null) {
                        String actName = act2.getName();
                        // The arrow is added only for a non-empty seller name, so an empty one
                        // leaves just the buyer part.
                        if(!TextUtils.isEmpty(actName)){
                            sb.append("->");
                        }
                        if(actName.length() > 7)
                            sb.append(actName.substring(0, 7)).append("...");
                        else
                            sb.append(actName);
                    }
                    label = sb.toString();
                    break;
                case 8:
                    label = context.getResources().getString(R.string.trans_common_res_id_32);
                    break;
                case 9:
                    label = context.getResources().getString(R.string.trans_common_res_id_33);
                    break;
                case 10:
                    label = context.getResources().getString(R.string.trans_common_res_id_34);
                    break;
            }
        }
        return label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getSequence() {
        return sequence;
    }

    public String getRecordName() {
        return record.getPhotoName();
    }

    /**
     * The memo is copied in lazily; while it stays empty, the record is read again on each call.
     */
    public String getSummary() {
        if (TextUtils.isEmpty(summary)) {
            summary = record.getMemo();
        }
        return summary;
    }

    /**
     * Holds the record's signed amount text from MoneyFormatter, computed once and then reused.
     */
    public String getDateText() {
        if (TextUtils.isEmpty(dateText)) {
            dateText = MoneyFormatter.formatSignedAmount(record);
        }
        return dateText;
    }

    public String getTimeText() {
        // Formats the trade time as HH:mm in the default time zone, then adds a space and an
        // account name. The buyer is used for type 0, the seller for types 1, 8, 9 and 10, and no
        // account otherwise. A seller named Cash gives "09:30 Cash"; with no account the text
        // keeps a trailing space.
        if (TextUtils.isEmpty(timeText)) {
        	String actName = "";
        	long millis = record.getTradeTime();
            String tm = new SimpleDateFormat("HH:mm").format(new Date(millis));
            Account account = null;
            switch (record.getType()) {
                case 0:
                    account = record.getBuyerAccount();
                    break;
                case 1:
                    account = record.getSellerAccount();
                    break;
                case 8:
                case 9:
                case 10:
                	account = record.getSellerAccount();
                    break;
            }

            if(account != null){
            	actName = account.getName();
            }
            timeText = tm + " " + actName;
        }
        return timeText;
    	
    }
}
