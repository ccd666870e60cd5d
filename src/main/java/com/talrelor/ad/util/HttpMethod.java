/*
 * HTTP request methods; requestUrl passes GET.toString() as the method name.
 */
package com.talrelor.ad.util;

/**
 * Http请求的方法
 * 
 */
public enum HttpMethod {

	POST,
	
	GET;
	
}
