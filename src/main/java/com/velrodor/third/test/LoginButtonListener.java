/*
 * Handles the login button on the test login screen. It checks the uid field and shows the
 * spinner. It then builds a JSON login request from the activity's uid, nickname and funParam
 * fields and passes it to StockManager.login. The result arrives on a LoginResultCallback that
 * wraps this listener.
 */
package com.velrodor.third.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrodor.third.manager.StockManager;

class LoginButtonListener implements View.OnClickListener {
    final UPStockLoginActivity activity;

    LoginButtonListener(UPStockLoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // An empty uid shows a prompt and does not start a login.
        if (activity.uidInput == null || TextUtils.isEmpty(activity.uidInput.getText())) {
            Toast.makeText(activity, "请输入用户ID", Toast.LENGTH_SHORT).show();
        } else {
            // The spinner stays visible until LoginResultCallback hides it.
            activity.progressBar.setVisibility(View.VISIBLE);
            // funID is written without quotes, so funParam goes into the JSON as a bare value,
            // while uid and nickName are quoted strings.
            String str = "{\n" +
                    "    \"uid\": \"" + activity.uidInput.getText().toString() + "\",\n" +
                    "    \"nickName\": \"" + activity.nickNameInput.getText().toString() + "\",\n" +
                    "    \"funKey\": {\n" +
                    "        \"funID\": " + activity.funParam + "\n" +
                    "    },\n" +
                    "    \"headIcon\": \"http://www.baidu.com/image/001.png\"\n" +
                    "}\n";
            //登录
            StockManager.getInstance(activity).login(activity, 9000, str, false, new LoginResultCallback(this));
        }
    }
}
