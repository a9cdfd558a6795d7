/*
 * Tracks running background tasks by view id in one static map, so a single call can cancel every
 * task of a view. Each task registers itself in its constructor and unregisters when it finishes
 * or is aborted. onPostExecute is final, so unregistering always comes before the subclass's
 * onResult. A cancelled task gets no onResult, because AsyncTask calls onCancelled instead of
 * onPostExecute once cancel has taken effect.
 */
package com.rentavik.lib.network.request;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background work of one view: its result reaches onResult on the UI thread unless the task was
 * aborted, alone or with all tasks of its view.
 */
public abstract class AbortableAsyncTask extends AsyncTask<Void, Void, Object> implements IAbortableRequest {

    /**
     * Shared by all threads and guarded by synchronizing on the map itself. A view's list is
     * created the first time a task is built for that view id.
     */
    private static final Map<String, List<AbortableAsyncTask>> RUNNING = new HashMap<String, List<AbortableAsyncTask>>();

    private final String mViewId;

    protected AbortableAsyncTask(String viewId) {
        mViewId = viewId;
        synchronized (RUNNING) {
            if (!RUNNING.containsKey(viewId)) {
                RUNNING.put(viewId, new ArrayList<AbortableAsyncTask>());
            }
            RUNNING.get(viewId).add(this);
        }
    }

    public static void abortAllRequests(String viewId) {
        List<AbortableAsyncTask> tasks;
        synchronized (RUNNING) {
            tasks = RUNNING.remove(viewId);
        }
        if (tasks != null) {
            for (AbortableAsyncTask task : tasks) {
                // The view's list leaves the map under the lock, but cancelling happens outside
                // it. Tasks cancelled this way are no longer in the map, so their own finished
                // call finds nothing to remove.
                task.cancel(true);
            }
        }
    }

    @Override
    public void abortRequest() {
        // cancel(true) may interrupt the worker, and finished drops this task from its view's list
        // right away instead of waiting for a completion that will not come through onPostExecute.
        cancel(true);
        finished();
    }

    private void finished() {
        synchronized (RUNNING) {
            List<AbortableAsyncTask> tasks = RUNNING.get(mViewId);
            if (tasks != null) {
                tasks.remove(this);
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unregisters before delivering, so a listener that starts a new request for the same view
        // does not find this finished task still listed.
        finished();
        onResult(result);
    }

    protected abstract void onResult(Object result);
}
