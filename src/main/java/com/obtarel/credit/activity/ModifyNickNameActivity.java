/*
 * Edits the nickname. The field is filled from the "name" extra. A save click trims and checks the
 * text, then sends a ModifyNicknameRequest with the terminal info and session through HttpManager,
 * and the answer comes back through update(). Success returns the server's nickname; any other
 * answer shows its status and leaves the screen open. A loading dialog stays up from the send
 * until update runs.
 */
package com.obtarel.credit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratetra.credit.R;
import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.activity.base.TitleBarActivity;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.util.CustomProgressLoadingDialog;
import com.obtarel.credit.util.UIHelper;
import com.obtarel.credit.util.Utils;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYUserIntegrationServiceProto;

/** Edits the nickname ("name" extra): saves it on the credit server and hands the saved one back as "nickname". */
public class ModifyNickNameActivity extends TitleBarActivity {
    private EditText nameEt;
    private Button saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs inside this call, through TitleBarActivity.setContentView, so the views
        // are looked up only once the layout is in place.
        setContentView(R.layout.activity_modify_nickname);
    }

    @Override
    protected void initView() {
        nameEt = (EditText) findViewById(R.id.et_nickname);
        saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(this);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            nameEt.setText(name);
        }
    }

    @Override
    protected void initTitleBarView() {
        super.initTitleBarView();
        mTitleBarTitleTextView.setText("修改昵称");
    }

    @Override
    public void onClick(View v) {
        // The base onClick handles the title bar's back views, so it runs first and the save check
        // follows.
        super.onClick(v);
        if (v == saveBtn) {
            // Trimming means a name of only spaces, such as "  ", counts as empty and is refused
            // before any request is sent.
            String nickname = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                UIHelper.ToastMessage(mContext, "昵称不能为空");
                return;
            }
            CustomProgressLoadingDialog.createDialog(mContext, "请稍候", false);
            HttpManager.getInstance().addTask(mContext, Params.mModifyNickname,
                    SMYUserIntegrationServiceProto.ModifyNicknameRequest.newBuilder()
                            .setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                            .setSession(ApplicationAgent.getUserSession()).setNickname(nickname).build(),
                    SMYUserIntegrationServiceProto.ModifyNicknameResponse.newBuilder(), this);
        }
    }

    @Override
    public void update(Observable observable, GeneratedMessage.Builder builder) {
        CustomProgressLoadingDialog.dismissProgressDialog();
        // Any builder of another type is treated as a failure: a status with null info is shown
        // and the screen stays open.
        if (!(builder instanceof SMYUserIntegrationServiceProto.ModifyNicknameResponse.Builder)) {
            Utils.showStatusInfo(null, mContext);
            return;
        }
        SMYUserIntegrationServiceProto.ModifyNicknameResponse response = ((SMYUserIntegrationServiceProto.ModifyNicknameResponse.Builder) builder).build();
        // The status code is compared to Params.mCode ignoring case; any other code is shown to
        // the user.
        if (!Params.mCode.equalsIgnoreCase(response.getStatusInfo().getCode())) {
            Utils.showStatusInfo(response.getStatusInfo(), mContext);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("nickname", response.getNickname()));
        finish();
    }
}
