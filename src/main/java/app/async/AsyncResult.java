package app.async;

/**
 * The result of an asynchronous fetch ({@link app.callback.Fetcher}).
 */
public class AsyncResult<T> {
}
