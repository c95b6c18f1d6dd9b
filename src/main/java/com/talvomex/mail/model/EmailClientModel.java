/*
 * Holds one mail request as plain mutable properties with no checks: business id, recipients,
 * subject, type and body. EmailClient.send turns them into its posted XML.
 */
package com.talvomex.mail.model;

import java.util.List;

public class EmailClientModel {
	private String businessId;
	private List<String> mailTo;
	private String subject;
	private String type;
	private String msg;
	
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public List<String> getMailTo() {
		return mailTo;
	}
	/**
	 * Keeps the caller's list itself, so a List.of value stays unmodifiable.
	 */
	public void setMailTo(List<String> mailTo) {
		this.mailTo = mailTo;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
