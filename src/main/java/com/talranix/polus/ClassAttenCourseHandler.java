/*
 * Renders the course attendance detail on the main thread once the records are loaded. It tallies
 * the activity's attendees by status and by whether each was corrected, writes four styled summary
 * labels, fills the list with a CourseDetailAdapter and dismisses the progress dialog. It runs
 * after ClassAttenCourseLoader has refreshed the records, and it reads them from the activity, not
 * from the message.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.adapter.CourseDetailAdapter;
import app.model.AlphaValues;
import app.model.AttendanceRecord;
import utility.ValidateUtils;

import java.util.List;

class ClassAttenCourseHandler extends Handler {
    final ClassAttenCourseDetailActivity activity;

    ClassAttenCourseHandler(ClassAttenCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each status keeps two tallies: one for corrected records (corrected equals "1") and one
        // for the rest.
        int absenceCount = 0;
        int leaveCount = 0;
        int lateCount = 0;
        int earlyCount = 0;
        int absenceCorrectCount = 0;
        int leaveCorrectCount = 0;
        int lateCorrectCount = 0;
        int earlyCorrectCount = 0;

        if (activity.attendees.size() != 0) {
            // type 1 = leave, 2 = late, 3 = early, 4 = absence
            for (AttendanceRecord attendee : (List<AttendanceRecord>) activity.attendees) {
                // Statuses other than "1" to "4" are counted in no tally but still appear in the
                // list below.
                if (attendee.status.equals("1")) {
                    if (attendee.corrected.equals("1")) {
                        leaveCorrectCount++;
                    } else {
                        leaveCount++;
                    }
                } else if (attendee.status.equals("2")) {
                    if (attendee.corrected.equals("1")) {
                        lateCorrectCount++;
                    } else {
                        lateCount++;
                    }
                } else if (attendee.status.equals("3")) {
                    if (attendee.corrected.equals("1")) {
                        earlyCorrectCount++;
                    } else {
                        earlyCount++;
                    }
                } else if (attendee.status.equals("4")) {
                    if (attendee.corrected.equals("1")) {
                        absenceCorrectCount++;
                    } else {
                        absenceCount++;
                    }
                }
            }
            activity.noDataLayout.setVisibility(View.GONE);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }

        // Each label shows only the uncorrected count; the corrected count is passed separately,
        // with flag "1" when it is above zero. For example, three late records with one corrected
        // give lateCount 2, lateCorrectCount 1 and flag "1".
        String absenceStr = "旷课：" + absenceCount;
        ValidateUtils.setStyledText(activity.getApplicationContext(), activity.absenceView,
                absenceStr, false, absenceCorrectCount > 0 ? "1" : "0",
                absenceCorrectCount, AlphaValues.alphaFull);

        String leaveStr = "请假：" + leaveCount;
        ValidateUtils.setStyledText(activity.getApplicationContext(), activity.leaveView,
                leaveStr, false, leaveCorrectCount > 0 ? "1" : "0",
                leaveCorrectCount, AlphaValues.alphaFull);

        String lateStr = "迟到：" + lateCount;
        ValidateUtils.setStyledText(activity.getApplicationContext(), activity.lateView,
                lateStr, false, lateCorrectCount > 0 ? "1" : "0",
                lateCorrectCount, AlphaValues.alphaFull);

        String earlyStr = "早退：" + earlyCount;
        ValidateUtils.setStyledText(activity.getApplicationContext(), activity.earlyView,
                earlyStr, false, earlyCorrectCount > 0 ? "1" : "0",
                earlyCorrectCount, AlphaValues.alphaFull);

        // The adapter is built even for an empty list, so the list is always reset and the dialog
        // always dismissed.
        activity.adapter = new CourseDetailAdapter(activity.getApplicationContext(), activity.attendees);
        activity.courseListView.setAdapter(activity.adapter);
        activity.progressDialog.dismiss();
    }
}
