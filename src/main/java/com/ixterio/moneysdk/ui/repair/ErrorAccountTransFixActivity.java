/*
 * Loads the broken transactions and all accounts once, in onCreate. It shows how many are broken
 * and lists the account names for a single choice. The fix button works only after a choice and
 * only when something is broken. Fixing moves each broken transaction's missing account side to
 * the chosen account, saves it, then closes the screen.
 */
package com.ixterio.moneysdk.ui.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.startup.DataCheckManager;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened when the data check finds transactions whose account no longer exists: lists the accounts,
 * and moves every such transaction's missing side to the chosen account.
 */
public class ErrorAccountTransFixActivity extends BaseToolbarActivity {

    private final List<Account> accounts = new ArrayList<>();
    private List<Transaction> broken = new ArrayList<>();
    /**
     * Index into accounts, -1 until a row is tapped. List positions match it because the names are
     * added in the same order.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_account_trans_fix);
        setTitleRes(R.string.money_repair_title);
        broken = DataCheckManager.getInstance().findErrorAccountTrans();
        accounts.addAll(MoneyDatabase.getInstance().getAccounts());
        List<String> names = new ArrayList<>();
        for (Account a : accounts) names.add(a.getName());
        ((TextView) findViewById(R.id.tv_repair_count)).setText(broken.isEmpty()
                ? getString(R.string.money_repair_empty) : String.valueOf(broken.size()));
        ListView list = (ListView) findViewById(R.id.lv_repair_accounts);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        final Button fix = (Button) findViewById(R.id.btn_repair_fix);
        fix.setEnabled(false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                // Stays disabled when nothing is broken, even after a choice.
                fix.setEnabled(!broken.isEmpty());
            }
        });
        fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected >= 0) fixAll(accounts.get(selected));
            }
        });
    }

    private void fixAll(Account target) {
        // The ids are read fresh: a side counts as missing when it is null or its id is not among
        // the current accounts.
        List<Long> ids = MoneyDatabase.getInstance().getAccountIds();
        for (Transaction t : broken) {
            // Type 1 skips the buyer side and type 0 skips the seller side; any other type checks
            // both sides.
            if (t.getType() != 1 && (t.getBuyerAccount() == null || !ids.contains(t.getBuyerAccount().getId()))) {
                t.setBuyerAccount(target);
            }
            if (t.getType() != 0 && (t.getSellerAccount() == null || !ids.contains(t.getSellerAccount().getId()))) {
                t.setSellerAccount(target);
            }
            try {
                MoneyDatabase.getInstance().updateTrans(t);
            } catch (DatabaseException e) {
                ErrorLogger.log("ErrorAccountTransFixActivity", e);
                // The first failed save stops the loop and keeps the screen open. Transactions
                // saved before it stay changed.
                return;
            }
        }
        // Reached only when every save succeeded.
        ToastUtil.showShortToast(this, getString(R.string.add_trans_dialog_tip4));
        finish();
    }
}
