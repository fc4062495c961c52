/*
 * Reports either a result or an error; each method is generic in its argument type.
 */
package app.http;

public interface ResultCallback {
    public <Result> void onSuccess(Result result);

    public <ErrorResult> void onError(ErrorResult errorResult);
}
