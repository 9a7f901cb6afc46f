package callback;

/**
 * Answer of an ad cache lookup: no config for the type, nothing cached, or the cached ad.
 */
public interface AdRequestCallback<T> {

    void noConfig();

    void noCache();

    void loaded(T data);
}
