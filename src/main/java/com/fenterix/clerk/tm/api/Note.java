/*
 * Note attached to a task, holding date, author, subject and message, with plain-text and HTML
 * renderings. The constructor and getDate copy the Date, so neither the caller's object nor the
 * returned one shares state with the stored field. toHTMLString runs the text fields through
 * escapeHtml before embedding them.
 */
package com.fenterix.clerk.tm.api;

import java.util.Date;

/**
 * Los Task admiten sets de notas. Los set
 * tiene un concepto similar al de los comments de bug tracking systems:
 * facilitar la comunicación entre los involucrados en un Task. 
 * 
 */
public class Note {
	
	protected Date date;
	protected String author;
	protected String subject;
	protected String message;
	
	public Note(Date date, String author, String subject, String message) {
		// Copying the Date means a null date makes the constructor throw NullPointerException.
		this.date = new Date(date.getTime());
		this.author = author;
		this.subject = subject;
		this.message = message;
	}

	public Date getDate() {
		return new Date(date.getTime());
	}

	public String getAuthor() {
		return author;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}
	

	protected void setDate(Date date) {
		this.date = date;
	}

	protected void setAuthor(String author) {
		this.author = author;
	}

	protected void setSubject(String subject) {
		this.subject = subject;
	}

	protected void setMessage(String message) {
		this.message = message;
	}
	

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Fecha: ");
		// Date.toString formats with the JVM default time zone.
		buf.append(date.toString());
		buf.append("\nPor: ");
		buf.append(author);
		buf.append("\nAsunto: ");
		buf.append(subject);
		buf.append("\n");
		buf.append(message);
		buf.append("\n");
		return buf.toString();
	}
	
	@SuppressWarnings("nls")
	public String toHTMLString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<p><b>Fecha: ");
		buf.append(date.toString());
		buf.append("</b><br/><b>Por: ");
		// Only author, subject and message go through escapeHtml; the date text is appended as
		// produced by toString.
		buf.append(escapeHtml(author));
		buf.append("</b><br/>Asunto: ");
		buf.append(escapeHtml(subject));
		buf.append("</b><br>");
		buf.append(escapeHtml(message));
		buf.append("</p>");
		return buf.toString();
	}

	@SuppressWarnings("nls")
	private static String escapeHtml(String value) {
		// String.valueOf turns a null field into the text "null" instead of throwing.
		String text = String.valueOf(value);
		// Capacity starts at the input length and escapes only grow it. For example, "a<b" (3
		// chars) becomes "a&lt;b" (6 chars).
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Replaces the five characters that are special in HTML text and attributes; every
			// other character passes through unchanged.
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
