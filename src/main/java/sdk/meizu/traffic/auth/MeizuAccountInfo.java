package sdk.meizu.traffic.auth;

/**
 * What the recharge pages read of the signed-in account.
 */
public class MeizuAccountInfo {
    private final String mPhone;

    public MeizuAccountInfo(String phone) {
        mPhone = phone;
    }

    public String getPhone() {
        return mPhone;
    }
}
