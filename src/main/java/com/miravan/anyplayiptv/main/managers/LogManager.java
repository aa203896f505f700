/*
 * Collects log lines in memory, writes them to the Logs database table in batches, and
 * periodically uploads stored logs to a configured URL. start() must run before saveLog(), because
 * it creates logsList. A writer thread, started lazily by the first saveLog(), turns pending
 * entries into one multi-row INSERT while holding mutex. A sender thread started by start() reads
 * up to 1000 rows, passes them as text to Utils.saveToLogs, uploads the logs file and, on success,
 * deletes the rows it read. The isSendingLog flag links the sender loop to the upload callback.
 */
package com.miravan.anyplayiptv.main.managers;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.dto.LogItem;
import com.miravan.anyplayiptv.main.server.base.ServerBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogManager
{
    /**
     * Tag passed as the first argument of every L.log call in this class.
     */
    public static  final String    N               = "LogManager";

    /**
     * Set just before an upload begins; cleared by the upload callback or by the catch block, so
     * the sender loop skips rounds while an upload is pending.
     */
    boolean isSendingLog;
    /**
     * Guarded by the LogManager monitor; null until the first saveLog, and reset to null when the
     * writer fails so a later saveLog starts a new one.
     */
    Thread  saveLogsThread;
    /**
     * Pending "time,text" value pairs, each already SQL-quoted and each one row of the next
     * INSERT; read and changed only while holding mutex.
     */
    List < String >     logsList;
    final Object        mutex               = new Object() ;

    public LogManager()
    {
        //  ---- don't enter any code here! ------------------------------------------------------
        //  ---- use start(); instead; -----------------------------------------------------------
    }

    /**
     * The sender loop runs its first pass at once and then every 120 s; any exception, including
     * an interrupt during sleep, is logged and ends the loop for good.
     */
    public void start()
    {
        isSendingLog    = false;
        saveLogsThread  = null;
        logsList        = new ArrayList <>() ;

        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    while ( true )
                    {
                        /** send stored logs every 2 minutes unless an upload is already in progress */
                        if ( !isSendingLog )
                        {
                            sendLogsToServer() ;
                        }
                        Thread.sleep( 120 * 1000 ) ;
                    }
                }
                catch ( Exception ex )
                {
                    L.log(  N, "start(): Error! : ex = " + ex.getMessage(),
                            IConstants.SL_ERR, IConstants.SL_SAVE, "Logs");
                }
            }
        }.start();
    }

    /**
     * Synchronized on the instance so two first calls cannot both create and start a writer
     * thread.
     */
    public synchronized void saveLog( String time, String text )
    {
        if ( saveLogsThread == null )
        {
            saveLogsThread   = getSaveLogsThread() ;

            if ( saveLogsThread != null )
                saveLogsThread.start() ;
        }
        // Single quotes in text become double quotes before quoting, e.g. time "12:00" and text
        // "it's" give '12:00','it"s'; String.valueOf turns a null time into "null".
        String      value   = DatabaseUtils.sqlEscapeString( String.valueOf( time ) ) + ","
                            + DatabaseUtils.sqlEscapeString( text.replace( "'", "\"" ) );

        synchronized ( mutex )
        {
            logsList.add( value );
        }
    }

    private Thread getSaveLogsThread()
    {
        return  saveLogsThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    boolean         isFound;
                    StringBuilder   sb;
                    String          query ;

                    while ( true )
                    {
                        isFound = false ;
                        // The INSERT runs while mutex is held, so saveLog calls wait, and no entry
                        // can be added between building the query and clearing the list.
                        synchronized ( mutex )
                        {
                            if ( !logsList.isEmpty() )
                            {
                                isFound     = true ;

                                sb  = new StringBuilder();
                                sb.append( "INSERT INTO Logs (time, text) VALUES " ) ;

                                for ( String s : logsList )
                                {
                                    sb.append( "(" ) ;
                                    sb.append(  s ) ;
                                    sb.append( ")," ) ;
                                    sb.append( "\n" ) ;
                                }
                                // Each row ends with a comma and a newline, two characters; the
                                // helper is passed that count of 2 and the terminator ";".
                                query   = Utils.getValidSBString( sb, 2, ";" ) ;
                                Project.getProject().getDatabase().executeSQL( query );
                                // Cleared only after executeSQL returns; if it throws, the entries
                                // stay queued for the next writer thread.
                                logsList.clear();
                            }
                        }
                        // Sleeps 3 s only when nothing was written; after a write it loops at once
                        // to pick up lines added meanwhile.
                        if ( !isFound )
                            Thread.sleep( 3000 );
                    }
                }
                catch ( Exception ex )
                {
                    // Let the next saveLog call start a new writer thread.
                    synchronized ( LogManager.this )
                    {
                        saveLogsThread = null ;
                    }
                }
            }
        };
    }



    /**
     * Reads rows in ascending pk order, turns them into LogItems and hands their last pk to the
     * upload overload.
     */
    void sendLogsToServer()
    {
        List < LogItem >    list        ;
        int                 pk          ;
        Cursor              cursor      ;
        StringBuilder       sb          ;

        list    = new ArrayList <>() ;
        cursor  = Project.getProject().getDatabase().getCursor( "SELECT l.pk _id, l.id, l.time, l.text FROM Logs l ORDER BY l.pk ASC" );

        // With no cursor or no rows there is nothing to send, and isSendingLog is left untouched.
        if ( cursor == null || cursor.getCount() == 0 )
        {
            if ( cursor != null )
                cursor.close() ;
            return;
        }

        pk      = 0                 ;
        int     i   = 0;

        // Pre-increment makes i run from 1 to 1000, so at most 1000 rows are taken; the loop also
        // stops once the cursor has no next row.
        while (  (++i) <= 1000 )
        {
            pk   = cursor.getInt( 0 );

            list.add( new LogItem(  pk, cursor.getInt( 1 ), orEmpty( cursor.getString( 2 ) ), orEmpty( cursor.getString( 3 ) ) ) );

            if ( !cursor.moveToNext() )
                break;
        }
        cursor.close();

        // Each item becomes one line of the form "time| text".
        sb = new StringBuilder();
        for ( LogItem item : list )
        {
            sb.append( item.getTime() );
            sb.append( "| " );
            sb.append( item.getText() );
            sb.append( "\n" );
        }
        Utils.saveToLogs( sb.toString() );
        
        // pk holds the key of the last row collected, so a successful upload deletes every row
        // whose pk is at most that value, which are the rows the batch read.
        sendLogsToServer( pk ) ;
    }

    /**
     * Each of the three guards logs and returns before isSendingLog is set, so the next round
     * tries again.
     */
    void sendLogsToServer( int pk )
    {
        try
        {
            File    logsFileAPI =   Utils.getLogsFileAPI();

            if ( logsFileAPI == null )
            {
                L.log(  N, "sendLogsToServer(): Error! : logsFile = null : -> return",
                        IConstants.SL_ERR, IConstants.SL_SAVE, "Logs",4);
                return;
            }

            if ( logsFileAPI.length() == 0 )
            {
                L.log(  N, "sendLogsToServer(): Error! : logsFile.length() = 0 : -> return",
                        IConstants.SL_ERR, IConstants.SL_SAVE, "Logs",4);
                return;
            }

            String  logsUrl =   ConfigManager.shared().getLogsUrl() ;

            if ( Utils.isEmpty( logsUrl ) )
            {
                L.log(  N, "sendLogsToServer(): Error! : logsUrl = null : -> return",
                        IConstants.SL_ERR, IConstants.SL_SAVE, "Logs",4);
                return;
            }

            // Set before the upload call so that the loop in start() skips sending until result()
            // runs.
            isSendingLog = true ;

            Project.getProject().getServerManager().uploadLogsFile(
                    logsUrl,
                    logsFileAPI,
                    new ServerBase.MRunnable()
                    {
                        @Override
                        public void result( Exception ex )
                        {
                            LogManager.this.isSendingLog = false ;
                            if ( ex != null )
                                L.log(  N, "sendLogsToServer(): Error! : ex = " + ex.getMessage(),
                                        IConstants.SL_ERR, IConstants.SL_SAVE, "Logs",4);
                            else
                                Project.getProject().getDatabase().executeSQL( "DELETE FROM Logs WHERE pk<=" + pk );
                        }
                        // Left empty; only result() is used to learn the outcome.
                        @Override
                        public void run()
                        {
                        }
                    }
            );
        }
        catch ( Exception ex )
        {
            // Cleared here because result() is not reached when the upload call itself throws.
            isSendingLog     = false ;
            L.log(  N, "sendLogsToServer(): Error! : ex2 = " + ex.getMessage(),
                    IConstants.SL_ERR, IConstants.SL_SAVE, "Logs",4);
        }
    }

    /**
     * Maps null or empty column values to "", so LogItem and the text built from it never get a
     * null.
     */
    private String orEmpty(String s)
    {
        return  Utils.isEmpty( s ) ? "" : s ;
    }

}
