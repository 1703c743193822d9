package com.sysalio.connected.util.concurrent;

import android.os.AsyncTask;

/**
 * An {@link AsyncTask} whose phases run guarded: an exception thrown in a phase goes to that
 * phase's hook instead of ending the app. A task whose background work failed reports that and
 * skips {@link #onPostExecute}. It has no progress or cancel phase: nothing publishes progress or
 * cancels, so {@link #onProgressException} and {@link #onCancelledException} are never called.
 *
 * @param <P> type of the parameters
 * @param <Pr> type of the progress values
 * @param <R> type of the result
 */
public abstract class BaseAsyncTask<P, Pr, R> {

    private final Task task = new Task();

    /**
     * Starts the task with the given parameters.
     *
     * @param params the parameters handed to {@link #doInBackground}
     */
    @SafeVarargs
    public final void execute(P... params) {
        task.execute(params);
    }

    protected void onPreExecute() {
    }

    protected abstract R doInBackground(P... params);

    protected void onPostExecute(R result) {
    }

    protected void onPreExecuteException(Exception exception) {
    }

    protected void onBackgroundException(Exception exception) {
    }

    protected void onProgressException(Exception exception) {
    }

    protected void onPostExecuteException(Exception exception) {
    }

    protected void onCancelledException(Exception exception) {
    }

    /**
     * The platform task that runs each phase of the outer one.
     */
    private final class Task extends AsyncTask<P, Pr, R> {

        private volatile Exception backgroundException;

        @Override
        protected void onPreExecute() {
            try {
                BaseAsyncTask.this.onPreExecute();
            } catch (Exception e) {
                onPreExecuteException(e);
            }
        }

        @Override
        protected R doInBackground(P... params) {
            try {
                return BaseAsyncTask.this.doInBackground(params);
            } catch (Exception e) {
                backgroundException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(R result) {
            if (backgroundException != null) {
                onBackgroundException(backgroundException);
                return;
            }
            try {
                BaseAsyncTask.this.onPostExecute(result);
            } catch (Exception e) {
                onPostExecuteException(e);
            }
        }
    }
}
