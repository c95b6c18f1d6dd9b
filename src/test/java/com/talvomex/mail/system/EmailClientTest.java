/*
 * Runs EmailClient.send against a throwaway HTTP server on localhost:8025/mail. The body must be a
 * URL-encoded xmlData field holding XML with the model's values escaped, and the server's padded
 * reply must come back trimmed. With nothing listening, send must return "false".
 */
package com.talvomex.mail.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvomex.mail.model.EmailClientModel;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;

public class EmailClientTest {
	/**
	 * Each text field holds &, quotes or angle brackets, and the body holds ]]>, to exercise
	 * escaping.
	 */
	private EmailClientModel model(){
		EmailClientModel model = new EmailClientModel();
		model.setBusinessId("42");
		model.setMailTo(List.of("\"A&B\" <a@example.org>", "b@example.org"));
		model.setSubject("Q&A \"<today>\"");
		model.setType("html");
		model.setMsg("<p>Hi]]></p>");
		return model;
	}
	
	@Test
	public void sendPostsMailXmlAndReturnsTrimmedReply() throws Exception {
		StringBuilder body = new StringBuilder();
		HttpServer hub = HttpServer.create(new InetSocketAddress("localhost", 8025), 0);
		hub.createContext("/mail", exchange -> {
			body.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] reply = " true \r\n".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		hub.start();
		try {
			assertEquals("true", new EmailClient().send(model()));
		} finally {
			// Frees port 8025 even after a failed assertion, which the no-hub test needs.
			hub.stop(0);
		}
		assertTrue(body.toString().startsWith("xmlData="));
		String xml = URLDecoder.decode(body.substring(8), StandardCharsets.UTF_8);
		// The body's ]]> cannot sit inside one CDATA section, so it is expected split: the first
		// section ends after ]] and the next starts with >.
		for(String part : new String[]{"<business id=\"42\"/>", "<email>&quot;A&amp;B&quot; &lt;a@example.org&gt;</email>",
				"<email>b@example.org</email>", "<subject>Q&amp;A &quot;&lt;today&gt;&quot;</subject>",
				"<type>html</type>", "<msg><![CDATA[<p>Hi]]]]><![CDATA[></p>]]></msg>"}){
			assertTrue(part, xml.contains(part));
		}
	}
	
	@Test
	public void sendReturnsFalseWithoutHub(){
		assertEquals("false", new EmailClient().send(model()));
	}
}
