/*
 * Holds one request outcome: a ResultCode and either the response body or a failure message.
 */
package com.talrelor.ad.util;

public final class HttpResult {

    public ResultCode status = ResultCode.FAILURE;
    public String message = "";

    public HttpResult(ResultCode status, String message) {
        this.status = status;
        this.message = message;
    }

}
