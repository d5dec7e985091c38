/*
 * Declares a one-method asynchronous string fetch that takes a cache flag.
 */
package app.callback;

import app.async.AsyncResult;

public interface Fetcher {
    AsyncResult<String> fetch(boolean useCache);
}
