/*
 * Sends the app's network calls through ServerBase. Most methods take the application context and
 * forward to a ServerBase run method, wrapping the caller's callback so it gets the context,
 * status code where present, body string and error. uploadLogsFile instead posts a multipart form
 * with OkHttp on its own thread and deletes the file whatever the outcome. fetchIP asks the config
 * manager for the address to query and reads the JSON reply.
 */
package com.miravan.anyplayiptv.main.server;

import android.content.Context;

import androidx.annotation.NonNull;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerManager extends ServerBase {
    
    public static final String N = "ServerManager";
 
    /**
     * Calls run with the same arguments as fetchInputStreamByURL, so the two behave the same.
     */
    public void parseHLS(Context context, String playlistUri, ServerBase.ResultDone result) throws Exception {
        run(context, playlistUri, false, result);
    }

    /**
     * Same request as parseHLS, but goes through run2, whose callback gets a string.
     */
    public void parseHLS2(Context context, String playlistUri, ServerBase.ResultStringDone result) throws Exception {
        run2(context, playlistUri, false, result);
    }

    public void fetchInputStreamByURL(Context context, String playlistUri, ServerBase.ResultDone result) throws Exception {
        run(context, playlistUri, false, result);
    }

    /**
     * Runs with the application context, and the wrapper passes the string on along with a null
     * error or the caught one.
     */
    public void runRequestTime(String time, ServerBase.ResultStrDone result) {
        runRequestTime(IPTVApplication.getAppContext(), time, (context, str, e) -> {
            if (e == null) {
                result.done(context, str, null);
            } else {
                result.done(context, str, e);
            }
        });
    }
    
    /**
     * Unlike the other requests, no context is passed here, so the context in the callback comes
     * from connectSettingsRun.
     */
    public void connectSettings(String url, JSONObject jsonInput, String type, ServerBase.ResultJSONDone result) throws Exception {
        connectSettingsRun(url, jsonInput, type, (context, responseCode, str, e) -> {
            if (e == null) {
                result.done(context, responseCode, str, null);
            } else {
                result.done(context, responseCode, str, e);
            }
        });
    }

    /**
     * Overloads of runRequest go from no body, to a JSON body, to a JSON body with a timeout, each
     * through runJson.
     */
    public void runRequest(String path, ServerBase.ResultJSONDone result) throws Exception {
        runJson(IPTVApplication.getAppContext(), path, (context, responseCode, str, e) -> {
            if (e == null) {
                result.done(context, responseCode, str, null);
            } else {
                result.done(context, responseCode, str, e);
            }
        });
    }

    public void runRequest(String path, JSONObject jsonInput, ServerBase.ResultJSONDone result) throws Exception {
        runJson(IPTVApplication.getAppContext(), path, jsonInput, (context, responseCode, str, e) -> {
            if (e == null) {
                result.done(context, responseCode, str, null);
            } else {
                result.done(context, responseCode, str, e);
            }
        });
    }

    public void runRequest(String path, JSONObject jsonInput, int timeout, ServerBase.ResultJSONDone result) throws Exception {
        runJson(IPTVApplication.getAppContext(), path, jsonInput, timeout, (context, responseCode, str, e) -> {
            if (e == null) {
                result.done(context, responseCode, str, null);
            } else {
                result.done(context, responseCode, str, e);
            }
        });
    }
   
    /**
     * PUT request with a JSON body, whose callback has no status code.
     */
    public void runPUTRequest(String path, JSONObject jsonInput, ServerBase.ResultStrDone result) throws Exception {
        runPUTRequestJson(IPTVApplication.getAppContext(), path, jsonInput, (context, str, e) -> {
            if (e == null) {
                result.done(context, str, null);
            } else {
                result.done(context, str, e);
            }
        });
    }

    /**
     * Passes both the request URL and the config URL to runJsonConfig.
     */
    public void runRequestConfig(String urlStr, String urlConfig, ServerBase.ResultJSONDone result) throws Exception {
        runJsonConfig(IPTVApplication.getAppContext(), urlStr, urlConfig, (context, responseCode, str, e) -> {
            if (e == null) {
                result.done(context, responseCode, str, null);
            } else {
                result.done(context, responseCode, str, e);
            }
        });
    }

    /**
     * The callback gets null on success and an exception on failure; an empty URL or a null file
     * also returns null at once, without a request.
     */
    public void uploadLogsFile(String serverURL, File file, ServerBase.MRunnable result) {
        try {
            if (Utils.isEmpty(serverURL) || file == null) {
                L.log(N, "uploadLogsFile(): Error! : serverURL = null || file = null : -> return", "Logs");
                result.result(null);
                return;
            }

            file.getName();
            // A new OkHttpClient is made for each upload.
            OkHttpClient client = new OkHttpClient();
            // One form field named "file" holds the file's contents, sent as text/csv under its
            // own file name.
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/csv"), file))
                    .build();
            Request request = new Request.Builder()
                    .url(serverURL)
                    .post(body)
                    .build();
            // The upload is queued, so this method returns before it ends and the callbacks run on
            // an OkHttp thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {
                    // The body is closed first; isSuccessful still works because it only reads the
                    // status code.
                    response.close();
                    if (!response.isSuccessful()) {
                        // The log file is deleted on a failed status, on success and on a network
                        // failure alike, so it is never sent twice.
                        file.delete();
                        L.log(N, "uploadLogsFile(): onResponse(): Error! : response = " + response, "Logs");
                        result.result(new Exception("!response.isSuccessful()"));
                        return;
                    }

                    String nameFile = file.getName();
                    if (!Utils.isEmpty(nameFile)) {
                        nameFile = nameFile.substring(nameFile.indexOf("___") + 3).replace("__", " ").replace("-", ":").substring(0, 19);
                    }

                    file.delete();
                    result.result(null);
                }

                @Override
                public void onFailure(@NonNull final Call call, @NonNull final IOException ex) {
                    // Network errors, such as a timeout or a refused connection, are passed to the
                    // callback as the IOException.
                    file.delete();
                    L.log(N, "uploadLogsFile(): onFailure(): ex = " + ex.getMessage(), "Logs");
                    result.result(ex);
                }

            });
        } catch (Exception ex) {
            // Errors thrown while building or queueing the request are logged and reported on the
            // calling thread.
            L.log(N, "uploadLogsFile(): Error! : ex = " + ex.getMessage(), "Logs", 4);
            result.result(ex);
        }
    }

    public void fetchIP(ServerBase.ResultJSONDone result) {
        try {
            // The address that runJson requests comes from the config manager, given a default
            // address and a label.
            String urlStr = Project.getProject().getConfigManager().getUrlByDefaultDomain("http://ifconfig.co/json", "Fetch IP");
            runJson(IPTVApplication.getAppContext(), urlStr, (context, responseCode, str, e) -> {
                if (e == null) {
                    result.done(context, responseCode, str, null);
                } else {
                    result.done(context, responseCode, str, e);
                }
            });
        } catch (Exception ex) {
            L.log(N, "fetchIP(): Error! : ex = " + ex.getMessage(), "Logs", 4);
        }
    }

}
