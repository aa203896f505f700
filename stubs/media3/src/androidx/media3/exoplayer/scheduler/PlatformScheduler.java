// Stand-in for androidx.media3.exoplayer.scheduler.PlatformScheduler (media3, modified build used
// by the app).
package androidx.media3.exoplayer.scheduler;

import android.app.job.JobScheduler;
import android.content.Context;

/** A {@link Scheduler} on the platform's JobScheduler, under one job id. */
public final class PlatformScheduler implements Scheduler {

    private final int jobId;
    private final JobScheduler jobScheduler;

    public PlatformScheduler(Context context, int jobId) {
        this.jobId = jobId;
        this.jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public boolean cancel() {
        jobScheduler.cancel(jobId);
        return true;
    }
}
