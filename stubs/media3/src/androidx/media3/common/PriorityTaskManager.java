// Stand-in for androidx.media3.common.PriorityTaskManager (modified media3 build, not served):
// keeps the task priorities registered with it.
package androidx.media3.common;

import java.util.PriorityQueue;

public final class PriorityTaskManager {

    private final PriorityQueue<Integer> queue = new PriorityQueue<>();

    public void add(int priority) {
        synchronized (queue) {
            queue.add(priority);
        }
    }
}
