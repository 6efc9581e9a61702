// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
// this app calls. Requests run with java.net.HttpURLConnection on a background pool; every callback
// is delivered on the main looper, as xUtils does.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(), r -> {
				Thread t = new Thread(r, "HttpUtils");
				t.setDaemon(true);
				return t;
			});

	/** Size of the shared request pool (3 by default). */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		if (threadPoolSize > 0) {
			synchronized (POOL) {
				if (threadPoolSize > POOL.getMaximumPoolSize()) {
					POOL.setMaximumPoolSize(threadPoolSize);
					POOL.setCorePoolSize(threadPoolSize);
				} else {
					POOL.setCorePoolSize(threadPoolSize);
					POOL.setMaximumPoolSize(threadPoolSize);
				}
			}
		}
		return this;
	}

	/**
	 * Sends a request; the result is the response body as UTF-8 text. A POST carries the body
	 * parameters form-encoded; a GET sends none of them.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		onMain(() -> callBack.onStart());
		POOL.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = open(url);
				conn.setRequestMethod(method.name());
				if (method == HttpMethod.POST) {
					byte[] body = (params == null ? "" : params.getFormBody()).getBytes("UTF-8");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body);
					}
				}
				final int code = conn.getResponseCode();
				if (code >= 300) {
					fail(callBack, new HttpException(code, conn.getResponseMessage()));
					return;
				}
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					copy(in, buf, null, 0, 0);
				}
				final String text = buf.toString("UTF-8");
				onMain(() -> callBack.onSuccess(new ResponseInfo<T>(code, (T) text)));
			} catch (IOException e) {
				fail(callBack, new HttpException(e));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	/**
	 * GETs url into the file target. autoResume continues a partly saved file with a Range request;
	 * autoRename saves under the file name the server gives in Content-Disposition, in the same
	 * folder. The result is the saved File.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		onMain(() -> callBack.onStart());
		POOL.execute(() -> {
			HttpURLConnection conn = null;
			try {
				File file = new File(target);
				long have = autoResume && file.isFile() ? file.length() : 0;
				conn = open(url);
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				final int code = conn.getResponseCode();
				if (code == 416 && have > 0) {
					// the saved part is already the whole file
					final File done = file;
					onMain(() -> callBack.onSuccess(new ResponseInfo<File>(code, done)));
					return;
				}
				if (code >= 300) {
					fail(callBack, new HttpException(code, conn.getResponseMessage()));
					return;
				}
				boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
				if (!append) {
					have = 0;
				}
				if (autoRename) {
					String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
					if (name != null) {
						file = new File(file.getParentFile(), name);
					}
				}
				File dir = file.getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				long length = conn.getContentLengthLong();
				long total = length < 0 ? -1 : have + length;
				try (InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file, append)) {
					copy(in, out, callBack, have, total);
				}
				final File saved = file;
				onMain(() -> callBack.onSuccess(new ResponseInfo<File>(code, saved)));
			} catch (IOException e) {
				fail(callBack, new HttpException(e));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** Copies in to out; with a callback, reports progress at most once a second and at the end. */
	private static void copy(InputStream in, OutputStream out, final RequestCallBack<?> callBack, long done,
			final long total) throws IOException {
		byte[] b = new byte[8192];
		long last = 0;
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
			done += n;
			long now = System.currentTimeMillis();
			if (callBack != null && now - last >= 1000) {
				last = now;
				final long current = done;
				onMain(() -> callBack.onLoading(total, current, false));
			}
		}
		if (callBack != null) {
			final long current = done;
			onMain(() -> callBack.onLoading(total < 0 ? current : total, current, false));
		}
	}

	private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");

	private static String fileNameOf(String disposition) {
		if (disposition == null) {
			return null;
		}
		Matcher m = FILENAME.matcher(disposition);
		if (!m.find()) {
			return null;
		}
		String name = new File(m.group(1).trim()).getName();
		return name.isEmpty() ? null : name;
	}

	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
		onMain(() -> callBack.onFailure(error, error.getMessage()));
	}
}
