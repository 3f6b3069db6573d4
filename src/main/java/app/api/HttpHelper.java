/*
 * Builds Apache HttpClient requests from a ReportInfo (URL in reportTitle, form pairs in
 * reportItems) or from field maps with files. All of them run through execute, which adds the
 * session token header and returns the raw response. Callers check the status themselves and read
 * the body with readResponse. Any exception while sending is logged and becomes null, which
 * readResponse turns into "".
 */
package app.api;

import app.model.ReportInfo;
import app.model.UserSession;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * HTTP access of the app.api classes: every URL comes in complete (ServerConfig.serverBaseUrl + path),
 * form fields come as ReportInfo.reportItems (NameValuePair). A failed request gives null.
 */
public class HttpHelper {

	/** Request types of sendRequestOfType: 0 = GET, 1 = POST (form from reportItems). */
	public static int defaultRequestType = 0;

	/**
	 * Uses defaultRequestType, so setting it to 1 turns every sendRequest call into a POST; a
	 * ReportInfo with no reportItems is then posted with no body.
	 */
	public static HttpResponse sendRequest(ReportInfo info) {
		return sendRequestOfType(info, defaultRequestType);
	}

	public static HttpResponse sendRequestOfType(ReportInfo info, int requestType) {
		return requestType == 1 ? post(info) : get(info);
	}

	public static HttpResponse get(ReportInfo info) {
		return execute(new HttpGet(info.reportTitle));
	}

	public static HttpResponse delete(ReportInfo info) {
		return execute(new HttpDelete(info.reportTitle));
	}

	public static HttpResponse post(ReportInfo info) {
		HttpPost post = new HttpPost(info.reportTitle);
		if (info.reportItems != null) {
			// Fields are sent URL-encoded in UTF-8.
			post.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) info.reportItems, java.nio.charset.StandardCharsets.UTF_8));
		}
		return execute(post);
	}

	public static HttpResponse postWithFile(Map<String, String> fields, File file, String url) {
		MultipartEntityBuilder b = form(fields);
		// A null file sends the text fields alone. The part is named "file" and carries the file's
		// own name.
		if (file != null) b.addBinaryBody("file", file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
		return multipart(url, b);
	}

	public static HttpResponse postWithFiles(Map<String, String> fields, List files, String url) {
		MultipartEntityBuilder b = form(fields);
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				// Items may be File objects or paths; anything else is turned into a path with
				// String.valueOf. Parts are named file0, file1 and so on in list order.
				File f = files.get(i) instanceof File ? (File) files.get(i) : new File(String.valueOf(files.get(i)));
				b.addBinaryBody("file" + i, f, ContentType.APPLICATION_OCTET_STREAM, f.getName());
			}
		}
		return multipart(url, b);
	}

	/** The body as text ("" when there is none). */
	public static String readResponse(HttpResponse response) {
		try {
			// A null response, which execute gives on failure, reads as "", and so does a read
			// error. Callers parsing JSON therefore get a JSON exception instead of a null
			// pointer.
			return response == null || response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static MultipartEntityBuilder form(Map<String, String> fields) {
		MultipartEntityBuilder b = MultipartEntityBuilder.create().setCharset(java.nio.charset.StandardCharsets.UTF_8);
		ContentType text = ContentType.create("text/plain", java.nio.charset.StandardCharsets.UTF_8);
		if (fields != null) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				// A null value is sent as an empty text part rather than being skipped.
				b.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(), text);
			}
		}
		return b;
	}

	private static HttpResponse multipart(String url, MultipartEntityBuilder b) {
		HttpPost post = new HttpPost(url);
		post.setEntity(b.build());
		return execute(post);
	}

	/**
	 * Every request type ends here, so the token header and the null-on-failure rule hold for GET,
	 * DELETE, form POST and multipart POST alike.
	 */
	private static HttpResponse execute(HttpUriRequest request) {
		try {
			// The login token tells the server who calls where a request names no user.
			request.setHeader("token", UserSession.token);
			// The school's server is reached over http (ServerConfig.serverBaseUrl); one connection a request.
			return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
					.build().execute(request);
		} catch (Exception e) {
			// The caller sees no exception, only the null; the URL and the exception go to the
			// log.
			android.util.Log.e("HttpHelper", request.getURI() + ": " + e);
			return null;
		}
	}
}
