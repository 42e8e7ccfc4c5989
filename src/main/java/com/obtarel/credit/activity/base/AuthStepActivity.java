package com.obtarel.credit.activity.base;

import android.os.Bundle;
import android.view.View;

import com.bratetra.credit.R;

import com.obtarel.credit.bean.AuthStepBean;
import com.obtarel.credit.util.Util;

/** Base of the screens of the credit auth steps: the step the user is in, and the save mode the caller gave. */
public class AuthStepActivity extends TitleBarActivity {
    protected AuthStepBean authStep;
    protected String saveMode;
    /** The bar under the title that shows how far the auth steps have come. */
    protected View indicatorProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authStep = Util.getAuthStep(this);
        saveMode = getIntent().getStringExtra("save_mode");
    }

    @Override
    protected void initTitleBarView() {
        super.initTitleBarView();
        indicatorProgressBar = findViewById(R.id.auth_step_indicator);
        indicatorProgressBar.setVisibility(View.VISIBLE);
    }

    /** Whether this step runs to supplement what the server asked for again. */
    protected boolean isSupplement() {
        return authStep != null && authStep.isSupplementProcess();
    }
}
