/*
 * Empty defaults, so callers override only the steps they need; ApiManage calls them.
 */
package cn.weli.common.net.callback;

import cn.weli.common.net.exception.ApiException;

/** Called on the main thread: onStart, then onNext and onCompleted, or onError. */
public class ApiCallbackAdapter<T> {
    public void onStart() {
    }

    public void onNext(T data) {
    }

    public void onError(ApiException e) {
    }

    public void onCompleted() {
    }
}
