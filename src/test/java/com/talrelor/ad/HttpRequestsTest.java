/*
 * Tests HttpRequests against a local StandInServer, made in setUp and stopped in tearDown.
 * requestUrl follows a 302 to the new path and returns the body with each line ended by a newline.
 * uploadImage posts multipart/form-data with the image as img_binary. Its callback gets 100 with
 * the body on success, 101 with a fixed message for an unanswered path, and 101 with a null result
 * when the connection is refused.
 */
package com.talrelor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrelor.ad.callback.RequestCallback;
import com.talrelor.ad.util.HttpRequests;
import com.talrelor.ad.util.HttpResult;
import com.talrelor.ad.util.ResultCode;
import com.valnorix.stubs.StandInServer;

import org.apache.http.entity.mime.MultipartEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The package's own HTTP against the stand-in: a GET through a redirect, a multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestsTest {
	private StandInServer standIn;
	private String host;

	@Before
	public void setUp() throws Exception {
		standIn = new StandInServer();
		host = "127.0.0.1:" + standIn.port();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void requestUrlFollowsRedirects() {
		// /old answers 302 with /new as the target, and /new answers two lines.
		standIn.status(host + "/old", 302, "http://" + host + "/new").answer(host + "/new", "a\nb");
		HttpResult result = HttpRequests.requestUrl("http://" + host + "/old");
		assertEquals(ResultCode.SUCCESS, result.status);
		// Each line read gets a trailing newline, so "a\nb" comes back as "a\nb\n".
		assertEquals("a\nb\n", result.message);
		// Request 0 is /old and request 1 is the follow-up to /new.
		assertEquals("http://" + host + "/new", standIn.requests.get(1).uri);
	}

	@Test
	public void uploadImagePostsMultipartAndAnswersThroughTheCallbackOrFails() throws Exception {
		standIn.answer(host + "/upload", "{\"ok\":1}");
		final List<String> results = new ArrayList<String>();
		RequestCallback callback = (code, message, result) -> results.add(code + " " + result);
		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		HttpRequests.uploadImage("http://" + host + "/upload", "shot.png", png, new MultipartEntity(), callback);
		// The upload is read right after the call, so uploadImage is expected to finish before it
		// returns.
		StandInServer.Request upload = standIn.requests.get(0);
		assertEquals("POST", upload.method);
		assertTrue(upload.header("Content-Type").startsWith("multipart/form-data"));
		assertTrue(upload.body().contains("name=\"img_binary\"; filename=\"shot.png\""));

		HttpRequests.uploadImage("http://" + host + "/missing", "shot.png", png, new MultipartEntity(), callback);
		// Binding port 0 and then closing it gives a port with nothing listening, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		HttpRequests.uploadImage("http://127.0.0.1:" + closed.getLocalPort() + "/upload", "shot.png", png, new MultipartEntity(), callback);
		// The results are in call order: success, failure on the unanswered path, then failure to
		// connect.
		assertEquals(List.of("100 {\"ok\":1}", "101 系统返回失败，请您再试。", "101 null"), results);
	}
}
