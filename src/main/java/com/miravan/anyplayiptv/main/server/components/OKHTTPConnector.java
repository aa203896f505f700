/*
 * Runs the app's HTTP calls through OkHttp. Each public entry point starts a new thread, runs one
 * blocking request there and reports the outcome to a ServerBase callback. Two shared clients are
 * built when the connector is created, and the bundled root certificate is added on older Android
 * versions; runRequestJson builds a further client when a custom timeout is given. Statuses 404
 * and 403 become exceptions. Zip, image and package bodies are written to files, and other bodies
 * are read as text and often parsed as JSON. canExecute claims a URL in runningURLs before a JSON
 * or PUT request, and requestDone releases it afterwards.
 */
package com.miravan.anyplayiptv.main.server.components;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;
import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.TimeTagItem;
import com.miravan.anyplayiptv.main.managers.SecManager;
import com.miravan.anyplayiptv.main.server.base.ServerBase;
import com.miravan.anyplayiptv.main.server.components.base.ConnectorBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * A ConnectorBase built on OkHttp. Its callbacks receive the RunnableConnectorHelper's context,
 * which is built from the application context, not the callerContext argument.
 */
public class OKHTTPConnector extends ConnectorBase {

    /**
     * Passed to L.log both as the tag and as the final channel argument.
     */
    public static final String N = "OKHTTP";

    /**
     * Content type for every POST and PUT body sent by this class.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared client for most requests, with a 30 s connect, 10 s write and 60 s read timeout.
     * Interceptors run in the order they are added: user agent, basic logging, then curl. Both
     * loggers here discard every message they receive.
     */
    final OkHttpClient client = addCertificate(new OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .addInterceptor(new UserAgentInterceptor())
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            }).setLevel(HttpLoggingInterceptor.Level.BASIC)
            ).addInterceptor(new CurlInterceptor(new Loggable() {
                @Override
                public void log(String message) {
                }
            })))
    .build();

    /**
     * Used only by runRequestTimeString. It has the same timeouts and user agent interceptor as
     * client, but no HttpLoggingInterceptor.
     */
    final OkHttpClient clientTime = addCertificate(new OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .addInterceptor(new UserAgentInterceptor())
            .addInterceptor(new CurlInterceptor(new Loggable() {
                @Override
                public void log(String message) {
                }
            })))
            .build();

    /**
     * Delegates to addCertificate, so it only adds the bundled root on older versions and does not
     * turn certificate checking off.
     */
    public static OkHttpClient.Builder configureToIgnoreCertificate(OkHttpClient.Builder builder)
    {
        return addCertificate(builder);
    }

    /**
     * The returned factory trusts the bundled root together with every issuer the platform's
     * default trust manager accepts, so a server that chains to either one validates.
     */
    static TrustManagerFactory getTrustManagerFactory() throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException {
        String certificate = getCertificate();
        // Load CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        // The resource text is turned back into bytes. CertificateFactory reads one certificate
        // from them and throws CertificateException if none parses.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificate.getBytes(StandardCharsets.UTF_8));
        Certificate ca;
        ca = cf.generateCertificate(byteArrayInputStream);

        // Create a KeyStore containing the trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with nulls creates an empty keystore; a KeyStore must be loaded before
        // setCertificateEntry can be called.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("isrg_root", ca);


        // Add the system's default trusted CAs to the same KeyStore
        TrustManagerFactory alltrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keystore makes the factory use the system's default CA set.
        alltrustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = alltrustManagerFactory.getTrustManagers();
        // The first trust manager is cast to X509TrustManager, and its accepted issuers are the
        // system roots copied below.
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        X509Certificate[] originalcerts = trustManager.getAcceptedIssuers();
        int index = 0;
        for (X509Certificate originalcert : originalcerts) {
            // System roots get the aliases "0", "1", "2" and so on, which cannot collide with
            // "isrg_root".
            keyStore.setCertificateEntry(Integer.toString(index), originalcert);
            index++;
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
        trustManagerFactory.init(keyStore);
        return trustManagerFactory;
    }

    static String getCertificate() throws IOException {
        // Goes through the application context, so no caller context is needed. The whole raw
        // resource is read into a String.
        final InputStream inputStream = IPTVApplication.getAppContext().getResources().openRawResource(R.raw.isrgrootx1);
        final char[] buffer = new char[1024];
        final StringBuilder out = new StringBuilder();
        try (Reader in = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            for (; ; ) {
                // read returns -1 at end of stream; the <= 0 test also stops on a zero-length
                // read.
                int rsz = in.read(buffer, 0, buffer.length);
                if (rsz <= 0)
                    break;
                out.append(buffer, 0, rsz);
            }
        }
        return out.toString();
    }

    // On Android 7.1 and older the bundled root certificate is added to the trusted CAs
    public static OkHttpClient.Builder addCertificate(OkHttpClient.Builder builder){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                TrustManagerFactory trustManagerFactory = getTrustManagerFactory();

                // Create an SSLContext that uses our TrustManager
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null SecureRandom select the defaults, so no client
                // certificate is offered.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                // OkHttp needs the X509TrustManager that matches the socket factory, so the first
                // trust manager from the same factory is passed with it.
                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
                return builder;
            } catch (Exception ex){
                // If loading, parsing or context setup fails, the builder is returned unchanged
                // and the client uses platform default trust. The log entry carries no detail.
                Log.i("Error", "");
            }
            return builder;
        }

        return builder;
    }

    @Override
    public void connect(Context callerContext, String url, final Boolean sentResultInMainThread, final ServerBase.ResultDone result) throws Exception {
        Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
            @Override
            public void run() {
                try {
                    runRequest(context, url, result);
                } catch (Exception ex) {
                    result.done(context, null, ex);
                }
            }
        });
        thread.start();
    }

    public void runRequest(Context callerContext,
                           String url, final ServerBase.ResultDone result) throws Exception {
        // A Request.Builder without an explicit method sends a GET.
        Request request = new Request.Builder()
                .url(url)
                .build();

        showRequestsTimeLogs("START", null, url);
        // execute blocks this worker thread. The try-with-resources closes the response once done
        // returns, so the callback must read the byte stream before it returns.
        try (Response response = client.newCall(request).execute()) {
            int code = response.code();
            // 404 and 403 go to the callback as an exception with no stream; every other status
            // continues on to the body check.
            if(code == 404) {
                showRequestsTimeLogs("Error", "404 NOT FOUND", url);
                result.done(callerContext, null, new Exception("404 NOT FOUND"));
                return;
            }else if(response.code() == 403) {
                showRequestsTimeLogs("Error", "403 ACCESS ERROR", url);
                result.done(callerContext, null, new Exception("403 ACCESS ERROR"));
                return;
            }
            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                showRequestsTimeLogs("Error", "responseBody = null", url);
                L.log(N, "Error! : Data not found : responseBody = null : code = " + code, false, false, N);
                result.done(callerContext, null, new Exception("Error! : Data not found : responseBody = null : code = " + code));
                return;
            }
            // Only 200 and 201 count as success. For example, a 500 response with a body reaches
            // done with null and the message "Error! : code = 500 != 200".
            if(code == 200 || code == 201) {
                showRequestsTimeLogs("DONE ", null, url);
                result.done(callerContext, responseBody.byteStream(), null);
            }else {
                showRequestsTimeLogs("Error", "code = " + code + " != 200", url);
                L.log(N, "Error! : code = " + code + " != 200", false, false, N);
                result.done(callerContext, null, new Exception("Error! : code = " + code + " != 200"));
                return;
            }
        }
    }

    @Override
    public void connect3(Context callerContext, String url, final Boolean sentResultInMainThread, final ServerBase.ResultStringDone result) throws Exception {
        Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
            @Override
            public void run() {
                try {
                    runRequest3(context, url, sentResultInMainThread, result);
                } catch (Exception ex) {
                    result.done(context, null,null, ex);
                }
            }
        });
        thread.start();
    }

    public void runRequest3(Context callerContext,
                            String url, final Boolean sentResultInMainThread, final ServerBase.ResultStringDone result) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .build();

        showRequestsTimeLogs("START", null, url);
        // Here 404 and 403 throw instead of calling done. connect3's catch then reports them as
        // done(context, null, null, ex), so no Date is delivered for those statuses.
        try (Response response = client.newCall(request).execute()) {
            int code = response.code();
            if(code == 404) {
                showRequestsTimeLogs("Error", "404 NOT FOUND", url);
                requestDone(url);
                throw  new Exception("404 NOT FOUND");
            }else if(response.code() == 403) {
                showRequestsTimeLogs("Error", "403 ACCESS ERROR", url);
                throw  new Exception("403 ACCESS ERROR");
            }
            // Read before the body checks so it goes with both success and failure results. It is
            // null when the server sends no Date header.
            String date = response.header("Date");
            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                showRequestsTimeLogs("Error", "responseBody = null", url);
                L.log(N, "Error! : Data not found : responseBody = null : code = " + code, false, false, N);
                result.done(callerContext, null,date, new Exception("Error! : Data not found : responseBody = null : code = " + code));
            }else {

                if(code == 200 || code == 201) {
                    showRequestsTimeLogs("DONE ", null, url);
                    result.done(callerContext, responseBody.byteStream(),date, null);
                }else {
                    showRequestsTimeLogs("Error", "code = " + code + " != 200", url);
                    L.log(N, "Error! : code = " + code + " != 200", false, false, N);
                    result.done(callerContext, null,date, new Exception("Error! : code = " + code + " != 200"));
                }
            }
        }
    }

    @Override
    public void connect2(Context callerContext, String url, String fileIn, final ServerBase.ResultJSONDone result) throws Exception {
        try {
            Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
                @Override
                public void run() {
                    try {
                        if (url == null) {
                            return;
                        }
                        // fileIn is the destination runRequestJson uses for zip and image bodies.
                        // An empty key is passed because decryption only happens for config
                        // requests.
                        Result r = runRequestJson(url, fileIn, false, "", null, 0);
                        // r.code is 1 when a response was handled and 0 when the same URL was
                        // already in flight. responseJSON stays null for file downloads.
                        result.done(context, r.code, r.responseJSON, null);
                    } catch (Exception ex) {
                        showRequestsTimeLogs("#1 connect2(): Error", ex.getMessage(), url);
                        result.done(context, 0, null, ex);
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            showRequestsTimeLogs("#2 connect2(): Error", e.getMessage(), url);
            // If creating or starting the thread throws, the identical call is made again.
            connect2(callerContext, url, fileIn, result);
        }
    }

    @Override
    public void connect2(Context callerContext, String url, String fileIn, final JSONObject jsonParam, final ServerBase.ResultJSONDone result) throws Exception {
        try {
            Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
                @Override
                public void run() {
                    try {
                        if (url == null) {
                            return;
                        }
                        Result r = runRequestJson(url, fileIn, false, "", jsonParam, 0);
                        result.done(context, r.code, r.responseJSON, null);
                    } catch (Exception ex) {
                        L.log(N, "connect2(): Error! : url = " + url + " : ex = " + ex.getMessage(), false, false, N, Log.INFO);
                        result.done(context, 0, null, ex);
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            // If starting the thread fails, this falls back to the overload without jsonParam,
            // which sends a GET.
            connect2(callerContext, url, fileIn, result);
        }
    }

    @Override
    public void connect2(Context callerContext, final String url, final String fileIn, final JSONObject jsonParam, final int readTimeout, final ServerBase.ResultJSONDone result) throws Exception {
        try {
            Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
                @Override
                public void run() {
                    try {
                        if (url == null) {
                            return;
                        }
                        Result r = runRequestJson(url, fileIn, false, "", jsonParam, readTimeout);
                        result.done(context, r.code, r.responseJSON, null);
                    } catch (Exception ex) {
                        L.log(N, "connect2(): Error! : url = " + url + " : ex = " + ex.getMessage(), false, false, N, Log.INFO);
                        result.done(context, 0, null, ex);
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            // Falls back to the basic overload on a thread failure, which drops both jsonParam and
            // readTimeout.
            connect2(callerContext, url, fileIn, result);
        }
    }

    @Override
    public void connectConfig(Context callerContext, final String url, final String key, final ServerBase.ResultJSONDone result) throws Exception {
        Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
            @Override
            public void run() {
                try {
                    Result r = runRequestJson(url, "", true, key, null, 0);
                    result.done(context, r.code, r.responseJSON, null);
                } catch (Exception ex) {
                    showRequestsTimeLogs("connectConfig(): Error", ex.getMessage(), url);
                    result.done(context, 0, null, ex);
                }
            }
        });
        thread.start();
    }

    /**
     * Sends a HEAD request. Once any response arrives, result.code is 1 whatever the HTTP status,
     * including 404.
     */
    private Result runRequestHeader(String url) throws Exception {
        Request.Builder builder = new Request.Builder().head().url(url);
        Request request = builder.build();


        try (Response response = client.newCall(request).execute()) {

            Result result = new Result();
            result.code = 1;

            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                return result;
            }

            MediaType mediaType = responseBody.contentType();
            if(mediaType == null) {
                return result;
            }
            String mediaTypeString = mediaType.toString();
            // Exact string match, so a type with parameters such as "application/zip;
            // charset=binary" is not treated as zip.
            if(mediaTypeString.contentEquals("application/zip")) {
                String lastModified = response.header("Last-Modified");
                result.responseJSON = new JSONObject();
                // org.json's put with a null value removes the key, so a missing Last-Modified
                // header leaves an empty JSON object.
                result.responseJSON.put("lastModified", lastModified);
                return result;
            }
            return result;
        }
    }

    @Override
    public void headRequest(Context callerContext, final String url, final ServerBase.ResultJSONDone result) throws Exception {
        Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
            @Override
            public void run() {
                try {
                    Result r = runRequestHeader(url);
                    result.done(context, r.code, r.responseJSON, null);
                } catch (Exception ex) {
                    result.done(context, 0, null, ex);
                }
            }
        });
        thread.start();
    }

    @Override
    public void connectTime(Context callerContext, final String url, final ServerBase.ResultStrDone result) {
        Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
            @Override
            public void run() {
                try {
                    // A null string also arrives with no exception, for a 404 or a missing body.
                    String timeString = runRequestTimeString(url);
                    result.done(context, timeString, null);
                } catch (Exception ex) {
                    result.done(context, null, ex);
                }
            }
        });
        thread.start();
    }

    private String runRequestTimeString(String url) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        Request request = builder.build();

        showRequestsTimeLogs("START", null, url);
        // Statuses other than 404 are not rejected, so, for example, the text body of a 500 is
        // returned as if it succeeded.
        try (Response response = clientTime.newCall(request).execute()) {
            if(response.code() == 404) {
                showRequestsTimeLogs("Error", "404 No found", url);
                return null;
            }


            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                showRequestsTimeLogs("Error", "responseBody = null", url);
                return null;
            }

            // string() loads the whole body into memory, decoding with the content type's charset
            // or UTF-8 by default.
            String jsonData =  responseBody.string();
            showRequestsTimeLogs("DONE ", null, url);

            return jsonData;
        }
    }

    /**
     * URLs with a JSON or PUT request in progress. It is read and changed only inside the
     * synchronized canExecute and requestDone.
     */
    ArrayList<String> runningURLs = new ArrayList<>();

    // Registers the URL as running; returns false if the same URL is already in progress
    synchronized Boolean canExecute(String url){

        for(int i = 0; i < runningURLs.size(); i++){
            String s = runningURLs.get(i);
            if(s.equalsIgnoreCase(url)) return false;
        }

        runningURLs.add(url);
        return true;
    }

    /**
     * Removes at most one matching entry and does nothing if the URL is not listed.
     */
    synchronized void requestDone(String url){
        for(int i = 0; i < runningURLs.size(); i++){
            String s = runningURLs.get(i);
            if(s.equalsIgnoreCase(url)){
                runningURLs.remove(i);
                break;
            }
        }
    }

    private Result runRequestJson(String url, String fileIn, boolean isConfig, String decryptKey,
                                  JSONObject jsonParam, int readTimeout) throws Exception {

        // A URL already in flight returns code 0 at once, without any network call or callback
        // error.
        if(!canExecute(url)){
            Result result = new Result();
            result.code = 0;

            L.log(N, "!canExecute(url) - " + url, false, false, N);

            return result;
        }


        Request.Builder builder = new Request.Builder().url(url);

        // Decided from the suffix alone and used only to quiet logging. A URL such as
        // ".../a.jpg?x=1" does not count as an image here.
        boolean isImage = url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png");
        if(!isImage) {
            L.log(N, "runRequestJson(): url = " + url, false, false, N, Log.VERBOSE);
        }
        Uri uri = Uri.parse(url);
        String key;
        // The api-key header goes only with config requests over https; over plain http the body
        // is decrypted instead, further down.
        if(isConfig && uri != null && uri.getScheme() != null && uri.getScheme().equals("https")){
            key = Project.getProject().getKey();
            if(!Utils.isEmpty(key)) builder.addHeader("api-key", key);
        }

        if(jsonParam != null) {
            builder.post(RequestBody.create(jsonParam.toString(), JSON));
        }else {
            builder.get();
        }

        // For example, readTimeout 5000 gives a client with a 5 s connect, write and read timeout,
        // whose loggers forward to L.log. A new client is built on every such call.
        OkHttpClient localClient = client;
        if(readTimeout != 0) {
            localClient = addCertificate(new OkHttpClient.Builder()
                    .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            L.log(N, message, false, false, N);
                        }
                    }).setLevel(HttpLoggingInterceptor.Level.BASIC)
                    ).addInterceptor(new CurlInterceptor(new Loggable() {
                        @Override
                        public void log(String message) {
                            L.log(N, message, false, false, N);
                        }
                    })))
                    .build();
        }

        Request request = builder.build();

        L.log(N, "execute(url) - " + url, false, false, N);

        showRequestsTimeLogs("START", null, url);
        try (Response response = localClient.newCall(request).execute()) {
            int code = response.code();
            // The URL is released before throwing, and the connect2 or connectConfig catch then
            // reports code 0 with the exception.
            if(code == 404) {
                showRequestsTimeLogs("Error", "404 NOT FOUND", url);
                requestDone(url);
                throw  new Exception("404 NOT FOUND");
            }else if(response.code() == 403) {
                showRequestsTimeLogs("Error", "403 ACCESS ERROR", url);
                requestDone(url);
                throw  new Exception("403 ACCESS ERROR");
            }

            L.log(N, "execute(url) - " + url + ", result: " + code, false, false, N);

            Result result = new Result();
            // Any other status reaches here as code 1, including 500; the status itself is not
            // copied into the result.
            result.code = 1;

            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                L.log(N, "runRequestJson(): Error! : responseBody = null : url = " + url, false, false, N, Log.INFO);
                showRequestsTimeLogs("Error", "responseBody = null", url);
                requestDone(url);
                return result;
            }

            MediaType mediaType = responseBody.contentType();
            if(mediaType != null) {
                String mediaTypeString = mediaType.toString();
                // The header values are stored under keys built from the last path segment. For
                // ".../lists/data.zip" the keys are "data.zip_content_lenght" and
                // "data.zip_last_modified". The body is then saved to fileIn.
                if (mediaTypeString.contentEquals("application/zip")) {
                    String contentLength = response.header("Content-Length");
                    String lastModified = response.header("Last-Modified");
                    String url2;
                    url2 = url.substring(url.lastIndexOf("/") + 1);
                    Utils.putStringPref(url2 + "_content_lenght", contentLength);
                    Utils.putStringPref(url2 + "_last_modified", lastModified);
                    Utils.saveZipFile(responseBody, fileIn);
                    requestDone(url);
                    return result;
                }else if (mediaTypeString.contentEquals("application/octet-stream") ||
                        mediaTypeString.contentEquals("application/vnd.android.package-archive") ||
                        mediaTypeString.contentEquals("image/png") ||
                        mediaTypeString.contentEquals("image/jpeg") ||
                        mediaTypeString.contains("image/") ||
                        url.contains(".png") ||
                        url.contains(".jpg") ||
                        url.contains(".jpeg")
                ) {
                    // The binary branch is also taken when the URL contains ".png", ".jpg" or
                    // ".jpeg" anywhere. For octet-stream responses: ".../app.apk" goes to
                    // saveNewAppVersion only; ".../x.tgz" is saved to fileIn; ".../x.bin" is saved
                    // nowhere but still returns code 1 without JSON.
                    if (url.contains(".apk")) {
                        Utils.saveNewAppVersion(responseBody, url);
                    }
                    if (mediaTypeString.contains("image") || url.contains(".png") || url.contains(".tgz") || url.contains(".zip") ||
                            url.contains(".jpg") ||
                            url.contains(".jpeg")
                    ) {
                        Utils.saveImageFile(responseBody, fileIn);
                    }
                    requestDone(url);
                    return result;
                }
            }

            // When decryption throws, the error is only logged and responseString stays null. The
            // JSON parse below then throws.
            if(isConfig) {
                // Config served over plain http is encrypted
                if(uri != null && uri.getScheme() != null && uri.getScheme().equals("http")) {
                    try {
                        result.responseString = SecManager.decrypt(responseBody.string(), decryptKey);
                    } catch (Exception ex) {
                        L.log(N, "Error! : ex = " + ex.getMessage(), N);
                    }
                }else {
                    result.responseString =  responseBody.string();
                }
            }else {
                result.responseString =  responseBody.string();
            }
            // The body must be a JSON object. A JSON array or plain text throws here, and the
            // exception is rethrown after the URL is released.
            try {
                result.responseJSON = new JSONObject(result.responseString);
            }catch (Exception ex){
                if(!isImage) {
                    L.log(N, "runRequestJson(): Error! : url = " + url + " : ex = " + ex.getMessage(), false, false, N, Log.INFO);
                }
                showRequestsTimeLogs("Error", ex.getMessage(), url);
                requestDone(url);
                throw ex;
            }
            L.log(N, "execute(url) - " + url + ", done! ", false, false, N);
            showRequestsTimeLogs("DONE ", null, url);
            requestDone(url);
            return result;
        }
    }

    List<TimeTagItem> timeList = new ArrayList<>();

    private synchronized void showRequestsTimeLogs(String status, String message, String fullUrl){
    }

    @Override
    public void connectSettings(final String url, final JSONObject jsonParam, final String requestType, final ServerBase.ResultJSONDone result) throws Exception {
        Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
            @Override
            public void run() {
                try {
                    Result r = connectSettings(url, jsonParam, requestType);
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            result.done(context, r.code, r.responseJSON, null);
                        }
                    });
                } catch (Exception ex) {
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            Exception ex2 = new Exception(ex.getMessage());
                            result.done(context, 0, null, ex2);
                        }
                    });

                }
            }
        });
        thread.start();
    }

    /**
     * The api-key header is sent whenever the key is non-empty, whatever the scheme. Only the
     * exact string "POST" makes a POST, with an empty body when jsonParam is null; any other
     * requestType sends a GET.
     */
    private Result connectSettings(String url, JSONObject jsonParam, String requestType) throws Exception {
        Request.Builder builder = new Request.Builder().url(url);
        String key = Project.getProject().getKey();
        if(!Utils.isEmpty(key)) builder.addHeader("api-key", key);
        if(requestType.contentEquals("POST")) {
            builder.post(RequestBody.create(jsonParam == null ? "" : jsonParam.toString(), JSON));
        }else {
            builder.get();
        }
        Request request = builder.build();

        showRequestsTimeLogs("START", null, url);
        try (Response response = client.newCall(request).execute()) {
            Result result = new Result();
            // Unlike runRequestJson, result.code carries the real HTTP status.
            result.code = response.code();
            if(response.code() == 404) {
                showRequestsTimeLogs("Error", "404 NOT FOUND", url);
                throw  new Exception("404 NOT FOUND");
            }else if(response.code() == 403) {
                showRequestsTimeLogs("Error", "403 ACCESS ERROR", url);
                throw  new Exception("403 ACCESS ERROR");
            }
            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                L.log(N, "connectSettings(): responseBody = null : url = " + url + " : -> return", false, false, N, Log.INFO);
                showRequestsTimeLogs("Error", "responseBody = null", url);
                requestDone(url);
                return result;
            }
            MediaType mediaType = responseBody.contentType();
            // A 200 answer to a POST ignores the body. org.json accepts the unquoted text, giving
            // the key "result" with the value "OK". POSTs with other statuses fall through to the
            // content type checks.
            if(response.code() == 200 && requestType.contentEquals("POST")) {
                try {
                    result.responseJSON = new JSONObject("{result:OK}");
                } catch (Exception ex) {
                    showRequestsTimeLogs("Error", ex.getMessage(), url);
                    throw new Exception("RESPONSE_JSON_ERROR");
                }
                showRequestsTimeLogs("DONE ", null, url);
                return result;
            }else if(mediaType == null) {
                showRequestsTimeLogs("DONE ", null, url);
                return result;
            }else if(mediaType.type().equalsIgnoreCase("application")) {
                result.responseString = responseBody.string();
                try {
                    result.responseJSON = new JSONObject(result.responseString);
                } catch (Exception ex) {
                    showRequestsTimeLogs("Error", ex.getMessage(), url);
                    throw new Exception("RESPONSE_JSON_ERROR");
                }
                showRequestsTimeLogs("DONE ", null, url);
                return result;
            }else {
                showRequestsTimeLogs("DONE ", null, url);
            }
            return result;
        }
    }

    @Override
    public void connectPUT(Context callerContext, final String url, final JSONObject jsonParam, final ServerBase.ResultStrDone result) throws Exception {
        try {
            Thread thread = new Thread(new RunnableConnectorHelper(IPTVApplication.getAppContext()) {
                @Override
                public void run() {
                    try {
                        if (url == null) {
                            L.log(N, "connectPUT(): Error! : url = null", false, false, N, Log.INFO);
                            result.done(context, "", new Exception("url = null"));
                            return;
                        }


                        Result r2 = runPUTRequestJson(url, jsonParam);
                        result.done(context, r2.responseString, null);
                    } catch (Exception ex) {

                        String msg = ex.getMessage();
                        L.log(N, "connectPUT(): Error! : url = " + url + " : ex = " + msg, false, false, N, Log.INFO);
                        result.done(context, "", ex);
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            L.log(N, "connectPUT(): Error! : ex2 = " + e.getMessage(), false, false, N, Log.INFO);
            result.done(callerContext, "", e);
        }
    }

    /**
     * If the URL is already in flight, code 0 comes back with a null responseString, and
     * connectPUT passes that on as a success.
     */
    private Result runPUTRequestJson(String url, JSONObject jsonParam) throws Exception {
        if(!canExecute(url)){
            Result result = new Result();
            result.code = 0;

            return result;
        }

        Request.Builder builder = new Request.Builder().url(url);


        L.log(N, "runPUTRequestJson(): url = " + url, false, false, N, Log.VERBOSE);
        Uri uri = Uri.parse(url);
        String key;
        if(uri != null && uri.getScheme() != null && uri.getScheme().equals("https")){
            key = Project.getProject().getKey();
            if(!Utils.isEmpty(key)) builder.addHeader("api-key", key);
        }
        // With a null jsonParam no put() is set, so the builder's default GET is sent.
        if(jsonParam != null) {
            builder.put(RequestBody.create(jsonParam.toString(), JSON));
        }
        Request request = builder.build();

        showRequestsTimeLogs("START", null, url);
        try (Response response = client.newCall(request).execute()) {
            Result result = new Result();
            result.code = 1;

            if(response.code() == 404) {
                showRequestsTimeLogs("Error", "404 NOT FOUND", url);
                throw  new Exception("404 NOT FOUND");
            }else if(response.code() == 403) {
                showRequestsTimeLogs("Error", "403 ACCESS ERROR", url);
                throw  new Exception("403 ACCESS ERROR");
            }

            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                L.log(N, "runPUTRequestJson(): Error! : responseBody = null : url = " + url, false, false, N, Log.INFO);
                showRequestsTimeLogs("Error", "responseBody = null", url);
                requestDone(url);
                return result;
            }
            result.responseString = responseBody.string();
            // Only the exact body ["Ok"] counts as success. For example, ["OK"] or ["Ok"] followed
            // by a newline throws "Error!".
            if(Utils.isEmpty(result.responseString) || !result.responseString.contentEquals("[\"Ok\"]")) {
                showRequestsTimeLogs("Error", "no OK", url);
                throw new Exception("Error!");
            }
            showRequestsTimeLogs("DONE ", null, url);
            requestDone(url);
            return result;
        }
    }

}
