/*
 * URL helpers: charset-aware decode and encode that return the input unchanged on null arguments
 * or an unsupported charset, logging the exception, and a rewrite of one query parameter's value.
 */
package com.taobao.tae.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlHelper {
	protected static final String CLASS_NAME = UrlHelper.class
			.getName();

	public static String decode(String value, String charset) {
		if ((value != null) && (charset != null))
			try {
				value = URLDecoder.decode(value,
						charset);
			} catch (UnsupportedEncodingException e) {
				SdkLogger.logThrowable(e);
			}
		return value;
	}

	private static String encode(String value,
			String charset) {
		if ((value != null) && (charset != null))
			try {
				value = URLEncoder.encode(value,
						charset);
			} catch (UnsupportedEncodingException e) {
				SdkLogger.logThrowable(e);
			}
		return value;
	}

	// Rebuilds the URL with the value of the named query parameter replaced
	public static String replaceQueryParam(String urlString, String paramName,
			String paramValue, String charset) {
			// A null name, value or charset, a malformed URL, or a URL without a query returns
			// urlString unchanged.
			if (paramName != null && paramValue != null && charset != null) {
				URL url;
				try {
					url = new URL(urlString);
				} catch (MalformedURLException e) {
					return urlString;
				}

				String query = url.getQuery();
				if (query != null) {
					String[] parts = query.split("&");
					if (parts != null) {
						StringBuilder sb = new StringBuilder();

						String[] partArray = parts;
						int j = parts.length;

						for (int k = 0; k < j; k++) {

							String aparts = partArray[k];
							if (aparts != null) {
								String[] item = aparts
										.split("=");
								// Pairs without a value, such as a bare flag or "a=", which splits
								// to one item, are dropped from the rebuilt query; names are
								// compared after decoding, but the raw name is written back.
								if ((item != null) && (item.length >= 2)) {
									String name = decode(
											item[0], charset);
									if (paramName.equals(name)) {
										sb.append(item[0])
												.append("=").append(encode(paramValue, charset));
									} else {
										sb.append(aparts);
									}
									sb.append("&");
								}
							}
						}

						String temp = sb.toString();
						// Removes the trailing '&' added after the last kept pair.
						temp = temp.substring(0,
								temp.length() - 1);
						String ref = url.getRef();
						urlString = urlString.substring(0,
								urlString.indexOf('?') + 1) + temp
								+ (ref != null ? "#" + ref : "");
					}

				} else {
					return urlString;
				}
				return urlString;
			} else {
				return urlString;
			}
	}

}
