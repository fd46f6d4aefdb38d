/*
 * Result callback with onResponse and onError; the three other hooks do nothing unless overridden.
 */
package mbm.esmfamilbagooshi.free.data;

public interface DataListener<T> {
    void onResponse(T response);
    void onError(String message);

    default void onNotInWordList(String message) {
    }

    default void onNotEnoughCoin(String message) {
    }

    default void onTooManyRequest(String message) {
    }
}
