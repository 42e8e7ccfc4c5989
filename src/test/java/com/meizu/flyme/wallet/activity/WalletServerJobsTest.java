/*
 * Robolectric tests that run wallet screens against LocalServer and check what they show once the
 * server's replies arrive: the Mine tab fragment, two settings activities and the About page. The
 * start helper puts an account and its token into the shadow AccountManager, and mineTab builds on
 * it to host WalletMineFragment in a bare FragmentActivity. Assertions search the pipe-joined text
 * that texts collects from a view tree, and ViewRecorder.waitUntil polls until the asynchronous
 * loads have changed the views. For pages the screens open, nextPage takes the "url" extra of the
 * started activity, and fetch and submitPage request it over HTTP.
 */
package com.meizu.flyme.wallet.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.ViewRecorder;
import com.meizu.flyme.wallet.fragment.WalletMineFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.widget.TextViewPreference;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet screens whose answers come from the wallet's servers (their replacements in stubs/): Mine cards, pay settings, About. */
@RunWith(RobolectricTestRunner.class)
public class WalletServerJobsTest {

    /** A fresh wallet on a phone whose account center holds the Flyme account. */
    private static Application start(String name, String token) throws Exception {
        LocalServer.start();
        Application app = FreshStart.start();
        Account account = new Account(name, AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        // The token is stored under the scope "basic wallet_trust", the same scope
        // AccountTokenTest reads through AccountAssist.getTokenSync, so the screens find this
        // token for the account.
        AccountManager.get(app).setAuthToken(account, "basic wallet_trust", token);
        return app;
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|', so a card with
     * texts "Cards" and "2" gives "Cards|2|". Because the first text has no leading '|',
     * contains("|2|") only matches a TextView whose whole text is "2" and that comes after another
     * text. Visibility is not checked, so hidden texts count too.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** What the address answers: a GET, or a POST of the form. */
    public static String fetch(String address, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
        if (form != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request, and a status other than 200 fails the test with the
        // address as its message.
        assertEquals(address, 200, http.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the buffer is never
            // empty, so a 0 cannot end it early.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        return body.toString("UTF-8");
    }

    /** The Mine tab of the account's wallet, with its insurance and loan cards. */
    private static View mineTab(String name, String token) throws Exception {
        // The default business string includes both insurance and loan, so both of those cards are
        // part of the tab.
        return mineTab(name, token, "insurance,loan");
    }

    /** The Mine tab of a wallet whose business tabs are the given ones. */
    private static View mineTab(String name, String token, String business) throws Exception {
        // The returned Application is not needed here; the tests fetch it later through
        // RuntimeEnvironment.
        start(name, token);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup runs onCreate, so it is in place when the
        // fragment inflates its views.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        FragmentActivity host = controller.setup().get();
        Fragment mine = WalletMineFragment.newInstance(business);
        // commitNow attaches the fragment synchronously, so getView below already returns its root
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.getView();
    }

    @Test
    public void mineCardsShowTheAccountsVerificationBankCardsAndLoans() throws Exception {
        // alice's token selects her data. waitUntil polls until all four conditions hold at once,
        // and assertTrue fails if they do not.
        View mine = mineTab("alice", "tk-alice-7f3a9");
        View bankCards = mine.findViewById(R.id.mine_card_bank_card);
        View loans = mine.findViewById(R.id.mine_card_loan);
        View verification = mine.findViewById(R.id.mine_card_verification);
        View insurance = mine.findViewById(R.id.mine_card_insurance);
        // two bank cards, one loan due within the week, an ID card photo still to upload, three policies in force
        assertTrue(ViewRecorder.waitUntil(() -> texts(bankCards).contains("|2|") && texts(loans).contains("1笔待还")
                && verification.getVisibility() == View.VISIBLE && texts(insurance).contains("|3|")));
    }

    /** A wallet whose only business tab is loans still shows the account's bank cards and loans. */
    @Test
    public void mineTabOfTheLoanBusinessAloneShowsBankCardsAndLoans() throws Exception {
        // With "loan" as the only business, the bank card and loan cards are still expected.
        View mine = mineTab("alice", "tk-alice-7f3a9", "loan");
        View bankCards = mine.findViewById(R.id.mine_card_bank_card);
        View loans = mine.findViewById(R.id.mine_card_loan);
        assertTrue(ViewRecorder.waitUntil(() -> texts(bankCards).contains("|2|") && texts(loans).contains("1笔待还")));
    }

    @Test
    public void insuranceCardCountsTheSecondAccountsOwnPolicies() throws Exception {
        // bob's token selects his data, so the insurance card shows his single policy as "|1|".
        View insurance = mineTab("bob", "tk-bob-91c2e").findViewById(R.id.mine_card_insurance);
        assertTrue(ViewRecorder.waitUntil(() -> texts(insurance).contains("|1|")));
    }

    @Test
    public void financeBetaIsAppliedForAndTheServerKeepsTheApplication() throws Exception {
        View mine = mineTab("alice", "tk-alice-7f3a9");
        Application app = RuntimeEnvironment.getApplication();
        // signed in once the account's cards show; the Mine tab's entry opens the settings
        assertTrue(ViewRecorder.waitUntil(() -> texts(mine.findViewById(R.id.mine_card_bank_card)).contains("|2|")));
        // The click starts an activity, and the shadow application records its Intent; that Intent
        // is reused to build SettingMoreActivity twice.
        mine.findViewById(R.id.mine_card_more).performClick();
        Intent settingsIntent = shadowOf(app).getNextStartedActivity();
        List<String> shown = new ArrayList<>();
        // The first opening records the entry's initial label and applies. The second opening
        // builds a new activity, so its label can only come from what the server kept.
        for (int open = 0; open < 2; open++) {
            SettingMoreActivity settings = Robolectric.buildActivity(SettingMoreActivity.class, settingsIntent).setup().get();
            // the entry is added once the server allows the beta
            assertTrue(ViewRecorder.waitUntil(() -> settings.findPreference(app.getString(R.string.pref_key_finance_beta)) != null
                    && ((TextViewPreference) settings.findPreference(app.getString(R.string.pref_key_finance_beta))).getWidgetLayoutText() != null));
            TextViewPreference beta = (TextViewPreference) settings.findPreference(app.getString(R.string.pref_key_finance_beta));
            // String.valueOf cannot turn the label into "null" here, because the wait above
            // required it to be non-null.
            shown.add(String.valueOf(beta.getWidgetLayoutText()));
            if (open == 0) {
                // The click listener is called directly, which avoids clicking a preference row
                // view.
                beta.getOnPreferenceClickListener().onPreferenceClick(beta);
                assertTrue(ViewRecorder.waitUntil(() -> "审核中".equals(String.valueOf(beta.getWidgetLayoutText()))));
            }
        }
        // the entry offers the application; opened again, it shows what the server kept
        assertEquals("[申请参加内测, 审核中]", shown.toString());
    }

    /** The pay-password page the settings opened, as a person fills and sends its form; answers the page's reply. */
    private static String submitPage(String page, String oldPwd, String newPwd) throws Exception {
        Uri hash = Uri.parse("x://y" + Uri.parse(page).getFragment().replaceFirst("^[^?]*", ""));
        JSONObject params = JSONObject.parseObject(hash.getQueryParameter("params"));
        // The key "ticket" is used when the params have it, and "token" otherwise.
        String ticket = params.containsKey("ticket") ? params.getString("ticket") : params.getString("token");
        return fetch(new URL(new URL(page), "submit").toString(), "ticket=" + ticket + "&new_pwd=" + newPwd
                + (oldPwd == null ? "" : "&old_pwd=" + URLEncoder.encode(oldPwd, "UTF-8")));
    }

    /**
     * peek leaves the Intent queued so waitUntil can poll it; getNext then consumes it, so the
     * next call waits for a newer activity.
     */
    private static String nextPage(Application app) {
        assertTrue(ViewRecorder.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void payPasswordIsSetOnceThenChangedWithTheOldOne() throws Exception {
        Application app = start("bob", "tk-bob-91c2e");
        ActivityController<SettingPayActivity> controller = Robolectric.buildActivity(SettingPayActivity.class).setup();
        SettingPayActivity settings = controller.get();
        Preference entry = settings.findPreference(app.getString(R.string.pref_key_pay_password));
        // The wait lasts until the server's answer sets the title to the label for setting a new
        // password.
        assertTrue(ViewRecorder.waitUntil(() -> "设置支付密码".equals(String.valueOf(entry.getTitle()))));
        settings.onPreferenceClick(entry);
        String page = nextPage(app);
        // A first visit opens the page in create mode.
        assertTrue(page, page.contains("actionType=create"));
        assertTrue(fetch(page, null).contains("新支付密码"));
        // A null oldPwd leaves old_pwd out of the form, as a create request needs.
        assertTrue(submitPage(page, null, "582046").contains("支付密码已设置"));

        // back from the page, the settings ask again: the password is set, so the entry changes it
        controller.pause().resume();
        // After pause and resume, the title changes to the modify label once the server reports a
        // password.
        assertTrue(ViewRecorder.waitUntil(() -> "修改支付密码".equals(String.valueOf(entry.getTitle()))));
        settings.onPreferenceClick(entry);
        page = nextPage(app);
        assertTrue(page, page.contains("actionType=modify"));
        // The wrong old password is sent first and must be refused without changing anything, or
        // the next request with "582046" would fail.
        assertTrue(submitPage(page, "111111", "609317").contains("原支付密码错误"));
        assertTrue(submitPage(page, "582046", "609317").contains("支付密码已修改"));
    }

    @Test
    public void aboutOpensTheServedAgreement() throws Exception {
        // Unlike start, this test starts the wallet before LocalServer and adds no account.
        Application app = FreshStart.start();
        LocalServer.start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Clicking the agreement link starts an activity whose "url" extra is the page that fetch
        // then requests.
        about.findViewById(R.id.tv_agreement_link).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertTrue(fetch(page.getStringExtra("url"), null).contains("钱包服务协议"));
    }
}
