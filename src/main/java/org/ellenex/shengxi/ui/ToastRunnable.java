package org.ellenex.shengxi.ui;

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
        // Toast needs a Looper: the activity's main thread shows it, and this thread ends at once.
        owner.runOnUiThread(() -> Toast.makeText(this.owner, "成功了", Toast.LENGTH_SHORT).show());
    }
}
