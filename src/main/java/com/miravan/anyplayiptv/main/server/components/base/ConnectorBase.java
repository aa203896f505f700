/*
 * Abstract transport contract that ServerBase forwards every request kind to, covering plain and
 * string fetches, JSON requests with optional body and timeout, settings, config, PUT, time and
 * HEAD calls. Results come back through ServerBase's callback interfaces, not as return values.
 */
package com.miravan.anyplayiptv.main.server.components.base;

import android.content.Context;

import com.miravan.anyplayiptv.main.server.base.ServerBase;

import org.json.JSONObject;

public abstract class ConnectorBase {

    public abstract void connect(final Context TContext, final String burl, final Boolean force, final ServerBase.ResultDone TResult) throws Exception;

    /**
     * ServerBase passes an empty path for JSON calls and a file path for downloads.
     */
    public abstract void connect2(Context TContext, final String burl, final String path, final ServerBase.ResultJSONDone TResult) throws Exception ;

    public abstract void connect2(Context TContext, final String burl, final String path, final JSONObject jsonRequest, final ServerBase.ResultJSONDone TResult) throws Exception ;

    /**
     * The timeout overload is the one ServerBase.runJson uses when a caller supplies an explicit
     * timeout.
     */
    public abstract void connect2(Context TContext, final String burl, final String path, final JSONObject jsonRequest, final int timeout, final ServerBase.ResultJSONDone TResult) throws Exception ;

    public abstract void connect3(Context TContext, final String burl, final Boolean force, final ServerBase.ResultStringDone TResult) throws Exception;

    public abstract void connectTime(final Context _TContext, final String burl, final ServerBase.ResultStrDone TResult);

    public abstract void connectSettings(final String burl, final JSONObject jsonRequest, final String data, final ServerBase.ResultJSONDone TResult) throws Exception;

    public abstract void connectPUT(final Context _TContext, final String burl, final JSONObject jsonRequest, final ServerBase.ResultStrDone TResult) throws Exception;

    public abstract void connectConfig(final Context TContext, final String burl, final String data, final ServerBase.ResultJSONDone TResult) throws Exception;

    public abstract void headRequest(final Context context, final String burl, final ServerBase.ResultJSONDone TResult) throws Exception;


    /**
     * Non-static inner class, so each instance needs an enclosing ConnectorBase; run() does
     * nothing unless a subclass overrides it.
     */
    public abstract class RunnableConnectorHelper implements Runnable {
        public Context context ;
        protected RunnableConnectorHelper( Context context ) {
            this.context = context ;
        }

        @Override
        public void run() {

        }
    }

    /**
     * Plain holder for a response status code, a parsed JSON body, a raw string body and the
     * Last-Modified value.
     */
    public static class Result{
        public int code ;
        public JSONObject responseJSON ;
        public String responseString ;
        public String lastModified ;
    }
}
