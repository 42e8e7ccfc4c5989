/*
 * Reads and writes the first-boot state held by DeviceControlManagerProxy as one packed int. Its
 * last decimal digit is a device-info-uploaded flag, and the digits above it hold the boot time
 * produced by getCurTime. updateBootTime fills the upper digits only once and keeps the flag
 * digit, while updateDeviceInfoUpload sets the flag to 1 and keeps the time. Negative states are
 * treated as errors and left unchanged.
 */
package com.meizu.flyme.wallet.newphone;

import android.content.Context;

import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.Calendar;

public class DeviceStateHelper {

    private DeviceControlManagerProxy mDeviceControlManager;

    public DeviceStateHelper(Context context) {
        mDeviceControlManager = DeviceControlManagerProxy.getInstance(context);
    }

    public boolean isNewPhoneActivate(){
        // Any nonzero state, including -1 on failure, counts as activated.
        return mDeviceControlManager.getFirstBootState() != 0;
    }

    public boolean isConnectNetworkActivate(){
        return mDeviceControlManager.getActivateStats() != 0;
    }

    public boolean isDeviceInfoUpload(){
        int firstBootState = mDeviceControlManager.getFirstBootState();
        // For example, state 10 has last digit 0 and is not uploaded, while 11 is.
        return firstBootState >= 0 && firstBootState % 10 > 0;
    }

    public void updateBootTime(){
        // Trimming to eight digits keeps curTime * 10 plus the flag digit within int range:
        // 99999999 * 10 + 9 = 999999999.
        int curTime = getCurTime() % 100000000;
        // A non-positive time is replaced by a fixed nonzero value so the stored upper digits are
        // never 0.
        if(curTime <= 0){
            LogUtils.e("update boot time must > 0 , time : " + curTime);
            curTime = 70010108;
        }
        int firstBootState = mDeviceControlManager.getFirstBootState();
        if(firstBootState >= 0){
            // Upper digits of 0 mean no time has been written yet; state 1 with time T becomes T *
            // 10 + 1.
            if(firstBootState / 10 == 0){
                updateBootState(curTime * 10 + firstBootState % 10);
            }else{
                //already update
                LogUtils.i("boot time already update , state : " + firstBootState);
            }
        }else{
            //error
            LogUtils.e("update boot time error , state : " + firstBootState);
        }
    }

    /**
     * Packs a two-digit year, month, day and hour into YYMMDDHH by place value, with MONTH shifted
     * by one because Calendar counts months from 0.
     */
    private int getCurTime() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR) % 100 * 1000000; //七八位年份
        int mMonth = ( c.get(Calendar.MONTH) + 1 ) * 10000; //五六位月份
        int mDay = c.get(Calendar.DAY_OF_MONTH) * 100; //三四位日期
        int mHour = c.get(Calendar.HOUR_OF_DAY); //一二位小时
        return mYear + mMonth + mDay + mHour;
    }

    public void updateDeviceInfoUpload(){
        int firstBootState = mDeviceControlManager.getFirstBootState();
        if(firstBootState >= 0){
            // Keeps the time digits and forces the last digit to 1; for example, 120 becomes 121.
            updateBootState(firstBootState / 10 * 10 + 1);
        }else{
            //error
            LogUtils.e("update device error , state : " + firstBootState);
        }
    }

    private void updateBootState(int bootTime) {
        LogUtils.i("update boot state , state : " + bootTime + " , result : " + mDeviceControlManager.setFirstBootState(bootTime));
    }

    /**
     * False when the service is missing or reports -1.
     */
    public boolean hasBootState() {
        return mDeviceControlManager.getFirstBootState() >= 0;
    }
}
