/*
 * Hosts three pages (expense, income, transfer) in a tabbed ViewPager, plus one digit keypad panel
 * that slides up into a bottom container. The fragments hand their amount and note views to the
 * activity through a shared listener. The keypad writes its results into those views, and the
 * fragments ask the activity to show or hide it. currentIndex is the shared state: tab switches,
 * back presses, keyboard changes and saves all read it to pick the fragment they act on. onCreate
 * must bind views before initFragments and bindListeners, because both use the bound views.
 */
package com.ixterio.moneysdk.ui.addtrans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.tracking.EventTracker;
import com.ixterio.moneysdk.ui.addtrans.adapter.TransPagerAdapter;
import com.ixterio.moneysdk.ui.addtrans.digitpanel.DigitPanelListener;
import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransBaseFragment;
import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransExpendFragment;
import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransferFragment;
import com.ixterio.moneysdk.ui.addtrans.fragment.IncomeFragment;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.addtrans.widget.NewDigitInputPanel;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen to add transaction record, you can add an expenditure, income or transfer transaction.
 */
public class AddTransActivity extends BaseToolbarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fragments toggle its visibility through onPanelShow, and clicking it asks the current page
     * to save through onDataReady.
     */
    private TextView addTransButton;
    private LinearLayout wheelContainer;
    /**
     * Null until the first showDigitPanel call inflates the panel, so it and digitInputPanel must
     * not be used before that.
     */
    private LinearLayout digitPanel;
    private NewDigitInputPanel digitInputPanel;
    private View closeButton;
    /**
     * Set by whichever fragment last called onPanelViews, and null until one does, so keypad
     * callbacks check it before writing.
     */
    private TextView selectedAmountView;
    private TextView noteView;

    private List<AddTransBaseFragment> fragments;
    private AddTransExpendFragment expenseFragment;
    private IncomeFragment incomeFragment;
    private AddTransferFragment transferFragment;
    private TransPagerAdapter pagerAdapter;

    /**
     * True from showPanel until getFilter; it stops a second slide-in and makes Back close the
     * panel first.
     */
    private boolean panelShown;
    private Animation slideInAnimation;
    /**
     * Page index, 0 expense, 1 income, 2 transfer; initFragments maps the intent values 3 and 4 to
     * 2.
     */
    private int currentIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trans);
        setToolbarTitle(MoneySDK.sApplication.getString(R.string.add_trans_title));
        setRightIconRes(R.drawable.icon_add_trans_save);

        bindViews();
        initAnimation();
        initFragments();
        bindListeners();

    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_add_trans);
        viewPager = (ViewPager) findViewById(R.id.vp_add_trans);
        addTransButton = (TextView) findViewById(R.id.tv_add_trans);
        wheelContainer = (LinearLayout) findViewById(R.id.panel_wheel_view_container_ly);
    }

    private void initAnimation() {
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The keypad's onShow runs only after the slide-up finishes, not when the panel is
                // first made visible.
                digitInputPanel.onShow();
            }
        });
    }

    private void initFragments() {
        Intent intent = getIntent();
        // The raw intent value goes into every fragment's arguments unchanged, even though it is
        // clamped below. For example, fragment_index=4 leaves 4 in all three bundles while
        // currentIndex becomes 2.
        currentIndex = intent.getIntExtra("fragment_index", 0);
        // A missing extra yields 0 for both the account and the category id.
        long accountId = intent.getLongExtra("account_id", 0);
        long categoryId = intent.getLongExtra("category_id", 0);
        Bundle expenseArgs = new Bundle();
        expenseArgs.putInt("fragment_index", currentIndex);
        expenseArgs.putLong("account_id", accountId);
        expenseArgs.putLong("category_id", categoryId);
        expenseArgs.putString("title", MoneySDK.sApplication.getString(R.string.add_trans_expend_title));
        Bundle incomeArgs = new Bundle();
        incomeArgs.putInt("fragment_index", currentIndex);
        incomeArgs.putLong("account_id", accountId);
        incomeArgs.putLong("category_id", categoryId);
        incomeArgs.putString("title", MoneySDK.sApplication.getString(R.string.add_trans_income_title));
        // Transfer arguments carry no category id, unlike the other two bundles.
        Bundle transferArgs = new Bundle();
        transferArgs.putInt("fragment_index", currentIndex);
        transferArgs.putLong("account_id", accountId);
        transferArgs.putString("title", MoneySDK.sApplication.getString(R.string.add_trans_transfer_title));
        // Values 3 and 4 both open the transfer page, so currentIndex stays a valid list index.
        if (currentIndex == 3 || currentIndex == 4) {
            currentIndex = 2;
        }

        expenseFragment = AddTransExpendFragment.newInstance(expenseArgs);
        incomeFragment = IncomeFragment.newInstance(incomeArgs);
        transferFragment = AddTransferFragment.newInstance(transferArgs);
        fragments = new ArrayList<>();
        //Set fragment list data
        fragments.add(expenseFragment);
        fragments.add(incomeFragment);
        fragments.add(transferFragment);
        //Register digit panel listener
        expenseFragment.setPanelListener(panelListener);
        incomeFragment.setPanelListener(panelListener);
        transferFragment.setPanelListener(panelListener);

        // List order sets the page order and must match the index cases in selectTab and the
        // keypad's tab ids.
        pagerAdapter = new TransPagerAdapter(getSupportFragmentManager(), fragments);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With an offscreen limit equal to the page count, the pager keeps every page's fragment
        // attached, so fragments.get(currentIndex) always refers to a live page.
        viewPager.setOffscreenPageLimit(fragments.size());

        alignTabs(tabLayout);

    }

    /**
     * Set equal width and equal margins for tabs in a tablayout.
     * @param tabLayout the tabLayout
     */
    private void alignTabs(final TabLayout tabLayout) {

        // Posting defers the work until after layout, since before layout the tab text views
        // report a width of 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int maxTabTextWidth = 0;

                    // Compute text width of the widest tab.
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabChild = tabStrip.getChildAt(i);

                        // Reads TabLayout's private text view by reflection. If the field is
                        // absent, the exception is logged in the first loop before any tab is
                        // changed, so the tabs keep their default layout.
                        Field textViewField = tabChild.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);

                        TextView mTextView = (TextView) textViewField.get(tabChild);
                        int tabTextWidth = mTextView.getWidth();
                        if (tabTextWidth > maxTabTextWidth) {
                            maxTabTextWidth = tabTextWidth;
                        }
                    }

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    // Compute the size of the equal margins.
                    int sideMargin = (screenWidth - maxTabTextWidth * tabStrip.getChildCount()) / (tabStrip.getChildCount() + 1) / 2;


                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabChild = tabStrip.getChildAt(i);
                        //disable padding
                        tabChild.setPadding(0, 0, 0, 0);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabChild.getLayoutParams();

                        // Set equal width for tabs
                        params.width = maxTabTextWidth;
                        // Set equal margins for tabs
                        params.leftMargin = sideMargin;
                        params.rightMargin = sideMargin;

                        tabChild.setLayoutParams(params);
                        tabChild.invalidate();
                    }

                } catch (NoSuchFieldException | IllegalAccessException e) {
                    ErrorLogger.log("AddTransActivity", e);
                } catch (Exception e) {
                    ErrorLogger.log("AddTransActivity", e);
                }
            }
        });
    }

    private void bindListeners() {
        // The activity itself handles the click in onClick.
        addTransButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectTab so the keypad's type selector and the fragment
                // callbacks follow the page.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * On the first call it inflates the panel, wires the keypad callbacks and attaches the panel
     * to wheelContainer. Every call then loads the current amount text into the keypad. selectTab
     * calls this even while the panel is hidden, so digitInputPanel exists before its type state
     * is set.
     */
    private void showDigitPanel(boolean animation) {
        if (digitPanel == null) {
            digitPanel = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trans_digit_panel, null);
            digitInputPanel = (NewDigitInputPanel) digitPanel.findViewById(R.id.cost_digit_keypad);
            closeButton = digitPanel.findViewById(R.id.fl_digit_panel_close);

            digitInputPanel.setDigitPanelListener(new NewDigitInputPanel.DigitPanelListener() {
                @Override
                public void showResult(String result) {
                    if (null != selectedAmountView) {
                        selectedAmountView.setText(result);
                    }
                }

                @Override
                public void showExpression(CharSequence expression) {
                    if (null != noteView) {
                        noteView.setVisibility(View.VISIBLE);
                        noteView.setText(expression);
                    }
                }

                @Override
                public void onTabChanged(RadioGroup radioGroup, int orignId, int newId) {
                    // The keypad's new id is treated as a page index, and ids outside 0..2 are
                    // ignored.
                    switch (newId) {
                        case 0:
                            selectTab(0);
                            break;
                        case 1:
                            selectTab(1);
                            break;
                        case 2:
                            selectTab(2);
                    }
                }

                @Override
                public void onConfirm(String amount) {
                    // Ignores the amount argument and simulates a click on the current amount
                    // view, the same action the close button below takes.
                    selectedAmountView.performClick();
                }

                @Override
                public void setDotEnabled(boolean enabled) {
                    if (null != noteView) {
                        noteView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                    }
                }

            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedAmountView != null) {
                        selectedAmountView.performClick();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The null check on digitPanel above ensures the panel is added to the container only
            // once.
            wheelContainer.addView(digitPanel, lp);
        }
        if (null != selectedAmountView) {
            String amount = selectedAmountView.getText().toString();
            // Seeds the keypad with the text already shown in the fragment's amount view.
            digitInputPanel.setValue(amount, true, animation);
        }
    }

    /**
     * Show digit panel.
     * @param animation whether need animation.
     */
    public void showPanel(boolean animation) {
        // Does nothing if the panel is already up. Otherwise it inflates the panel if needed,
        // shows the container and starts the slide-in, which ends in digitInputPanel.onShow.
        if (!panelShown) {
            showDigitPanel(animation);
            wheelContainer.setVisibility(View.VISIBLE);
            digitPanel.startAnimation(slideInAnimation);
            panelShown = true;
            // panelShown is already true here, so selectTab also calls onRemarkShown on the
            // current fragment.
            selectTab(currentIndex);
            AddTransBaseFragment f = fragments.get(currentIndex);
            f.onRemarkShown();
        }
    }

    /**
     * Forwards the keyboard visibility change to the current page.
     * @param show show or hide
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean show) {
        // Only the current page hears about keyboard changes; the other pages are not told.
        AddTransBaseFragment f = fragments.get(currentIndex);
        f.onRemarkFocusChanged(show);
    }

    /**
     * Hide digit panel.
     */
    public void getFilter() {
        // Despite its name, getFilter hides the keypad, and only when it is both shown and
        // inflated. It also hides the note view and tells the current fragment its remark area is
        // hidden.
        if (panelShown && null != digitPanel) {
            if (null != noteView && noteView.getVisibility() == View.VISIBLE) {
                noteView.setVisibility(View.GONE);
            }
            wheelContainer.setVisibility(View.GONE);
            panelShown = false;
            AddTransBaseFragment f = fragments.get(currentIndex);
            f.onRemarkHidden();
        }
    }

    /**
     * Select a transaction tab.
     * @param index the index of selected tab, 0 means expense, 1 means income and 2 means transfer.
     */
    private void selectTab(int index) {
        // Only when the page actually changes is the page being left told to drop its keyboard and
        // its own panel.
        if (currentIndex != index) {
            AddTransBaseFragment currentFragment = fragments.get(currentIndex);
            currentFragment.hideKeyboard();
            currentFragment.hidePanel();
        }
        currentIndex = index;
        // A real page change fires onPageSelected, which re-enters selectTab with the same index.
        // The pager is then already on that item, so the second pass makes no further page change.
        viewPager.setCurrentItem(currentIndex);
        AddTransBaseFragment cf = fragments.get(currentIndex);

        cf.updateCostViews();
        // Ensures the keypad exists, then refreshes its value from the new page's amount view
        // before its type state is set below.
        showDigitPanel(false);
        if (panelShown) {
            cf.onRemarkShown();
        }
        // Keeps the keypad's transaction-type selector in step with the page, and leaves it
        // unchanged for indices outside 0..2.
        switch (index) {
            case 0:
                EventTracker.trackClick("");
                digitInputPanel.setTransTypeCheckedState(0);
                break;
            case 1:
                EventTracker.trackClick("");
                digitInputPanel.setTransTypeCheckedState(1);
                break;
            case 2:
                EventTracker.trackClick("");
                digitInputPanel.setTransTypeCheckedState(2);
                break;
        }
    }

    /**
     * Callback bridge from the three fragments to the activity's keypad state.
     */
    private DigitPanelListener panelListener = new DigitPanelListener() {

        @Override
        public void onPanelViews(TextView contentView, TextView noteView) {
            selectedAmountView = contentView;
            AddTransActivity.this.noteView = noteView;
        }

        @Override
        public void onPanelShow(boolean show) {
            addTransButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setDigitPanelShow(boolean show, boolean animation) {
            if (show) {
                showPanel(animation);
            } else {
                getFilter();
            }
        }

        @Override
        public boolean isDigitPanelShow() {
            // Lets fragments know whether the activity's keypad is up before they open their own
            // input.
            return panelShown;
        }
    };

    @Override
    public void onClick(View v) {
        // The save button defers all validation and saving to the current page's onDataReady.
        if (v.getId() == R.id.tv_add_trans) {
            EventTracker.trackClick("");
            fragments.get(currentIndex).onDataReady();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the activity's keypad, then any panel the current fragment reports as
        // open, and only then falls through to the default action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelShown) {
                getFilter();
                return true;
            }

            AddTransBaseFragment f = fragments.get(currentIndex);
            if (f.closePanelIfShown()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRightMenuClick(ToolbarMenuItem item) {
        // The toolbar's right icon, set to the save icon in onCreate, saves the current page just
        // like the save button.
        super.onRightMenuClick(item);
        AddTransBaseFragment f = fragments.get(currentIndex);
        f.onDataReady();
    }
}
