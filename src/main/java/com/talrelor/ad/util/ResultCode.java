/*
 * The two outcomes an HttpResult can carry: success or failure.
 */
package com.talrelor.ad.util;

/**
 * 请求结果代码
 */
public enum ResultCode {

	SUCCESS,

	FAILURE;

}
