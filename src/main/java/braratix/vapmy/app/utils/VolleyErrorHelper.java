/*
 * Maps an error object to a localized string, testing the most specific Volley types first:
 * timeout, no connection, parse, then any other Volley error that carries an HTTP response.
 * Anything else, null included, fails every instanceof test and gets the generic message.
 */
package braratix.vapmy.app.utils;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import braratix.vapmy.app.R;

/**
 * Turns a Volley error into a message a user can read.
 */
public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getString(R.string.error_timeout);
        } else if (error instanceof NetworkError) {
            return context.getString(R.string.error_no_connection);
        } else if (error instanceof ParseError) {
            return context.getString(R.string.error_parse);
        } else if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null) {
            return context.getString(R.string.error_server, ((VolleyError) error).networkResponse.statusCode);
        }
        return context.getString(R.string.error_generic);
    }
}
