package com.meizu.media.comment.data;

/**
 * Answer of a comment server request on the main thread: onSuccess with the parsed body (null when
 * there is none) and the HTTP code of any reply, onError when no reply came.
 */
public interface DataCallback<T> {
    void onSuccess(T data, int code);

    void onError(int errorCode);
}
