/*
 * Lets the user edit or delete an existing transaction. It reads the transaction id and type from
 * the launching intent, checks that the record exists, and hosts an expense, income or transfer
 * fragment in edit mode. The fragment gives the activity its amount text views through
 * fragmentCallback and asks it to show or hide a shared digit keypad. The keypad is inflated
 * lazily into wheelContainer, and its results are written back into the fragment's primary amount
 * view. Saving from the toolbar icon or the confirm button hands off to the fragment's
 * onDataReady. Deleting goes through a confirmation dialog, and the back key closes open panels
 * before leaving.
 */
package com.ixterio.moneysdk.ui.addtrans.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.digitpanel.DigitPanelListener;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransBaseFragment;
import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransExpendFragment;
import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransferFragment;
import com.ixterio.moneysdk.ui.addtrans.fragment.IncomeFragment;
import com.ixterio.moneysdk.ui.addtrans.widget.NewDigitInputPanel;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.ButtonCallback;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.MoneyAlertDialogBuilder;

/**
 * 编辑已有交易流水的界面
 */
public class AddTransEditActivity extends BaseToolbarActivity {

    /**
     * Taken from the "type" extra: 0 selects the expense fragment, 1 income, 2 or 3 transfer, and
     * any other value closes the screen.
     */
    private int transType = 0;
    private long transactionId = 0L;
    /**
     * Holds the inflated digit panel; showing and hiding the keypad is done by toggling this
     * container's visibility.
     */
    private LinearLayout wheelContainer;
    private NewDigitInputPanel digitKeypad;
    private View panelCloseView;
    /**
     * Supplied by the fragment through onPanelViews and null until then, which is why the keypad
     * callbacks check them before writing.
     */
    private TextView primaryAmountView;
    private TextView secondaryAmountView;
    private TextView confirmButton;
    private TextView deleteButton;
    private Animation slideAnimation;
    private LinearLayout digitPanel;
    /**
     * True from showDigitPanel until getFilter; it stops the panel from being set up and animated
     * twice and decides what the back key does.
     */
    private boolean panelShown;
    /**
     * Bridge the hosted fragment uses to hand over its amount views and to ask the activity to
     * open or close the keypad.
     */
    private DigitPanelListener fragmentCallback = new DigitPanelListener() {

        @Override
        public void onPanelViews(TextView primaryTextView, TextView secondaryTextView) {
            primaryAmountView = primaryTextView;
            secondaryAmountView = secondaryTextView;
        }

        @Override
        public void onPanelShow(boolean show) {
            // The confirm and delete buttons follow the fragment's panel state, so both are
            // visible or both are gone together.
            int visibility = show ? View.VISIBLE : View.GONE;
            confirmButton.setVisibility(visibility);
            deleteButton.setVisibility(visibility);
        }

        @Override
        public void setDigitPanelShow(boolean show, boolean animate) {

            // A hide request is routed to getFilter, which does nothing when the panel is not
            // open.
            if (show) {
                showDigitPanel(animate);
            } else {
                getFilter();
            }
        }

        @Override
        public boolean isDigitPanelShow() {
            return panelShown;
        }
    };
    /**
     * Set only in loadTransaction; the click, key and panel handlers all forward to it.
     */
    private AddTransBaseFragment transFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trans_edit);
        setRightIconRes(R.drawable.icon_add_trans_save);
        // The buttons must be looked up before bindClickListeners attaches listeners, and
        // loadTransaction runs last because it may finish the activity.
        bindViews();
        initAnimation();
        bindClickListeners();
        loadTransaction();
    }

    private void bindViews() {
        confirmButton = (TextView) findViewById(R.id.tv_add_trans);
        deleteButton = (TextView) findViewById(R.id.tv_add_trans_delete);
        wheelContainer = (LinearLayout) findViewById(R.id.panel_wheel_view_container_ly);
    }

    private void setupDigitPanel(boolean animate) {
        // The panel is inflated and added to wheelContainer once; later calls skip this block and
        // only reset and reseed the keypad.
        if (digitPanel == null) {
            digitPanel = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.trans_digit_panel,
                    null);
            digitKeypad = (NewDigitInputPanel) digitPanel.findViewById(R.id.cost_digit_keypad);
            panelCloseView = digitPanel.findViewById(R.id.fl_digit_panel_close);

            // Keypad output is mirrored into the fragment's amount views: the evaluated result
            // goes to the primary view and the pending expression to the secondary one.
            digitKeypad.setDigitPanelListener(new NewDigitInputPanel.DigitPanelListener() {
                @Override
                public void showResult(String result) {
                    if (primaryAmountView != null) {
                        primaryAmountView.setText(result);
                    }
                }

                @Override
                public void onConfirm(String text) {
                    // Confirming goes through the primary view's own click handler, so the
                    // fragment reacts the same way as when the user taps the amount.
                    primaryAmountView.performClick();
                }

                @Override
                public void showExpression(CharSequence expression) {
                    if (secondaryAmountView != null) {
                        secondaryAmountView.setVisibility(View.VISIBLE);
                        secondaryAmountView.setText(expression);
                    }
                }

                @Override
                public void setDotEnabled(boolean allow) {
                    if (secondaryAmountView != null) {
                        secondaryAmountView.setVisibility(allow ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onTabChanged(RadioGroup radioGroup, int checkedId, int oldPosition) {

                }
            });
            // The close area goes through the same click on the primary amount view as confirming.
            panelCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (primaryAmountView != null) {
                        primaryAmountView.performClick();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            wheelContainer.addView(digitPanel, params);
        }
        // Clearing before setValue makes the keypad start from the amount now shown, e.g. "12.5",
        // rather than from leftover input.
        digitKeypad.clearAll();
        if (primaryAmountView != null) {
            CharSequence value = primaryAmountView.getText();
            digitKeypad.setValue(value.toString(), true, animate);
        }
    }

    private void initAnimation() {
        slideAnimation = AnimationUtils
                .loadAnimation(this, R.anim.slide_up_in);

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Safe because showDigitPanel always calls setupDigitPanel, which creates
                // digitKeypad, before it starts this animation.
                digitKeypad.onShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void loadTransaction() {
        // Missing extras default to type 0 and id 0, so the screen opens as an expense edit and
        // then depends on the lookup below.
        transType = getIntent().getIntExtra("type", 0);
        transactionId = getIntent().getLongExtra("transaction_id", 0L);

        // A deleted or unknown id closes the screen with a toast before any fragment is created.
        if (MoneyDatabase.getInstance().getTrans(transactionId) == null) {
            ToastUtil.showShortToast(this, getString(R.string.add_trans_dialog_tip6));
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        // Every fragment receives the same bundle, with edit mode switched on and the id to load.
        bundle.putBoolean("is_edit_mode", true);
        bundle.putLong("transaction_id", transactionId);

        switch (transType) {
            case 0:
                setToolbarTitle(MoneySDK.sApplication.getString(R.string.add_trans_edit_expend_title));
                transFragment = AddTransExpendFragment.newInstance(bundle);
                break;
            case 1:
                setToolbarTitle(MoneySDK.sApplication.getString(R.string.add_trans_income_title));
                transFragment = IncomeFragment.newInstance(bundle);
                break;
            case 2:
            // Types 2 and 3 share the transfer fragment and title.
            case 3:
                setToolbarTitle(MoneySDK.sApplication.getString(R.string.add_trans_transfer_title));
                transFragment = AddTransferFragment.newInstance(bundle);
                break;

            default:
                ToastUtil.showShortToast(this, getString(R.string.add_trans_dialog_tip6));
                finish();
                return;
        }

        // The callback is attached before the asynchronous commit, so it is already in place when
        // the fragment's lifecycle runs.
        transFragment.setFragmentCallback(fragmentCallback);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_add_trans_edit, transFragment)
                .commit();
    }

    private void confirmDelete() {
        new MoneyAlertDialogBuilder(this)
                .setTitle2(getString(R.string.trans_common_res_id_48))
                .setCancelButton(getString(R.string.trans_common_res_id_44), null)
                .setYesButton(getString(R.string.trans_common_res_id_45), new ButtonCallback() {
                    @Override
                    public void onAction() {
                        try {
                            // The screen closes only when the delete reports success; a false
                            // result leaves it open with no message.
                            boolean success = MoneyDatabase.getInstance().deleteTrans(transactionId);
                            if (success) {
                                ToastUtil.showShortToast(AddTransEditActivity.this, getString(R.string.add_trans_dialog_tip11));
                                finish();
                            }
                        } catch (DatabaseException e) {
                            // Failures are logged and reported with a toast, and the user stays on
                            // the edit screen.
                            ErrorLogger.log(e);
                            ToastUtil.showShortToast(AddTransEditActivity.this, getString(R.string.trans_common_res_id_40));
                        }
                    }
                }).create();
    }


    public void showDigitPanel(boolean animate) {
        // Steps run in order: inflate or reseed, make the container visible, start the slide
        // animation, set the flag, then tell the fragment.
        if (!panelShown) {
            setupDigitPanel(animate);
            wheelContainer.setVisibility(View.VISIBLE);
            digitPanel.startAnimation(slideAnimation);
            panelShown = true;
            transFragment.onRemarkShown();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Soft-keyboard changes are forwarded to the fragment unchanged.
        transFragment.onRemarkFocusChanged(visible);
    }

    public void getFilter() {
        // Hides the keypad only when it is open and has been inflated, and clears the expression
        // view so it does not stay visible when the panel reopens.
        if (panelShown && digitPanel != null) {
            if (secondaryAmountView != null && secondaryAmountView.getVisibility() == View.VISIBLE) {
                secondaryAmountView.setVisibility(View.GONE);
            }
            wheelContainer.setVisibility(View.GONE);
            panelShown = false;
            transFragment.onRemarkHidden();
        }
    }

    @Override
    protected void onRightMenuClick(ToolbarMenuItem item) {
        super.onRightMenuClick(item);
        // The toolbar save icon does the same as the confirm button.
        transFragment.onDataReady();
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these two independent checks applies to a click.
        if (v.getId() == R.id.tv_add_trans) {
            transFragment.onDataReady();
        }

        if (v.getId() == R.id.tv_add_trans_delete) {
            confirmDelete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity's keypad first, then any panel the fragment has open, and only
        // then falls through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelShown) {
                getFilter();
                return true;
            } else if (transFragment.closePanelIfShown()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
