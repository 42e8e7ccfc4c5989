package flyme.support.v7.app;

/**
 * Stand-in for the phone vendor's AppCompatActivity: the served support AppCompatActivity (a
 * FragmentActivity), whose getSupportActionBar() is the vendor ActionBar wrapping the support one.
 */
public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {

    private android.support.v7.app.ActionBar mWrapped;
    private ActionBar mActionBar;

    @Override
    public ActionBar getSupportActionBar() {
        android.support.v7.app.ActionBar bar = super.getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (bar != mWrapped) {
            mWrapped = bar;
            mActionBar = new ActionBar(this, bar);
        }
        return mActionBar;
    }

    /** The window's UI options (such as a split action bar when narrow). */
    public void setUiOptions(int uiOptions) {
        getWindow().setUiOptions(uiOptions);
    }
}
