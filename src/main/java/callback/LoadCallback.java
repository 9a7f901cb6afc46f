package callback;

/**
 * A cache loader's batch: each ad that loads, then the number of types the batch went through.
 */
public interface LoadCallback<T> {

    void onItemLoad(T item);

    void onLoadAllFinish(int count);
}
