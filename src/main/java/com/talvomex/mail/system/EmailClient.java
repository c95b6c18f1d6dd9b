/*
 * Sends an email by building an XML document from an EmailClientModel and posting it to a URL that
 * is read once from mailclient.properties on the classpath. The XML goes as the single form field
 * xmlData. send stores the model, createXmlData fills the xmlData field from it, and httpSend
 * posts that field and reads the whole reply. The order matters because httpSend reads only the
 * field, never the model.
 */
package com.talvomex.mail.system;

import com.talvomex.mail.model.EmailClientModel;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Properties;

public class EmailClient {
	private EmailClientModel model;
	
	private String xmlData;
	private static URL url;
	static{
		InputStream input = EmailClient.class.getResourceAsStream("/mailclient.properties");
		Properties properties = new Properties();
		try {
			properties.load(input);
			input.close();
			String strUrl = properties.getProperty("mail.server.url");
			System.out.println(strUrl);
			if(strUrl!=null){
				url = new URL(strUrl);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String send(EmailClientModel model){
		this.model = model;
		createXmlData();
		String result = httpSend();
		// Strips surrounding whitespace from the server reply before returning it.
		if(result!=null){
			return result.trim();
		}
		return result;
	}
	private void createXmlData(){
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<mail xmlns=\"http://www.mailhub.example/email/data\">");
		
		//business
		xml.append("<business id=\""+this.model.getBusinessId()+"\"/>");
		
		///recives
		xml.append("<recives>");
		for(String to : this.model.getMailTo()){
			xml.append("<recive><email>"+escapeXml(to)+"</email><name/></recive>");
		}
		xml.append("</recives>");
		xml.append("<subject>"+escapeXml(this.model.getSubject())+"</subject>");
		xml.append("<type>"+this.model.getType()+"</type>");
		xml.append("<msg><![CDATA[");
		// Splits any ]]> so it cannot close the CDATA section early: a]]>b becomes
		// a]]]]><![CDATA[>b, which parses back to a]]>b.
		xml.append(String.valueOf(this.model.getMsg()).replace("]]>", "]]]]><![CDATA[>"));
		xml.append("]]></msg>");
		xml.append("</mail>");
		xmlData = xml.toString();
		
	}
	// Escapes XML special characters; null becomes "null" as with plain concatenation
	private static String escapeXml(Object value){
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	private String  httpSend(){
		StringBuffer result = new StringBuffer();
		try {
			URLConnection uc = url.openConnection();
			uc.setDoOutput(true);   
			OutputStream raw = uc.getOutputStream();   
			DataOutputStream out = new DataOutputStream(raw);			
			// URLEncoder output is pure ASCII, so writeBytes, which keeps only each char's low
			// byte, loses nothing.
			out.writeBytes("xmlData="+URLEncoder.encode(xmlData,"UTF-8"));   
			out.flush();   
			out.close(); 
			InputStream in = uc.getInputStream();
			in = new BufferedInputStream(in);   
			// The reply is decoded as UTF-8, like the request.
			Reader r = new InputStreamReader(in, "UTF-8");   
			int c;   
			// Reads one char at a time until the stream ends.
			while ((c = r.read()) != -1) {   
			     result.append((char) c);   
			}   
			in.close();   
			
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure returns the literal text false instead of a reply.
			return "false";
			
		}
		return result.toString();
	}


}
