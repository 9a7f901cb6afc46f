package callback;

/**
 * Result of an ad-server request.
 */
public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailed(String msg);
}
