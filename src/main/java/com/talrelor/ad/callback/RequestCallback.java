package com.talrelor.ad.callback;

/**
 * 请求结果回调，由调用 HttpRequests.uploadImage 的一方传入
 */
public interface RequestCallback {

	/**
	 * @param code
	 *            100 成功，101 失败
	 * @param message
	 *            结果说明
	 * @param result
	 *            成功时为返回内容，失败时为提示或 null
	 */
	void onResult(int code, String message, String result);
}
