/*
 * Holds one static constant: the server address for file uploads.
 */
package com.telbelix;

public class GlobalAddress {
	/**
	 * 文件上传
	 */
	public static final String uploadPic = "http://upload.example:18080/fsm/fsevice/uploadFile";
}
