/*
 * OkHttp interceptor that sets the User-Agent header on each request to "Anyplayer " plus
 * Utils.getAppVersionUI() before passing it on down the chain.
 */
package com.miravan.anyplayiptv.main.server.components;

import com.miravan.anyplayiptv.main.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String userAgent = "Anyplayer " + Utils.getAppVersionUI();

        Request originalRequest = chain.request();
        Request modifiedRequest = originalRequest.newBuilder()
                .header("User-Agent", userAgent)
                .build();

        return chain.proceed( modifiedRequest );
    }
}
