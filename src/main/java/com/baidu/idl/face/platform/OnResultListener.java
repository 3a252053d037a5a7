package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.exception.FaceException;

/**
 * Model  回调
 */
public interface OnResultListener<T> {

    /**
     * 抛出Model对象
     * @param data
     */
    void onResult(T data);

    /**
     *  抛出异常
     * @param exception
     */
    void onError(FaceException exception);
}
