package com.sysalio.connected.wikilocal.business;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.util.concurrent.BaseAsyncTask;
import com.sysalio.connected.wikilocal.business.interfaces.Parser;
import com.sysalio.connected.wikilocal.business.interfaces.ParsingListener;

import org.json.JSONException;

/**
 * Asynchronous task for parsing the JSon string.
 * 
 * @param <T> type of parsing result
 */
class ParsingTask<T> extends BaseAsyncTask<Void, Void, ParsingTaskResult> {

    private static final Logger logger = Logger.getLogger("connected.wikilocal");

    /**
     * The raw data to be parsed.
     */
    private final String json;

    /**
     * Parser for the raw data.
     */
    private final Parser<T> parser;

    /**
     * Listener for parsing events.
     */
    private final ParsingListener<T> listener;

    /**
     * The last valid result parsed by this task.
     */
    private T result;

    /**
     * The last exception thrown by this task.
     */
    private Exception exception;

    /**
     * Creates a new parsing task.
     * 
     * @param json the JSON string to parse
     * @param parser the parser handling the string
     * @param listener the listener delivering the results
     */
    ParsingTask(final String json, final Parser<T> parser, final ParsingListener<T> listener) {
        assert json != null && parser != null && listener != null;
        this.json = json;
        this.parser = parser;
        this.listener = listener;
    }

    private void reportError(Exception e) {
        logger.error(e, "Unexpected error during the parsing of the JSON string.");
        listener.onFailed(e);
    }

    @Override
    protected ParsingTaskResult doInBackground(Void... params) {
        try {
            result = parser.parse(json);
        } catch (JSONException e) {
            logger.error(e, "Error during the parsing of the JSON string.");
            exception = e;
            return ParsingTaskResult.EXCEPTION;
        }
        return result != null ? ParsingTaskResult.RESULT : ParsingTaskResult.NO_RESULT;
    }

    @Override
    protected void onPostExecute(ParsingTaskResult taskResult) {
        switch (taskResult) {
            case RESULT:
                listener.onParsed(result);
                break;
            case NO_RESULT:
                listener.onStarted();
                break;
            case EXCEPTION:
                listener.onFailed(exception);
                break;
            default:
                throw new AssertionError();
        }
    }

    @Override
    protected void onPreExecuteException(Exception e) {
        reportError(e);
    }

    @Override
    protected void onBackgroundException(Exception e) {
        reportError(e);
    }

    @Override
    protected void onPostExecuteException(Exception e) {
        reportError(e);
    }

    @Override
    protected void onProgressException(Exception e) {
        reportError(e);
    }

}
