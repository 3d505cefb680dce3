/*
 * Takes a summary from an HTML or XML stream. It scans for a meta description, keeps the first
 * title, and stops at body or once a description is found. The trimmed result, description before
 * title, is stored and passed to the listener, which may be set before or after parsing.
 */
package com.android.yyc.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从网页中读出摘要：&lt;meta name="description" content="…"&gt;，没有时用 &lt;title&gt;。
 * 结果通过 SummerListener.getSummer 报告一次（监听器晚于结果设置时，在设置时报告）。
 */
public class PullXMLTools {
	private SummerListener summerListener;
	private String summer;
	private boolean done;

	public void parseXML(InputStream in, String charset) throws XmlPullParserException, IOException {
		String description = null;
		String title = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			try {
				// Relaxed mode lets the parser accept HTML that is not well-formed XML.
				parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			} catch (XmlPullParserException e) {
				// 不支持宽松模式时按 XML 解析
			}
			parser.setInput(in, charset);
			try {
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT && description == null) {
					if (event == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if ("meta".equalsIgnoreCase(name)) {
							String metaName = attr(parser, "name");
							if ("description".equalsIgnoreCase(metaName)) {
								description = attr(parser, "content");
							}
						} else if ("title".equalsIgnoreCase(name) && title == null) {
							// nextText leaves the parser on the title's END_TAG, so the next()
							// below continues past it.
							title = parser.nextText();
						} else if ("body".equalsIgnoreCase(name)) {
							break;
						}
					}
					event = parser.next();
				}
			} catch (XmlPullParserException e) {
				Debug.println("PullXMLTools: " + e.getMessage());
			}
		} finally {
			in.close();
		}
		// A blank description falls back to the title; with neither, the result is "".
		String result = !StringUtils.isBlank(description) ? description.trim()
				: (title != null ? title.trim() : "");
		report(result);
	}

	private static String attr(XmlPullParser parser, String name) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (name.equalsIgnoreCase(parser.getAttributeName(i))) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	private void report(String result) {
		SummerListener listener;
		// Result and listener are swapped under one lock, mirrored in setSummerListener, so a
		// listener set while parsing ends is called by exactly one side. The call itself runs
		// outside the lock.
		synchronized (this) {
			summer = result;
			done = true;
			listener = summerListener;
		}
		if (listener != null) {
			listener.getSummer(result);
		}
	}

	public void setSummerListener(SummerListener listener) {
		boolean deliver;
		synchronized (this) {
			summerListener = listener;
			deliver = done;
		}
		if (deliver && listener != null) {
			listener.getSummer(summer);
		}
	}

	public interface SummerListener {
		void getSummer(String summer);
	}
}
