/*
 * Each requestGetResourceDelivery call posts one delivery request for the given location with
 * scene code 5y. In the callback, first picks the first delivery entry of the matching location. A
 * picked entry is shown by show in a SimpleRemindDialog whose buttons dismiss it and then call
 * btn1Click or btn2Click. A null builder, a non-success code or no matching entry calls onEmpty
 * instead. The listener field is read only when the answer arrives, so setItemClickListener may
 * come before or after the request.
 */
package com.obtarel.credit.util;

import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.Observer;
import com.obtarel.credit.ui.widget.dialog.SimpleRemindDialog;

import java.util.List;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYResourceDeliveryServiceProto;

/**
 * The "stay for the credit line" prompt on leaving a step: asks the server for the resource delivered at a
 * location; with one it shows its title and text (btn1 stays, btn2 leaves), without one it calls onEmpty.
 */
public class DialogFor5YUtil {
    public interface OnItemClickListener {
        void btn1Click();

        void btn2Click();

        void onEmpty();
    }

    /**
     * May stay null; every callback is then skipped, though the dialog still shows and its buttons
     * still close it.
     */
    private OnItemClickListener listener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void requestGetResourceDelivery(final Context context, final String locationCode) {
        HttpManager.getInstance().addTask(context, Params.mGetRlsDelivery,
                SMYResourceDeliveryServiceProto.GetResourceDeliveryRequest.newBuilder()
                        .setTerminalInfo(ProtoUtil.getInstance(context).getTerminalInfo())
                        .setLocationCode(locationCode).setSceneCode("5y").build(),
                SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.newBuilder(), new Observer() {
                    @Override
                    public void update(Observable observable, GeneratedMessage.Builder builder) {
                        // A null builder and a null result from first are handled alike, and both
                        // lead to onEmpty.
                        SMYResourceDeliveryServiceProto.RlsDeliveryInfo info = builder == null ? null
                                : first(((SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.Builder) builder).build(), locationCode);
                        if (info == null) {
                            if (listener != null) {
                                listener.onEmpty();
                            }
                            return;
                        }
                        show(context, info);
                    }
                });
    }

    /**
     * Returns null on a non-success status. Otherwise it scans locations in order and returns the
     * first delivery of the first location whose code equals locationCode and whose list is not
     * empty. For example, locations [A with none, B with x, y] and code B give x, while code A
     * gives null.
     */
    private static SMYResourceDeliveryServiceProto.RlsDeliveryInfo first(SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse response, String locationCode) {
        if (!Params.mCode.equalsIgnoreCase(response.getStatusInfo().getCode())) {
            return null;
        }
        for (SMYResourceDeliveryServiceProto.RlsLocationInfo location : response.getLocationInfoList()) {
            List<SMYResourceDeliveryServiceProto.RlsDeliveryInfo> list = location.getDeliveryInfoList();
            if (locationCode.equals(location.getLocationCode()) && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Each button dismisses the dialog before notifying, so the listener may open or close screens
     * without the dialog still showing.
     */
    private void show(Context context, SMYResourceDeliveryServiceProto.RlsDeliveryInfo info) {
        final SimpleRemindDialog dialog = new SimpleRemindDialog(context);
        dialog.setTitle(info.getResourceTitle());
        dialog.setContent(info.getResourceContent());
        dialog.setLeftText("继续认证");
        dialog.setRightText("残忍离开");
        dialog.setButtonOnClick(new SimpleRemindDialog.ButtonOnClick() {
            @Override
            public void leftOnClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.btn1Click();
                }
            }

            @Override
            public void rightOnClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.btn2Click();
                }
            }
        });
        dialog.show();
    }
}
