// Stand-in for the mail hub, the server that really sends the mails: it prints one line per recipient.
import com.sun.net.httpserver.HttpServer;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MailHub {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8025), 0);
		server.createContext("/mail", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reply = "false";
			try {
				String xml = null;
				for(String field : body.split("&")){
					if(field.startsWith("xmlData=")){
						xml = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
					}
				}
				Document mail = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
				String subject = mail.getElementsByTagName("subject").item(0).getTextContent();
				NodeList emails = mail.getElementsByTagName("email");
				for(int i = 0; i < emails.getLength(); i++){
					System.out.println("mail to " + emails.item(i).getTextContent() + ": " + subject);
				}
				reply = String.valueOf(emails.getLength() > 0);
			} catch (Exception e) {
				System.out.println("bad mail: " + e);
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("mail hub on http://localhost:8025/mail");
	}
}
