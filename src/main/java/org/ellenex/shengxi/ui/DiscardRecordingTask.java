/*
 * Runnable that, when run, calls discardRecording on whatever recorder the given
 * SignRecordActivity holds at that moment.
 */
package org.ellenex.shengxi.ui;

class DiscardRecordingTask implements Runnable {
    final SignRecordActivity activity;

    DiscardRecordingTask(SignRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mRecorder.discardRecording();
    }
}
