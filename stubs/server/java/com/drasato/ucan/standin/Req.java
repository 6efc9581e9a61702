package com.drasato.ucan.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stand-in backend: host, path and the parameters in the order sent (GET query,
 * then an application/x-www-form-urlencoded or multipart/form-data body). Uploaded files keep
 * their bytes.
 */
final class Req {

	/** An uploaded file of a multipart body. */
	static final class Upload {
		final String fileName;
		final String contentType;
		final byte[] bytes;

		Upload(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final String httpMethod;
	final String host;
	final String path;
	/** name, value pairs in the order sent */
	final List<String[]> params = new ArrayList<>();
	final Map<String, Upload> files = new LinkedHashMap<>();
	/** the Cookie header, "" when none */
	private String cookies = "";

	private Req(String httpMethod, String host, String path) {
		this.httpMethod = httpMethod;
		this.host = host;
		this.path = path;
	}

	static Req parse(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		Req r = new Req(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath());
		r.addForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		r.cookies = cookies == null ? "" : cookies;

		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && type != null) {
			String lower = type.toLowerCase(Locale.ROOT);
			if (lower.startsWith("application/x-www-form-urlencoded")) {
				Charset cs = charset(type);
				r.addForm(new String(body, StandardCharsets.ISO_8859_1), cs);
			} else if (lower.startsWith("multipart/form-data")) {
				String boundary = attr(type, "boundary");
				if (boundary != null) {
					r.addMultipart(body, boundary);
				}
			}
		}
		return r;
	}

	/** The first value of a parameter, or null. */
	String get(String name) {
		for (String[] p : params) {
			if (p[0].equals(name)) {
				return p[1];
			}
		}
		return null;
	}

	/** The first value of a parameter, or "" when it is missing. */
	String str(String name) {
		String v = get(name);
		return v == null ? "" : v;
	}

	boolean has(String name) {
		return get(name) != null;
	}

	/** A cookie the client sent, or null. */
	String cookie(String name) {
		for (String c : cookies.split(";")) {
			int eq = c.indexOf('=');
			if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
				return c.substring(eq + 1).trim();
			}
		}
		return null;
	}

	/** One line for the log. */
	String describe() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			sb.append(sb.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
		}
		for (Map.Entry<String, Upload> f : files.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(f.getKey()).append("=<file ")
					.append(f.getValue().fileName).append(", ").append(f.getValue().bytes.length)
					.append(" bytes>");
		}
		return sb.toString().replace('\n', ' ').replace('\r', ' ');
	}

	// The form text is ASCII (percent-encoded), so it is read as ISO-8859-1 and each piece decoded
	// with the charset of the body.
	private void addForm(String text, Charset cs) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String piece : text.split("&")) {
			if (piece.isEmpty()) {
				continue; // loopj GETs look like "...avatar?&userId=1"
			}
			int eq = piece.indexOf('=');
			String name = eq < 0 ? piece : piece.substring(0, eq);
			String value = eq < 0 ? "" : piece.substring(eq + 1);
			params.add(new String[] { URLDecoder.decode(name, cs), URLDecoder.decode(value, cs) });
		}
	}

	private void addMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			int hEnd = indexOf(body, headEnd, start);
			if (next < 0 || hEnd < 0 || hEnd > next) {
				break;
			}
			String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
			int end = Math.max(hEnd + 4, next - 2); // drop the CRLF before the next delimiter
			byte[] content = Arrays.copyOfRange(body, hEnd + 4, end);

			String disposition = null;
			String partType = null;
			for (String line : headers.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
				if (key.equals("content-disposition")) {
					disposition = line.substring(colon + 1).trim();
				} else if (key.equals("content-type")) {
					partType = line.substring(colon + 1).trim();
				}
			}
			String name = disposition == null ? null : attr(disposition, "name");
			if (name != null) {
				String fileName = attr(disposition, "filename");
				if (fileName != null) {
					files.put(name, new Upload(fileName, partType, content));
				} else {
					Charset cs = partType == null ? StandardCharsets.UTF_8 : charset(partType);
					params.add(new String[] { name, new String(content, cs) });
				}
			}
			pos = next;
		}
	}

	private static Charset charset(String contentType) {
		String cs = attr(contentType, "charset");
		try {
			return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
		} catch (RuntimeException e) {
			return StandardCharsets.UTF_8;
		}
	}

	/** An attribute of a header value such as 'form-data; name="a"; filename="b.jpg"'. */
	private static String attr(String header, String name) {
		for (String part : header.split(";")) {
			String p = part.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
