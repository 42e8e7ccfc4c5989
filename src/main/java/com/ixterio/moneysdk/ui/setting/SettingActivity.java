/*
 * Shows the settings screen with three switches for automatic bill reading and rows that lead to
 * the category, account and migration screens. onCreate builds the rows inside the shared toolbar
 * layout and shows the migration group only when TransImportManager reports it is ready. It also
 * sets each switch from UserDataStore. onClick writes each switch change back to UserDataStore and
 * records a tracking event. Turning on SMS reading may first need the READ_SMS permission, whose
 * answer arrives in onRequestPermissionsResult under request code 1000. A "migrate_trans_success"
 * event hides the migration group again.
 */
package com.ixterio.moneysdk.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.tracking.EventTracker;
import com.ixterio.moneysdk.transimport.TransImportManager;
import com.ixterio.moneysdk.ui.account.AccountActivity;
import com.ixterio.moneysdk.ui.category.activity.CategoryActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.widget.AgreementDialog;
import com.ixterio.moneysdk.widget.CommonRowItem;
import com.ixterio.moneysdk.widget.GroupRowItem;
import com.ixterio.moneysdk.widget.SwitchRowItem;

/**
 * 设置
 *
 * */
public class SettingActivity extends BaseToolbarActivity {

	/**
	 * The three switch rows; each click toggles one of them and stores its new state in
	 * UserDataStore.
	 */
	private SwitchRowItem readSmsSwitch;
	private SwitchRowItem readNoticeBarSwitch;
	private SwitchRowItem readScreenSwitch;

	private CommonRowItem payoutCategoryItem;
	private CommonRowItem incomeCategoryItem;
	private CommonRowItem accountItem;
	/**
	 * Migration row, visible only if TransImportManager.isReadyToImport() was true at creation;
	 * onEvent hides it again.
	 */
	private CommonRowItem migrateItem;

	/**
	 * 显示导入提示
	 * */
	private void getFilter() {

		// Builds the import-confirmation dialog through its builder: cancelling shows a short
		// toast and confirming asks TransImportManager to sync; create() is called at the end of
		// the chain.
		AgreementDialog.AgreementDialogBuilder builder = new AgreementDialog.AgreementDialogBuilder(SettingActivity.this);
		builder.setCancelCallback(new AgreementDialog.AgreementCallback() {
			@Override
			public void onAction() {
				ToastUtil.showShortToast(SettingActivity.this, getString(R.string.trans_common_res_id_44));
			}
		}).setConfirmCallback(new AgreementDialog.AgreementCallback() {
			@Override
			public void onAction() {
				TransImportManager.getInstance().requestSync();
			}
		}).create();
	}

	@Override
	public void onEvent(String action, Bundle bundle) {
		// Hides the migration group and row and turns the account row's divider back on, giving
		// the same state as the not-ready branch of onCreate.
		if (TextUtils.equals("migrate_trans_success", action)) {
			findViewById(R.id.migrateSet).setVisibility(View.GONE);
			migrateItem.setVisibility(View.GONE);
			accountItem.setDividerVisible(true);
		}
	}

	@Override
	public String[] getEventNames() {
		// The single action this screen subscribes to; it must match the string that onEvent
		// checks.
		return new String[] {"migrate_trans_success"};
	}

	@Override
	public void onClick(View v) {
		// Stays null for navigation rows, which record their own click and return early; only the
		// three switch branches reach the shared trackClick at the end.
		String id = null;
		int viewId = v.getId();
		if (viewId == R.id.readSms) {
			// The switch is toggled before isChecked is read, so the branches below see the new
			// state.
			readSmsSwitch.toggle();
			if (readSmsSwitch.isChecked()) {
				// From API 23 on, READ_SMS is a runtime permission. If it is missing, the store is
				// not updated here but in onRequestPermissionsResult once the permission is
				// granted, while the tracked id still records the switch as turned on.
				if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                        != PackageManager.PERMISSION_GRANTED) {
					// Request code 1000 is the value onRequestPermissionsResult checks for.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1000);
				} else {
					UserDataStore.INSTANCE.setReadSMSBill(true);
					TransImportManager.getInstance().triggerSmsRead();
				}
				id = "设置_打开短信读取账单";
			} else {
				UserDataStore.INSTANCE.setReadSMSBill(false);
				id = "设置_关闭短信读取账单";
			}
		} else if (viewId == R.id.readNoticeBar) {
			readNoticeBarSwitch.toggle();
			if (readNoticeBarSwitch.isChecked()) {
				UserDataStore.INSTANCE.setReadNoticeBill(true);
				id = "设置_打开通知栏读取账单";
			} else {
				UserDataStore.INSTANCE.setReadNoticeBill(false);
				id = "设置_关闭通知栏读取账单";
			}

		}else if(viewId == R.id.readScreen){
            readScreenSwitch.toggle();
            if(readScreenSwitch.isChecked()){
                UserDataStore.INSTANCE.setReadScreenBill(true);
                id = "设置_打开智能识屏读取账单";
            }else{
                UserDataStore.INSTANCE.setReadScreenBill(false);
				id = "设置_关闭智能识屏读取账单";
            }
		} else {
			// Each navigation branch either assigns intent or returns, so startActivity below
			// always receives an intent; views with any other id fall into the last else and do
			// nothing.
			Intent intent;
			if (viewId == R.id.payoutCategory) {
                EventTracker.trackClick("设置_支出分类管理");
                intent = new Intent(this, CategoryActivity.class);
                // categoryType 0 is sent for the payout row and 1 for the income row.
                intent.putExtra("categoryType", 0);
			} else if (viewId == R.id.incomeCategory) {
				EventTracker.trackClick("设置_收入分类管理");
				intent = new Intent(this, CategoryActivity.class);
				intent.putExtra("categoryType", 1);
			} else if (viewId == R.id.account) {
				EventTracker.trackClick("设置_账户管理");
				openActivity(AccountActivity.class);
				return;

			} else if(viewId == R.id.migrate) {
				getFilter();
				return;
			} else {
                return;
            }
			
            startActivity(intent);
            return;
		}

		EventTracker.trackClick(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls; BaseToolbarActivity wraps this layout with the
		// toolbar, and setToolbarTitle works only once that toolbar is wired.
		setContentView(R.layout.activity_setting);
		setToolbarTitle(this.getString(R.string.toolbar_setting));

		GroupRowItem readBillSet = (GroupRowItem) findViewById(R.id.readBillSet);
		readBillSet.setTitle(getString(R.string.setting_auto_read_bill));
		readSmsSwitch = (SwitchRowItem) findViewById(R.id.readSms);
		readSmsSwitch.setTitle(getString(R.string.setting_read_sms_bill));
		readNoticeBarSwitch = (SwitchRowItem) findViewById(R.id.readNoticeBar);
		readNoticeBarSwitch.setTitle(getString(R.string.setting_status_bar_read_bill));
		readScreenSwitch = (SwitchRowItem)findViewById(R.id.readScreen);
        readScreenSwitch.setTitle(getString(R.string.setting_intelligent_screen));
        // This switch's divider is turned off, unlike the other two switches.
        readScreenSwitch.setDividerVisible(false);

		GroupRowItem transSet = (GroupRowItem) findViewById(R.id.transSet);
		transSet.setTitle(getString(R.string.setting_add_trans));
		payoutCategoryItem = (CommonRowItem) findViewById(R.id.payoutCategory);
		payoutCategoryItem.setTitle(getString(R.string.setting_payout_category_management));
		incomeCategoryItem = (CommonRowItem) findViewById(R.id.incomeCategory);
		incomeCategoryItem.setTitle(getString(R.string.setting_income_category_management));
		accountItem = (CommonRowItem) findViewById(R.id.account);
		accountItem.setTitle(getString(R.string.setting_account_management));

		GroupRowItem migrateSet = (GroupRowItem) findViewById(R.id.migrateSet);
		migrateSet.setTitle(getString(R.string.setting_migrate_set));
		migrateItem = (CommonRowItem) findViewById(R.id.migrate);
		migrateItem.setTitle(getString(R.string.setting_migrate_trans));

		// The account row's divider is hidden while the migration group is shown and visible while
		// it is hidden; onEvent later restores the hidden-group state.
		if (TransImportManager.getInstance().isReadyToImport()) {
			migrateSet.setVisibility(View.VISIBLE);
			migrateItem.setVisibility(View.VISIBLE);
			accountItem.setDividerVisible(false);
		} else {
			migrateSet.setVisibility(View.GONE);
			migrateItem.setVisibility(View.GONE);
			accountItem.setDividerVisible(true);
		}

		// All rows share this activity's onClick, which dispatches on the view id.
		readSmsSwitch.setOnClickListener(this);
		readNoticeBarSwitch.setOnClickListener(this);
        readScreenSwitch.setOnClickListener(this);
		payoutCategoryItem.setOnClickListener(this);
		incomeCategoryItem.setOnClickListener(this);
		accountItem.setOnClickListener(this);
		migrateItem.setOnClickListener(this);

		// Switch states are set from the stored values without going through onClick, so no
		// tracking event or permission request happens here.
		readSmsSwitch.setChecked(UserDataStore.INSTANCE.getReadSMSBill2());
		readNoticeBarSwitch.setChecked(UserDataStore.INSTANCE.getReadNoticeBill2());
        readScreenSwitch.setChecked(UserDataStore.INSTANCE.getReadScreenBill2());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // An empty result array, as from an interrupted request, or a denial leaves the stored
            // setting unchanged.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UserDataStore.INSTANCE.setReadSMSBill(true);
                TransImportManager.getInstance().triggerSmsRead();
            }
        }
    }
}
