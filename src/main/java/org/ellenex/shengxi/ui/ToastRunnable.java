package org.ellenex.shengxi.ui;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from a worker thread that has no Looper of its own.
 */
class ToastRunnable implements Runnable {
    final LoginActivity owner;

    ToastRunnable(LoginActivity activity) {
        this.owner = activity;
    }

    public void run() {
        // Toast needs a Looper, and loop() then blocks this thread.
        Looper.prepare();
        Toast.makeText(this.owner, "成功了", 0).show();
        Looper.loop();
    }
}
