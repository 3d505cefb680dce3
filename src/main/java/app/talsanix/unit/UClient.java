/*
 * Sends signed form posts synchronously and returns the response text, or "" on a non-200 status
 * or any thrown error. dPost turns the parameters into strings and adds a postTime if missing. It
 * builds a signature string from every name and value except ImageData, followed by method and
 * session, and hashes it with getToken. It then adds method, format, user and token and
 * URL-encodes everything as the body. getCharset picks the decoding charset from the response
 * Content-Type, and the call blocks the calling thread up to the connect and read timeouts.
 */
package app.talsanix.unit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 同步 POST 接口客户端 (x-www-form-urlencoded, UTF-8)，供 UshopPost 使用。
 * token = md5(排序后的 (参数名+值… + method + session) 小写去空格字符)。
 */
public class UClient {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private String url;
	private String method;
	private String user;
	private String session;
	private String format;

	public UClient(String url, String method, String user, String session, String format) {
		this.url = url;
		this.method = method;
		this.user = user;
		this.session = session;
		this.format = format;
	}

	/**
	 * 同步提交，返回响应内容；任何失败返回 ""
	 */
	public String dPost(Map<String, Object> param) {
		HttpURLConnection conn = null;
		try {
			// LinkedHashMap keeps the caller's iteration order for both the signed text and the
			// body, though getToken sorts characters, so order does not change the token.
			Map<String, String> values = new LinkedHashMap<String, String>();
			if (param != null) {
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					// String.valueOf turns a null value into the text "null", which is then both
					// signed and sent.
					values.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			if (!values.containsKey("postTime")) {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				// The time is URL-encoded here and encoded again when the body is built, and the
				// signature uses the once-encoded form: the space becomes "+" in the signed text
				// and "%2B" in the body.
				values.put("postTime", URLEncoder.encode(time, "UTF-8"));
			}

			StringBuilder sign = new StringBuilder();
			for (Map.Entry<String, String> entry : values.entrySet()) {
				if ("ImageData".equals(entry.getKey())) {
					continue; // 图片数据不参与签名
				}
				sign.append(entry.getKey()).append(entry.getValue());
			}
			// Session is appended to the signed text only; it is never put into the request body.
			sign.append(method).append(session);

			// These four are added after the signature is built, so they are sent but not signed,
			// and a caller key with one of these names is overwritten.
			values.put("method", method);
			values.put("format", format);
			values.put("user", user);
			values.put("token", getToken(sign.toString()));

			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : values.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The fixed length must equal the byte count of the UTF-8 body, which is why the body
			// is converted to bytes before the connection opens.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();

			// Any non-200 status returns "" without reading the body; the finally block still
			// disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				buffer.write(buf, 0, len);
			}
			in.close();
			return new String(buffer.toByteArray(), getCharset(conn.getContentType()));
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns the first supported charset parameter, so "text/html; charset=\"GBK\"" yields GBK
	 * when the platform supports it; a null header, no parameter or an unsupported name yields
	 * UTF-8.
	 */
	private static String getCharset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					String charset = part.substring("charset=".length()).replace("\"", "").trim();
					if (java.nio.charset.Charset.isSupported(charset)) {
						return charset;
					}
				}
			}
		}
		return "UTF-8";
	}

	/**
	 * Trims, removes spaces, lowercases and sorts the characters, so the hash depends only on
	 * which characters occur and how often: "ba" and "ab" give the same token. The bytes are taken
	 * in gb2312 when available and in UTF-8 otherwise, then the MD5 is written as 32 lowercase hex
	 * digits.
	 */
	private static String getToken(String content) throws Exception {
		char[] chars = content.trim().replace(" ", "").toLowerCase().toCharArray();
		Arrays.sort(chars);
		byte[] bytes;
		try {
			bytes = new String(chars).getBytes("gb2312");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = new String(chars).getBytes("UTF-8");
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
		StringBuilder sb = new StringBuilder(32);
		for (byte b : md5) {
			// Masking with 0xFF makes negative bytes positive, and a value such as 0x0a gets a
			// leading zero so each byte gives exactly two characters.
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() < 2) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
