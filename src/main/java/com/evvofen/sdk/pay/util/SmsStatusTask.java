/*
 * Timer task that, on each tick, walks the shared SMSStatus.data list of TaskState entries while
 * holding the list's lock. It reports each entry through SMSStatus.smsResult once that entry is
 * due, then removes it.
 */
package com.evvofen.sdk.pay.util;

import com.evvofen.sdk.pay.model.TaskState;
import java.util.Iterator;
import java.util.TimerTask;

class SmsStatusTask extends TimerTask {
    SmsStatusTask() {
    }

    @Override
    public void run() {
        synchronized (SMSStatus.data) {
            Iterator iter = SMSStatus.data.iterator();
            while (iter.hasNext()) {
                TaskState s = (TaskState) iter.next();
                if (s.isFinished()) {
                    // A finished task with any status other than STATUS_DONE is reported at once;
                    // a done task is held until its sentCount passes SMSStatus.INTERVAL, e.g. with
                    // INTERVAL 2 and a count starting at 0, it is reported on the fourth tick.
                    if (s.getStatus() != TaskState.STATUS_DONE) {
                        SMSStatus.smsResult(s.getStatus(), s.getMessage());
                        s.setFinished(false);
                        iter.remove();
                    } else if (s.getSentCount() > SMSStatus.INTERVAL) {
                        SMSStatus.smsResult(s.getStatus(), s.getMessage());
                        s.setFinished(false);
                        iter.remove();
                    } else {
                        s.setSentCount(s.getSentCount() + 1);
                    }
                } else {
                    // An unfinished task counts the tick before the check, so with SEND_INTERVAL 5
                    // it is reported on the sixth tick.
                    s.setFailCount(s.getFailCount() + 1);
                    if (s.getFailCount() > SMSStatus.SEND_INTERVAL) {
                        SMSStatus.smsResult(s.getStatus(), s.getMessage());
                        s.setFinished(false);
                        iter.remove();
                    }
                }
            }
        }
    }
}
