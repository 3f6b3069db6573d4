/*
 * Loads students on whatever thread runs it and reports the outcome in arg1, 0 on success and 1 on
 * failure, which ClassAttenStuHandler uses to decide whether to redraw.
 */
package com.talranix.polus;

import android.os.Message;

class ClassAttenStuLoader implements Runnable {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuLoader(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        if (activity.loadStudents()) {
            message.arg1 = 0;
        } else {
            message.arg1 = 1;
        }
        message.sendToTarget();
    }
}
