// Stand-in for androidx.media3.exoplayer.scheduler.Scheduler (media3, modified build used by the app).
package androidx.media3.exoplayer.scheduler;

/** Restarts the download service when its requirements are met; downloads here have none. */
public interface Scheduler {

    /** Cancels what is scheduled; returns whether that succeeded. */
    boolean cancel();
}
