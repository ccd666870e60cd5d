/*
 * Performs blocking HTTP calls for the ad code: a GET that returns its body inside an HttpResult,
 * and a multipart POST that uploads image bytes and reports through a RequestCallback. Both run on
 * the calling thread and turn every failure into a result or callback rather than an exception.
 */
package com.talrelor.ad.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.talrelor.ad.callback.RequestCallback;

public final class HttpRequests {

    /**
     * Returns SUCCESS with the body for 200. For 301, 302 and 303 it calls itself on the Location
     * header. Anything else, or any exception, gives FAILURE with a fixed user-facing message.
     */
    public static HttpResult requestUrl(String url) {
        HttpURLConnection connection = null;
        try {
        	AdLog.warn("[url]: " + url);
        	
        	URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(HttpMethod.GET.toString());
            // 10 * 1000 = 10,000 ms for both connecting and reading.
            connection.setConnectTimeout(10*1000);
            connection.setReadTimeout(10*1000);
            connection.setRequestProperty("Content-length", "0");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
            	StringBuffer buffer = new StringBuffer();
            	BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            	String line = "";
            	// readLine strips line endings, so each line gets "\n" back; a body of lines a and
            	// b, CRLF-ended or not, comes back as a, newline, b, newline.
            	while ((line = reader.readLine()) != null) {
            		buffer.append(line).append("\n");
            	}
            	reader.close();
            	
            	return new HttpResult(ResultCode.SUCCESS, buffer.toString());
            } else if (HttpURLConnection.HTTP_MOVED_PERM==responseCode || HttpURLConnection.HTTP_MOVED_TEMP==responseCode || HttpURLConnection.HTTP_SEE_OTHER==responseCode) {
            	String redirectUrl = connection.getHeaderField("Location");
            	if(TextUtils.isEmpty(redirectUrl)) {
            		return new HttpResult(ResultCode.FAILURE, "系统返回失败，请您稍后再试。");
            	}
            	
            	AdLog.error("[redirectUrl]: " + redirectUrl);
            	
            	// Each redirect opens a new connection in a nested call; the finally disconnects
            	// this connection only after the nested call returns.
            	return requestUrl(redirectUrl);
            } else {
            	return new HttpResult(ResultCode.FAILURE, "系统返回失败，请您稍后再试。");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	return new HttpResult(ResultCode.FAILURE, "请求出错，请检查是否有网络");
        } finally {
        	if (connection != null) {
        		connection.disconnect();
        	}
        }
    }
    
	/**
	 * Adds the bytes to the caller's multipartEntity as part img_binary, so the entity passed in
	 * is changed and also carries any fields the caller put there. Reports 100 with the body on
	 * HTTP 200, 101 with a message otherwise, and 101 with a null body on any exception.
	 */
	public static void uploadImage(String url, String fileName, byte[] bytes, MultipartEntity multipartEntity, RequestCallback callback) {
		HttpPost httpRequest = new HttpPost(url);
		DefaultHttpClient httpClient = null;
	    
		try {  
			ByteArrayBody bab = new ByteArrayBody(bytes, "application/octet-stream", fileName);
	        multipartEntity.addPart("img_binary", bab);
	        httpRequest.setEntity(multipartEntity);

			HttpParams params = new BasicHttpParams();
			// 10,000 ms to connect and 30,000 ms between reads of the response.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 30000);
	        
	        httpClient = new DefaultHttpClient(params);
	        HttpResponse response = httpClient.execute(httpRequest);
	        
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer strBuffer = new StringBuffer();
				
				String line = null;	
				// Unlike requestUrl, lines are joined with no separator.
				while ((line = br.readLine()) != null)
				{
					strBuffer.append(line);
				}
				br.close();
				
				callback.onResult(100, "请求成功", strBuffer.toString());
            } else {
            	callback.onResult(101, "请求失败", "系统返回失败，请您再试。");
            }
        } catch (Exception e) {
        	e.printStackTrace();
            callback.onResult(101, "请求失败，没有网络", null);
        } finally {
        	if (httpClient != null) {
        		// Shutting down the connection manager releases the client's connections whether
        		// the call succeeded or failed.
        		httpClient.getConnectionManager().shutdown();
        	}
        }
	}
}
