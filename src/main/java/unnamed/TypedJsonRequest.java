/*
 * Volley GET request that turns the response body into an object of a given class with Gson.
 * Volley calls parseNetworkResponse off the main thread, then hands the parsed object to
 * deliverResponse, which passes it to the supplied listener. Encoding or JSON syntax failures
 * become ParseError responses for the error listener.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class TypedJsonRequest extends Request {

   private final Gson parser = new Gson();
   private final Class dataClass;
   private final Response.Listener listener;
   private final Map headers;

   public TypedJsonRequest(String url, Class dataClass, Map headers, Response.Listener listener, Response.ErrorListener errorListener) {
      super(Method.GET, url, errorListener);
      this.dataClass = dataClass;
      this.headers = headers;
      this.listener = listener;
   }

   @Override
   public Map getHeaders() throws AuthFailureError {
      // Caller headers fully replace Volley's default headers; null keeps the defaults.
      return headers != null ? headers : super.getHeaders();
   }

   @Override
   protected void deliverResponse(Object response) {
      listener.onResponse(response);
   }

   @Override
   protected Response parseNetworkResponse(NetworkResponse response) {
      try {
         // Decodes as UTF-8 whatever charset the response declares. The cache entry comes from the
         // response's HTTP cache headers.
         String jsonString = new String(response.data, "UTF-8");
         return Response.success(parser.fromJson(jsonString, dataClass), HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
         return Response.error(new ParseError(e));
      } catch (JsonSyntaxException e) {
         return Response.error(new ParseError(e));
      }
   }

}
