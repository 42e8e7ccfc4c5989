package flyme.support.v7.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone vendor's PermissionDialogBuilder: an AlertDialog that asks the user to
 * accept the listed permissions of an app, with a "don't ask again" box; the listener hears which
 * button was pressed and whether the box was ticked.
 */
public class PermissionDialogBuilder extends AlertDialog.Builder {

    public interface OnPermissionClickListener {
        void onPermissionClick(DialogInterface dialog, boolean isViewChecked, boolean isPositiveButtonClicked);
    }

    private final Activity mActivity;
    private CharSequence mText;
    private String mAppName;
    private String[] mPermissions;
    private OnPermissionClickListener mListener;

    public PermissionDialogBuilder(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    public PermissionDialogBuilder(Activity activity) {
        this(activity, 0);
    }

    @Override
    public PermissionDialogBuilder setMessage(CharSequence message) {
        mText = message;
        return this;
    }

    /** Names the app and the permissions it asks for. */
    public PermissionDialogBuilder setMessage(String appName, String[] permissions) {
        mAppName = appName;
        mPermissions = permissions;
        return this;
    }

    public PermissionDialogBuilder setOnPermissionListener(OnPermissionClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public AlertDialog create() {
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mAppName)) {
            sb.append(mAppName).append('\n');
        }
        if (mText != null) {
            sb.append(mText);
        }
        if (mPermissions != null) {
            List<String> names = Arrays.asList(mActivity.getResources().getStringArray(flyme.support.v7.R.array.mz_permission_names));
            String[] labels = mActivity.getResources().getStringArray(flyme.support.v7.R.array.mz_permission_labels);
            for (String permission : mPermissions) {
                int known = names.indexOf(permission);
                CharSequence label = known >= 0 ? labels[known] : permission;
                sb.append("\n\u2022 ").append(label);
            }
        }
        TextView text = new TextView(mActivity);
        text.setText(sb);
        content.addView(text);
        final CheckBox box = new CheckBox(mActivity);
        box.setText(flyme.support.v7.R.string.mz_permission_dialog_remember);
        box.setChecked(true);
        content.addView(box);
        setView(content);
        setPositiveButton(flyme.support.v7.R.string.mz_permission_dialog_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onPermissionClick(dialog, box.isChecked(), true);
                }
            }
        });
        setNegativeButton(flyme.support.v7.R.string.mz_permission_dialog_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onPermissionClick(dialog, box.isChecked(), false);
                }
            }
        });
        setCancelable(false);
        return super.create();
    }
}
