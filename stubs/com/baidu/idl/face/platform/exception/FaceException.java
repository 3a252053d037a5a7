// Plain stand-in for the Baidu face SDK's error type, named by OnResultListener.onError.
package com.baidu.idl.face.platform.exception;

public class FaceException extends Exception {
}
