package app.ui4;

import java.util.concurrent.LinkedBlockingQueue;

import types.QuoteField;

/**
 * Hands queued work to the data managers' worker: producers put items in queue, then dispatch
 * the job (a QuoteField id such as G2WSProcessQueue) that tells the worker which queue to run.
 */
public final class TaskDispatcher {
    public final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<QuoteField> jobs = new LinkedBlockingQueue<>();

    public void dispatch(QuoteField job) {
        jobs.add(job);
    }
}
