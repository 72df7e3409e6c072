package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Stand-in for Android's legacy AndroidHttpClient, which no registry serves: only newInstance,
 * handing on to Apache HttpClient with the given user agent.
 */
public final class AndroidHttpClient {

   private AndroidHttpClient() {
   }

   public static HttpClient newInstance(String userAgent) {
      // Follows redirects here, unlike Android's client, which returns them to the caller.
      return HttpClientBuilder.create().setUserAgent(userAgent).build();
   }
}
