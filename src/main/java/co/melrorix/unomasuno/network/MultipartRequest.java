/*
 * Builds a multipart/form-data POST body in memory from an ordered map of part names to files, and
 * hands the reply body to a String listener. Volley asks for getHeaders, getBodyContentType and
 * getBody when it sends the request. It then calls parseNetworkResponse to decode the bytes and
 * deliverResponse to pass the text on. The BOUNDARY constant links the content type to the
 * delimiters written into the body, so the two always agree.
 */
package co.melrorix.unomasuno.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs files as multipart/form-data, each as a part under its name. The headers map travels as
 * HTTP headers (Services puts title and bank_statuses_id there). The answer body reaches the
 * listener as a String.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Told once the upload has been answered.
     */
    public interface MultipartProgressListener {
        void transferred();
    }

    /**
     * The same value goes into the Content-Type header and into every delimiter line, so changing
     * it here keeps both in step.
     */
    private static final String BOUNDARY = "----UnoMasUnoBoundary7MA4YWxkTrZu0gW";

    private final Response.Listener<String> listener;
    private final Map<String, File> files;
    private final Map<String, String> headers;
    private final MultipartProgressListener progressListener;

    /**
     * Wraps the single file in a one-entry map under partName and delegates to the map
     * constructor.
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, File file, String partName, Map<String, String> headers, MultipartProgressListener progressListener) {
        this(url, errorListener, listener, single(partName, file), headers, progressListener);
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, Map<String, File> files, Map<String, String> headers, MultipartProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // The map is stored as given, and its iteration order at send time sets the order of the
        // parts.
        this.files = files;
        this.headers = headers;
        this.progressListener = progressListener;
        // Volley neither stores nor serves a cached answer for this upload.
        setShouldCache(false);
    }

    /**
     * LinkedHashMap keeps insertion order, which matters only once a caller builds larger maps the
     * same way.
     */
    private static Map<String, File> single(String partName, File file) {
        Map<String, File> files = new LinkedHashMap<>();
        files.put(partName, file);
        return files;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The caller's map is passed through JSONObjectRequest.withoutNulls before it goes out as
        // HTTP headers.
        return JSONObjectRequest.withoutNulls(headers);
    }

    @Override
    public String getBodyContentType() {
        // Must name the same boundary that getBody writes, or the server cannot split the parts.
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        // The whole body, file contents included, is held in one byte array, so memory use grows
        // with the total file size.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Guessed from the file extension: "scan.jpg" gives image/jpeg, while a name the
                // platform does not recognise gives null and falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                // Part header: a "--" + boundary line, then Content-Disposition with the map key
                // as name and the file's own name as filename, then Content-Type, then a blank
                // line (CRLF CRLF) before the raw bytes.
                bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                // Copies in chunks of up to 8192 bytes until read returns -1 at end of file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bos.write(buffer, 0, n);
                }
                in.close();
                // The CRLF ends this part's content so the next delimiter starts on its own line.
                bos.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter carries a trailing "--", marking the end of the multipart
            // body.
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // On a read failure the trace is printed and the bytes written so far are still
            // returned and sent.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the response's Content-Type header, or UTF-8 if it names none.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A charset the platform cannot decode becomes a ParseError, which Volley routes to
            // the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // The progress listener is told before the response listener, and either may be null.
        if (progressListener != null) {
            progressListener.transferred();
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
