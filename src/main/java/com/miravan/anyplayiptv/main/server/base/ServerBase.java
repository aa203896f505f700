/*
 * Gives subclasses protected helpers that pass GET, JSON, PUT, config, time and HEAD requests to
 * one ConnectorBase, with outcomes reported through the four callback interfaces below. It also
 * keeps a download queue. downloadImage adds entries to m_query while holding mutex, and the
 * polling thread begun by start() takes the head entry and passes it to downloadFile, which runs
 * the transfer on a new thread. When starting a transfer throws, RunnableHelper.done reports the
 * error on the main looper. Queued entries are processed only after start() has been called.
 */
package com.miravan.anyplayiptv.main.server.base;

import android.content.Context;
import android.os.Handler;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.server.components.OKHTTPConnector;
import com.miravan.anyplayiptv.main.server.components.base.ConnectorBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class ServerBase {
    public static final String TAG = "ServerBase" ;
    /**
     * Set once per instance, and every run*, connect and download helper here forwards to this
     * same connector.
     */
    ConnectorBase connectorBase = new OKHTTPConnector() ;
    /**
     * Holds pending downloads, with index 0 served next; both downloadImage and the polling thread
     * change it only while holding mutex.
     */
    Vector<QueryItem> m_query = new Vector() ;
    final Object mutex = new Object() ;

    public interface ResultDone {
        public void done( Context context, InputStream out, Exception ex ) ;
    }

    public interface ResultStringDone {
        public void done( Context context, InputStream out, String string, Exception ex ) ;
    }

    public interface ResultStrDone {
        public void done( Context context, String string, Exception ex ) ;
    }

    public interface ResultJSONDone {
        public void done( Context context, int code, JSONObject json, Exception ex ) ;
    }

    public ServerBase() {
    }

    /**
     * Each call starts one more polling thread, so calling it twice gives two threads draining the
     * same queue.
     */
    public void start() {
        startDownloadThread() ;
    }

    protected void run( Context context, String url, Boolean bLive, ResultDone result) throws Exception {
        connectorBase.connect( context, url, bLive, result ) ;
    }

    protected void run2(Context context, String url, Boolean bLive, ResultStringDone result) throws Exception {
        connectorBase.connect3( context, url, bLive, result ) ;
    }

    protected void runRequestTime(final Context TContext, final String burl, final ResultStrDone TResult ) {
        connectorBase.connectTime( TContext, burl, TResult ) ;
    }

    protected void connectSettingsRun( final String name, final JSONObject json, final String message, final ResultJSONDone result) throws Exception {
        connectorBase.connectSettings( name, json, message, result ) ;
    }

    protected void runJson( Context context, String url, ResultJSONDone result ) throws Exception {
        // The empty string is the path argument, the same value downloadFile(url, result) passes
        // when there is no file target.
        connectorBase.connect2( context, url, "", result ) ;
    }

    protected void runJson( Context context, String url, JSONObject json, ResultJSONDone result ) throws Exception {
        connectorBase.connect2( context, url, "", json, result ) ;
    }

    protected void runJson( Context context, String url, JSONObject json, int timeout, ResultJSONDone result ) throws Exception {
        connectorBase.connect2( context, url, "", json, timeout, result ) ;
    }

    protected void runJsonConfig( Context context, String url, String message, ResultJSONDone result ) throws Exception {
        connectorBase.connectConfig( context, url, message, result ) ;
    }

    protected void runPUTRequestJson( Context context, String url, JSONObject json, ResultStrDone result ) throws Exception {
        connectorBase.connectPUT( context, url, json, result ) ;
    }

    public void downloadFile( String url, ResultJSONDone result ) {
        downloadFile( url, "", result ) ;
    }

    /**
     * Runs on the caller's thread and always uses the application context; downloadFile calls it
     * from its own worker thread.
     */
    public void downloadFileRun( String url, String path, ResultJSONDone result ) throws Exception {
        connectorBase.connect2( IPTVApplication.getAppContext(), url, path, result ) ;
    }

    public void downloadFile( String url, String path, ResultJSONDone result ) {
        final ServerBase sb = this ;
        final String final_url = url ;
        final String final_path = path ;
        Thread t = new Thread( new RunnableHelper( IPTVApplication.getAppContext(), result ) {
            @Override
            public void run() {
                try {
                    // Only URLs containing ".apk" are logged before the transfer, but failures for
                    // any URL are logged at level 4 below.
                    if ( final_url.contains( ".apk" ) ) {
                        L.log( TAG, "downloadFile(): url = " + final_url, "Update" ) ;
                    }
                    sb.downloadFileRun( final_url, final_path, result) ;
                }  catch (Exception ex) {
                    L.log( TAG, "downloadFile(): Error! : ex = " + ex.getMessage() + " : url = " + final_url, "Update", 4 ) ;
                    // Reports the failure with code 0 and a null JSON object, posted to the main
                    // thread by RunnableHelper.done.
                    done( 0, null, ex, result ) ;
                }
            }
        } ) ;
        t.start() ;
    }

    public void headRequest( String url, ResultJSONDone result ) {
        final String final_url = url ;
        Thread t = new Thread( new RunnableHelper( IPTVApplication.getAppContext(), result ) {
            @Override
            public void run() {
                try {
                    // Connector errors raised here are reported the same way as in downloadFile,
                    // with code 0 and null JSON.
                    connectorBase.headRequest( IPTVApplication.getAppContext(),  final_url, result ) ;
                }  catch (Exception ex) {
                    done( 0, null, ex, result ) ;
                }
            }
        } ) ;
        t.start() ;
    }

    /**
     * One queued download: source URL, target path and the callback that receives that path's
     * outcome.
     */
    class QueryItem {
        QueryItem( String url, String path, ResultJSONDone result ) {
            m_url = url ;
            m_path = path ;
            m_result = result ;
        }
        String m_url ;
        String m_path ;
        ResultJSONDone m_result ;
    }

    /**
     * A URL already queued is moved to the front whatever highpriority says. The new request is
     * queued as well, so each caller's callback receives the outcome for its own path.
     */
    public synchronized void downloadImage( String url, String path, Boolean highpriority, ResultJSONDone result ) {
        synchronized ( mutex ) {
            try {
                for ( int lp = 0; lp < m_query.size(); lp++ ) {
                    QueryItem qi = m_query.get( lp ) ;
                    // compareTo returning 0 means exact string equality, and the break means only
                    // the first matching entry is moved.
                    if ( qi.m_url.compareTo( url ) == 0 ) {
                        // already queued: move it to the front
                        try {
                            if ( lp < m_query.size() ) {
                                m_query.remove( lp ) ;
                            }
                            m_query.insertElementAt( qi, 0 ) ;
                        }
                        catch ( Exception ex ) { }
                        break ;
                    }
                }
            }
            catch ( Exception ex ) { }

            // Example: with queue [A, B, C], downloadImage(B, low priority) first moves B to give
            // [B, A, C], then appends the new entry to give [B, A, C, B].
            if ( highpriority ) {
                m_query.insertElementAt( new QueryItem( url, path, result ), 0 ) ;
            } else {
                m_query.add( new QueryItem( url, path, result ) ) ;
            }
        }
    }

    public synchronized void startDownloadThread() {
        new Thread( new Runnable() {
            @Override
            public void run() {
                ArrayList mQuery = new ArrayList() ;
                    while ( true ) {
                        synchronized (mutex)  {
                            // The item is taken and removed while holding the lock, so
                            // downloadImage cannot reorder the queue between get(0) and remove(0).
                            if ( !m_query.isEmpty() ) {
                                QueryItem qi = m_query.get( 0 ) ;
                                try {
                                    m_query.remove( 0 ) ;
                                    // downloadFile starts its own thread and returns at once, so
                                    // this loop does not wait for one transfer to finish before
                                    // taking the next.
                                    downloadFile( qi.m_url, qi.m_path, qi.m_result ) ;
                                } catch ( Exception ex ) {
                                }
                                // Skips the sleep so the queue keeps draining while items remain.
                                continue ;
                            }
                        }
                        try {
                            // Waits one second when the queue is empty before checking again.
                            Thread.sleep( 1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends this polling thread by throwing out of run().
                            throw new RuntimeException(e);
                        }
                    }
            }
        } ).start();
    }

    /**
     * A Runnable that also carries an abstract result(Exception) hook for subclasses to fill in.
     */
    public static abstract class MRunnable implements Runnable {
        public abstract void result( Exception ex );
    }

    public static abstract class RunnableHelper implements Runnable {
        public Context context ;
        public ResultJSONDone result ;
        public RunnableHelper( Context context_ , ResultJSONDone result_ ) {
            context = context_ ;
            result = result_ ;
        }

        /**
         * The result parameter shadows the field, so the callback passed in is the one invoked,
         * while the Context comes from the field; the callback always runs on that context's main
         * looper.
         */
        protected void done( int code, JSONObject json, Exception ex, ResultJSONDone result ) {
            Context final_Context = context ;
            ResultJSONDone final_result = result ;
            new Handler( final_Context.getMainLooper() ).post(new Runnable() {
                @Override
                public void run() {
                    final_result.done( final_Context, code, json, ex ) ;
                }
            } ) ;
        }
    }
}
