/*
 * Sends one HTTP request through Volley and turns the response body into an object of the given
 * class with Gson. Volley calls parseNetworkResponse on its network thread, then passes the parsed
 * object to deliverResponse, which forwards it to the listener. Bad encoding or malformed JSON
 * goes to the error listener as a ParseError instead. getParams supplies the form fields that
 * Volley encodes as the body of a POST or PUT.
 */
package braratix.vapmy.app.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request whose answer is parsed by Gson into the given class. POST params go as a form.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // Passes null params, so getParams returns null and Volley sends no form body.
        this(method, url, clazz, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset named in the Content-Type header. When the header
            // names none, HttpHeaderParser falls back to ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache headers of the response decide how long Volley may reuse this entry. A
            // body of just null, or an empty body, makes fromJson return null, and the listener
            // then receives null.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // The failure goes to the error listener given to the constructor, not to the response
            // listener.
            return Response.error(new ParseError(e));
        }
    }
}
