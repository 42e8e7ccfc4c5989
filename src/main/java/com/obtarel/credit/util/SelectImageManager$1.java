/*
 * Listener for the three choices of a PickFilePopupWindow, tied to one SelectImageManager, popup
 * and accept type. The constructor and each click callback pass their receiver, any arguments and
 * a distinct integer to JniLib1605082768.cV.
 */
package com.obtarel.credit.util;

import com.bangcle.andJni.JniLib1605082768;
import com.obtarel.credit.ui.widget.PickFilePopupWindow;

class SelectImageManager$1 implements PickFilePopupWindow.OnItemClickListener {
    SelectImageManager this$0;
    String val$acceptType;
    PickFilePopupWindow val$popupWindow;

    SelectImageManager$1(SelectImageManager manager, PickFilePopupWindow popupWindow, String acceptType) {
        // 方法体由本地库执行
        JniLib1605082768.cV(new Object[]{this, manager, popupWindow, acceptType, 241});
    }

    public void onCameraClick() throws Exception {
        JniLib1605082768.cV(new Object[]{this, 238});
    }

    public void onGalleryClick() {
        JniLib1605082768.cV(new Object[]{this, 240});
    }

    public void onCancleClick() {
        JniLib1605082768.cV(new Object[]{this, 239});
    }
}
