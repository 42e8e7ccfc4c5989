package com.bratetra.udid;

import com.bratetra.udid.device.DeviceKeyManager;

final class PersistTask implements Runnable {

    private DeviceInfoTask task;

    PersistTask(DeviceInfoTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        DeviceKeyManager.persistKey(this.task.context);
    }
}
