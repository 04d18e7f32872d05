package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.task.DispatchRunnable;

/**
 * datatransport's JobInfoSchedulerService: the job that uploads waiting events. There is no
 * event backend here, so a started job only reports itself finished, without a reschedule
 * (app.task.DispatchRunnable kind 10). e counts the jobs started.
 */
public class JobInfoSchedulerService extends JobService {
    public static int e;

    @Override
    public boolean onStartJob(JobParameters params) {
        e++;
        new Thread(new DispatchRunnable(this, 10, params)).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
