/*
 * Carries a device model and a device serial number as public strings.
 */
package com.meizu.flyme.wallet.model;

public class NewPhoneBrokenModel {

    public String device_model;//设备型号
    public String device_serial_no;//设备串号
}
