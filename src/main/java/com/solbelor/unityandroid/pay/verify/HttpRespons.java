/*
 * Immutable holder for an HTTP response body, kept as one string.
 */
package com.solbelor.unityandroid.pay.verify;

public class HttpRespons
{
	private final String content;

	public HttpRespons(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}
}
