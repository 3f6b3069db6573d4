/*
 * Rebuilds the timetable's seven per-day course lists for the selected week, then signals the
 * activity's handler. Schedules are reloaded for the week or for the term depending on viewMode,
 * and a schedule joins a day list only if it runs in weekIndex.
 */
package com.talranix.polus;

import app.model.CourseSchedule;

import java.util.List;

class TimetableRefresher implements Runnable {
    final AppSchTimetableActivity activity;

    TimetableRefresher(AppSchTimetableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Holding the schedules lock keeps the clear, the reload and the split into days from
        // mixing with other code that synchronizes on the same list; the handler is signalled
        // after the lock is released.
        synchronized (activity.schedules) {
            activity.mondayCourses.clear();
            activity.tuesdayCourses.clear();
            activity.wednesdayCourses.clear();
            activity.thursdayCourses.clear();
            activity.fridayCourses.clear();
            activity.saturdayCourses.clear();
            activity.sundayCourses.clear();
            if (activity.viewMode == 0) {
                activity.loadWeekSchedules();
            } else {
                activity.loadTermSchedules();
            }
            for (CourseSchedule schedule : (List<CourseSchedule>) activity.schedules) {
                // one character per week; "1" means the course is held in that week
                char[] weekBitArray = schedule.weekBits.toCharArray();
                // weekIndex starts at 1, so a week beyond the end of the string is skipped. With
                // weekBits "0110", week 2 reads '1' and is kept, and week 5 is skipped.
                if (weekBitArray.length >= activity.weekIndex) {
                    if (String.valueOf(weekBitArray[activity.weekIndex - 1]).equals("1")) {
                        // dayOfWeek values "1" to "7" go to mondayCourses through sundayCourses;
                        // any other value is dropped.
                        if (schedule.dayOfWeek.equals("1")) {
                            activity.mondayCourses.add(schedule);
                        } else if (schedule.dayOfWeek.equals("2")) {
                            activity.tuesdayCourses.add(schedule);
                        } else if (schedule.dayOfWeek.equals("3")) {
                            activity.wednesdayCourses.add(schedule);
                        } else if (schedule.dayOfWeek.equals("4")) {
                            activity.thursdayCourses.add(schedule);
                        } else if (schedule.dayOfWeek.equals("5")) {
                            activity.fridayCourses.add(schedule);
                        } else if (schedule.dayOfWeek.equals("6")) {
                            activity.saturdayCourses.add(schedule);
                        } else if (schedule.dayOfWeek.equals("7")) {
                            activity.sundayCourses.add(schedule);
                        }
                    }
                }
            }
        }
        activity.handler.obtainMessage().sendToTarget();
    }
}
