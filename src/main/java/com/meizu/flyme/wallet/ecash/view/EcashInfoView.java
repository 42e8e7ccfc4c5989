/*
 * Card view that inflates one layout holding two alternative sections, one for an unopened account
 * and one for an opened account. update picks the section from an EcashInfoSummary. In the opened
 * case it also sets mDescViewStatus, which onClick later reads to send a tap on the description
 * text to clickTrans, clickUpgrade or nowhere. The eye icon masks or unmasks the balance through
 * PasswordTextView. Every other tap goes to the IEcashClickListener, and taps are dropped while no
 * listener is set.
 */
package com.meizu.flyme.wallet.ecash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.ecash.EcashInfoSummary;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.CharSequenceFormatUtil;
import com.meizu.flyme.wallet.utils.FormatUtils;
import com.meizu.flyme.wallet.widget.PasswordTextView;

public class EcashInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Modes for the description text: NORMAL ignores taps, TRANS and UPGRADE send them to the
     * matching callback.
     */
    private static final int DESC_VIEW_STATUS_NORMAL = 0;
    private static final int DESC_VIEW_STATUS_TRANS = 1;
    private static final int DESC_VIEW_STATUS_UPGRADE = 2;

    /**
     * clickOpen comes from the rate card, clickMain from the balance text, and clickTrans or
     * clickUpgrade from the description text depending on its mode.
     */
    public interface IEcashClickListener {
        void clickOpen();

        void clickMain();

        void clickTrans();

        void clickUpgrade();
    }

    private View mLayoutNone;
    private View mLayoutOpened;

    private TextView mTvRate;
    private TextView mTvSubTitle;
    private PasswordTextView mTvBalance;

    private TextView mTvEcashDesc;
    private ImageView mIvBalanceSwitch;

    private IEcashClickListener mListener;
    /**
     * Starts at 0 (NORMAL) until update or one of the entrance methods sets it.
     */
    private int mDescViewStatus;

    public EcashInfoView(Context context) {
        this(context, null);
    }

    public EcashInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcashInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(IEcashClickListener listener) {
        mListener = listener;
    }

    /**
     * The layout must contain every id looked up here; a missing one returns null, and the
     * setOnClickListener calls below would then throw.
     */
    private void init() {
        inflate(getContext(), R.layout.ecash_info_layout, this);

        mLayoutNone = findViewById(R.id.layout_open_none);
        mLayoutOpened = findViewById(R.id.layout_opened);

        mTvRate = (TextView) findViewById(R.id.tv_rate);
        mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);

        mTvBalance = (PasswordTextView) findViewById(R.id.tv_ecash_bal);

        mTvEcashDesc = (TextView) findViewById(R.id.tv_ecash_desc);
        mIvBalanceSwitch = (ImageView) findViewById(R.id.iv_balance_switch);

        View rateLayout = findViewById(R.id.layout_rate_card);
        rateLayout.setOnClickListener(this);
        mIvBalanceSwitch.setOnClickListener(this);
        mTvEcashDesc.setOnClickListener(this);
        mTvBalance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_rate_card) {
            if (mListener != null) {
                mListener.clickOpen();
            }

        } else if (i == R.id.iv_balance_switch) {
            // The balance is toggled first so the icon matches the new state: unmasked shows
            // ic_eye_on and masked shows ic_eye_off.
            mTvBalance.toggle();
            if (null != mIvBalanceSwitch) {
                int resID = mTvBalance.isEyeOpen() ? R.drawable.ic_eye_on : R.drawable.ic_eye_off;
                mIvBalanceSwitch.setImageResource(resID);
            }

        } else if (i == R.id.tv_ecash_desc) {
            if (mListener != null) {
                // In NORMAL mode the switch reaches default and no callback fires.
                switch (mDescViewStatus) {
                    case DESC_VIEW_STATUS_TRANS:
                        mListener.clickTrans();
                        break;
                    case DESC_VIEW_STATUS_UPGRADE:
                        mListener.clickUpgrade();
                        break;
                    default:
                        break;
                }
            }
        } else if (i == R.id.tv_ecash_bal) {
            if (mListener != null) {
                mListener.clickMain();
            }
        }
    }

    /**
     * summary must not be null. An opened account uses the opened layout; otherwise only the two
     * rate values are shown.
     */
    public void update(EcashInfoSummary summary) {
        if (summary.isAccountOpened()) {
            showOpenedLayout(summary.getBalance(),
                    summary.isPlusOpened(),
                    summary.isProfitComplete(),
                    summary.getTotalProfit(),
                    summary.getRate());
        } else {
            showOpenNoneLayout(summary.getRate(), summary.getRateForEarning());
        }
    }

    /**
     * totalRate is formatted with formatBalance and placed into the earning-tip format string
     * under the rate text.
     */
    private void showOpenNoneLayout(String rate, double totalRate) {
        mLayoutNone.setVisibility(View.VISIBLE);
        mLayoutOpened.setVisibility(View.GONE);

        mTvRate.setText(rate);
        mTvSubTitle.setText(String.format(getContext().getString(R.string.ecash_earning_tip_s),
                FormatUtils.formatBalance(totalRate)));
    }

    private void showOpenedLayout(double balance,
                                  boolean isPlusOpened,
                                  boolean isProfitComplete,
                                  double yesterdayProfit,
                                  String rate) {
        mLayoutNone.setVisibility(View.GONE);
        mLayoutOpened.setVisibility(View.VISIBLE);

        // Keeps the user's current mask choice across refreshes. When masked, the formatted
        // balance still goes to closeEye so that unmasking can show it.
        if (mTvBalance.isEyeOpen()) {
            mTvBalance.setText(FormatUtils.formatBalanceWithComma(balance));
        } else {
            mTvBalance.closeEye(FormatUtils.formatBalanceWithComma(balance));
        }


        // The description is chosen as follows: not plus gives UPGRADE with a link; plus but still
        // calculating gives NORMAL with the calculating text; otherwise, a profit above 0 shows
        // the earning text. With profit at 0 or below, a positive balance shows the no-profit text
        // and a zero balance gives TRANS with a link. For example, plus, complete, profit 0 and
        // balance 50 gives the no-profit text, while balance 0 gives the transfer link.
        CharSequence showText;
        if (isPlusOpened) {
            if (isProfitComplete) {
                if (yesterdayProfit > 0 || balance > 0) {
                    mDescViewStatus = DESC_VIEW_STATUS_NORMAL;
                    if (yesterdayProfit > 0) {
                        String profitText = getContext().getString(R.string.mine_yesterday_earning);
                        profitText += FormatUtils.formatBalance(yesterdayProfit, true);
                        // The highlight target is the whole string, so all of the earning text is
                        // coloured.
                        showText = CharSequenceFormatUtil.formatText(profitText, profitText, getProfitColor());
                    } else {
                        showText = getContext().getString(R.string.ecash_profit_none);
                    }
                } else {
                    mDescViewStatus = DESC_VIEW_STATUS_TRANS;
                    String linkText = getContext().getString(R.string.ecash_trans_now);
                    String tip = getContext().getString(R.string.ecash_trans_balance_tip) + linkText;
                    // Only the appended link phrase is coloured, not the tip before it.
                    showText = CharSequenceFormatUtil.formatText(tip, linkText, getProfitColor());
                }

            } else {
                mDescViewStatus = DESC_VIEW_STATUS_NORMAL;
                showText = getContext().getString(R.string.mine_yesterday_earning_calculating);
            }

        } else {
            mDescViewStatus = DESC_VIEW_STATUS_UPGRADE;
            String linkText = getContext().getString(R.string.ecash_upgrade_now);
            // The rate string fills the upgrade format, and the link phrase is appended and
            // coloured on its own.
            String tipText = String.format(getContext().getString(R.string.ecash_upgrade_tip_s), rate);
            tipText += linkText;
            showText = CharSequenceFormatUtil.formatText(tipText, linkText, getProfitColor());
        }

        mTvEcashDesc.setText(showText);
        // Makes the text visible again in case hideBalPlusUpgradeEntrance had set it to INVISIBLE.
        mTvEcashDesc.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the text's space in the layout, and NORMAL mode makes taps on the hidden
     * text do nothing.
     */
    public void hideBalPlusUpgradeEntrance() {
        mDescViewStatus = DESC_VIEW_STATUS_NORMAL;
        mTvEcashDesc.setVisibility(INVISIBLE);
    }

    /**
     * Leaves the text unchanged, so it shows whatever the last update wrote.
     */
    public void showBalPlusUpgradeEntrance() {
        mDescViewStatus = DESC_VIEW_STATUS_UPGRADE;
        mTvEcashDesc.setVisibility(VISIBLE);
    }

    private int getProfitColor() {
        return getContext().getResources().getColor(R.color.ecash_profit_color);
    }

    /**
     * Hides both sections; update or resumeInitViews brings one back.
     */
    public void hideAllViews() {
        mLayoutNone.setVisibility(GONE);
        mLayoutOpened.setVisibility(GONE);
    }

    /**
     * Shows the opened section without refreshing its contents, so it keeps the values from the
     * last update.
     */
    public void resumeInitViews() {
        mLayoutNone.setVisibility(GONE);
        mLayoutOpened.setVisibility(VISIBLE);
    }
}
