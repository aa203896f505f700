/*
 * Decides how the player recovers from a playback exception. handlePlayException is the entry
 * point: it sorts the exception using the private predicates, then does one of three things. It
 * re-prepares the current ExoPlayer in place, schedules a delayed replay through the subclass's
 * playStoppedVideo, or asks the callback to show a dialog. attemptsQty is state shared across
 * calls, so consecutive retries are counted until a limit is reached. player and activity are
 * dereferenced without checks, so they must be assigned before an error arrives.
 */
package com.miravan.anyplayiptv.main.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.R;
import com.miravan.anyplayiptv.main.L;
import com.miravan.anyplayiptv.main.Utils;
import com.miravan.anyplayiptv.main.player.player.APlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.Timer;

import javax.net.ssl.SSLHandshakeException;

public abstract class APPlayerError {

    /**
     * Receives the no-internet and error dialogs; it may be null, in which case those outcomes are
     * only logged.
     */
    APPlayerOffline.IAPPlayerCallback        callback;

    /**
     * Counts consecutive ordinary reconnect attempts, starting at 1 and staying in the range 1 to
     * 5; retries that switch domain and decoder retries do not advance it.
     */
    int attemptsQty = 1;

    APlayer player    = null;
    Activity activity = null;
    Context  context  = null;

    /**
     * Cancelled and cleared by stopReconnectTimer at the start of every error handling, so no
     * further runs of its task are scheduled while an error is being handled.
     */
    Timer timerReconnect = null;

    public String hasError = null;

    public boolean is404Error = false;

    public static final String N = "APPlayerError";

    public APPlayerError() {
        super();
    }

    /**
     * Обработка ошибок, возникающих при воспроизведении канала;
     * определение - можно ли переподключиться, или нужно оповестить об этом пользователя;
     * следующий шаг - определение типа ошибки и выбор способа переподключения, а также
     * анализ количества попыток переподключения залогировпние ошибок
     *
     * @param ex Exception error
     */
    public void handlePlayException(Exception ex) {
        L.log(N, "PLAY ERROR: " + ex.getLocalizedMessage(), false, "CHANNELS_TEST", 4);
        // остановить таймер ожидания переподключения (если запущен)
        stopReconnectTimer();

        //Если нет интернета, то выводить сообщение для пользователя
        if (Utils.internetNotAvailable()) {
            activity.runOnUiThread(() -> {
                L.log(N, "handlePlayException(): Error! : NO INTERNET : ex = " + ex.getMessage() + " : -> showNoInternetDlg(1)" + APPlayerImpl.currentUrl, "Video Errors", 4);
                if (callback != null) {
                    callback.showNoInternetDlg(1);
                }
            });
            return;
        }

        L.log(N, "handlePlayException(): attemptsQty = " + attemptsQty + " : Error! : ex = " + ex.getMessage() + APPlayerImpl.currentUrl, "Video Errors", 4);

        // Falling behind the live window is recovered in place: seeking to the default position of
        // a live stream and preparing again resumes at the live edge, with no delay and no change
        // to attemptsQty.
        if (needToPrepary(ex)) {
            if (player.playerExo != null) {
                player.playerExo.seekToDefaultPosition();
                player.playerExo.prepare();
                player.playerExo.setPlayWhenReady(true);
                L.log(N, "handlePlayException(): prepary!", "Video Errors", 4);
            }
            return;
        }

        if (canReconnectAfterError(ex)) {
            L.log(N, "handlePlayException(): canReconnectAfterError(ex) = TRUE", "Video Errors", 4);


            // A decoder that failed to initialize is replayed with the software-decoder flag after
            // 2000 ms; this branch comes before the attempt limit, so it never counts as an
            // attempt.
            if (needToUserSoftwareDecoder(ex)) {
                // The no-argument Handler binds to the calling thread's Looper, so this method
                // must run on a thread that has one; the runnable then moves to the UI thread
                // through the activity.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(() -> {                    //в какой момент отобразить видео?
                            if (player != null) {
                                player.addBuffering();
                            }
                            playStoppedVideo(false, false, true);
                        });
                    }
                }, 2000);
                return;
            }

            // Example: four ordinary retries take attemptsQty from 1 to 5; the fifth consecutive
            // failure finds 5, resets it to 1 and falls through to the error dialog.
            if (attemptsQty < 5) {
                boolean tryNewDomain = tryNewDomain(ex);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(() -> {                    //в какой момент отобразить видео?
                            if (player != null) {
                                player.addBuffering();
                            }
                            playStoppedVideo(tryNewDomain, false, false);
                        });
                    }
                }, 2000);
                // The counter is updated at once, before the delayed replay runs; a new-domain
                // retry is not counted, so repeated host-lookup failures keep switching domain
                // without reaching the limit.
                attemptsQty = tryNewDomain ? attemptsQty : attemptsQty + 1;
                return;
            } else {
                clearAttemptsQty();
            }

        }

        // Reached when the exception is not retryable or the attempt limit was just hit.
        activity.runOnUiThread(() -> {
            String error = getErrorTextForException(ex);
            L.log(N, "handlePlayException(): Error! : ex = " + error + " : -> showWrongDlg()" + APPlayerImpl.currentUrl, "Video Errors", 4);
            if (callback != null) {
                callback.showWrongDlg(IPTVApplication.getStringUI(R.string.play_video_error), error);
            }
        });
    }

    /**
     * Returns false only for failures a retry cannot fix: an SSL handshake failure, an HTTP 400 or
     * 500 response, or a data-source error whose message contains the uppercase token CLEARTEXT.
     * Parser errors, renderer errors, other response codes and every other exception return true.
     */
    private boolean canReconnectAfterError(Exception ex) {

        String error = "";
        int errorCode = 0;
        String s = APPlayerImpl.currentUrl;
        if (ex instanceof ExoPlaybackException) {
            ExoPlaybackException expEx = (ExoPlaybackException) ex;

            // The type has to be checked before calling getRendererException or
            // getSourceException, because those getters throw IllegalStateException for any other
            // type.
            if (expEx.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = expEx.getRendererException();
                error = cause.getMessage() == null ? "" : cause.getMessage();
                L.log(N, "canReconnectAfterError(): Error! : RENDERER : " + expEx + ", message: " + expEx.getLocalizedMessage() + ", errorCode: " + expEx.errorCode + " : ex = " + error + s, "Video Errors", 4);
            } else if (expEx.type == ExoPlaybackException.TYPE_SOURCE) {
                Exception cause = expEx.getSourceException();
                L.log(N, "canReconnectAfterError(): Error! : SOURCE : " + expEx + ", message: " + expEx.getLocalizedMessage() + ", errorCode: " + expEx.errorCode + " : ex = " + cause.getMessage() + s, "Video Errors", 4);

                if (cause instanceof ParserException) {
                    L.log(N, "canReconnectAfterError(): Error! : SOURCE : ParserException", "Video Errors", 4);
                    return true; // reconnect
                }
                if (cause instanceof SSLHandshakeException) {
                    L.log(N, "canReconnectAfterError(): Error! : SOURCE : SSLHandshakeException", "Video Errors", 4);
                    return false; // no reconnect
                }

                // Отображаем имя кода ошибки, если можно ее определить:
                String errorCodeName = PlaybackException.getErrorCodeName(expEx.errorCode);
                if (!errorCodeName.isEmpty()) {
                    L.log(N, "canReconnectAfterError(): Error! : " + errorCodeName, "Video Errors", 4);
                }

                // InvalidResponseCodeException extends HttpDataSourceException, so it must be
                // tested first or its response code would never be examined; a 404, for example,
                // passes both code checks and is retried.
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    HttpDataSource.InvalidResponseCodeException invalidResponseException = (HttpDataSource.InvalidResponseCodeException) cause;
                    String message = invalidResponseException.getMessage();
                    errorCode = invalidResponseException.responseCode;
                    L.log(N, "canReconnectAfterError(): Error! : SOURCE : # InvalidResponseCodeException : message = " + message + " : errorCode = " + errorCode, "Video Errors", 4);


                    if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {//400
                        L.log(N, "canReconnectAfterError(): Error! : SOURCE : error = 400 : errorCode = " + errorCode, "Video Errors", 4);
                        return false;
                    } else if (errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {//500
                        L.log(N, "canReconnectAfterError(): Error! : SOURCE : error = 500 : errorCode = " + errorCode, "Video Errors", 4);
                        return false;
                    }

                } else if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException httpDataEx = (HttpDataSource.HttpDataSourceException) cause;
                    String message = httpDataEx.getMessage();
                    // reason holds a PlaybackException error code, not an HTTP status, and is only
                    // logged here.
                    errorCode = httpDataEx.reason;
                    L.log(N, "canReconnectAfterError(): Error! : SOURCE : HttpDataSourceException : message = " + message + " : errorCode = " + errorCode, "Video Errors", 4);
                    if (message != null && message.contains("CLEARTEXT")) {//HttpDataSource$HttpDataSourceException: Cleartext HTTP traffic not permitted
                        L.log(N, "canReconnectAfterError(): Error! : CLEARTEXT : -> false", "Video Errors", 4);
                        return false;
                    }

                }
                // Все отсальные ошибки попытаемся повторить
            } else {
                L.log(N, "canReconnectAfterError(): Error! : OTHER : " + expEx + ", message: " + expEx.getLocalizedMessage() + ", errorCode: " + expEx.errorCode + " : ex = " + ex.getMessage() + s, "Video Errors", 4);
            }
        } else if (ex instanceof HttpDataSource.InvalidResponseCodeException) {
            //Log
            HttpDataSource.InvalidResponseCodeException invalidResponseException = (HttpDataSource.InvalidResponseCodeException) ex;
            String message = invalidResponseException.getMessage();
            errorCode = invalidResponseException.responseCode;
            L.log(N, "canReconnectAfterError(): Error! : SOURCE : InvalidResponseCodeException : message = " + message + " : errorCode = " + errorCode, "Video Errors", 4);


            //Errors
            if (errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {//500
                L.log(N, "canReconnectAfterError(): Error! : SOURCE : error = 500  : errorCode = " + errorCode, "Video Errors", 4);
                return false;
            }
            if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {//400
                L.log(N, "canReconnectAfterError(): Error! : SOURCE : error = 400  : errorCode = " + errorCode, "Video Errors", 4);
                return false;
            }
        } else {
            L.log(N, "canReconnectAfterError(): Error! :  " + ex + ", message: " + ex.getLocalizedMessage() + " : ex = " + ex.getMessage() + s, "Video Errors", 4);

        }

        return true;
    }

    /**
     * True only for a renderer failure caused by
     * MediaCodecRenderer.DecoderInitializationException; handlePlayException then replays with
     * userSoftwareDecoder set.
     */
    private boolean needToUserSoftwareDecoder(Exception ex) {
        if (ex instanceof ExoPlaybackException) {

            ExoPlaybackException expEx = (ExoPlaybackException) ex;
            if (expEx.type == ExoPlaybackException.TYPE_RENDERER) {

                Exception cause = expEx.getRendererException();

                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    String message = null;
                    if (cause.getMessage() != null) {
                        message = cause.getMessage();
                    }
                    L.log(N, "needToUserSoftwareDecoder = true", "Video Errors", 4);
                    Log.i("TEST", "AA");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a source error whose code is ERROR_CODE_BEHIND_LIVE_WINDOW;
     * handlePlayException checks this before canReconnectAfterError, so this case never consumes
     * an attempt or shows a dialog.
     */
    private boolean needToPrepary(Exception ex) {
        boolean result = false;

        if (ex instanceof ExoPlaybackException) {

            ExoPlaybackException expEx = (ExoPlaybackException) ex;

            if (expEx.type == ExoPlaybackException.TYPE_SOURCE) {

                Exception cause = expEx.getSourceException();


                if (expEx.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    L.log(N, "needToPrepary: " + PlaybackException.getErrorCodeName(expEx.errorCode), "Video Errors", 4);
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * True when a source-level HttpDataSourceException reports a failed host lookup, either
     * through an UnknownHostException cause or the resolver text about no address for the
     * hostname. Its result becomes the newDomain argument of playStoppedVideo, and it also decides
     * whether the retry counts.
     */
    private boolean tryNewDomain(Exception ex) {

        if (ex instanceof ExoPlaybackException) {

            ExoPlaybackException expEx = (ExoPlaybackException) ex;

            if (expEx.type == ExoPlaybackException.TYPE_SOURCE) {

                Exception cause = expEx.getSourceException();
                L.log(N, "tryNewDomain(): Error! : SOURCE : " + expEx + " : ex = " + cause.getMessage() + APPlayerImpl.currentUrl, "Video Errors", 4);

                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException httpDataEx = (HttpDataSource.HttpDataSourceException) cause;
                    String message = httpDataEx.getMessage();
                    Throwable causeCause = cause.getCause();
                    int errorCode = httpDataEx.reason;
                    L.log(N, "canReconnectAfterError(): Error! : SOURCE : HttpDataSourceException : message = " + message + " : errorCode = " + errorCode, "Video Errors", 4);
                    if (causeCause instanceof UnknownHostException) {
                        L.log(N, "tryNewDomain(): Error! : UnknownHostException : -> return true", "Video Errors", 4);
                        return true;
                    }
                    if (message != null && message.contains("No address associated with hostname")) {//No address associated with hostname
                        L.log(N, "tryNewDomain(): Error! : No address associated with hostname : -> return true", "Video Errors", 4);
                        return true;
                    }

                }
            }
        }
        L.log(N, "tryNewDomain(): Error! : ex = " + ex.getMessage() + " : -> return false", "Video Errors", 4);
        return false;
    }


    /**
     * Renderer errors map to R.string.invalid_render. Source errors with an HTTP status get the
     * formatted R.string.invalid_response_code_exception; for example, 403 is inserted into that
     * template. Other source errors map to R.string.invalid_source. Any other exception keeps its
     * own message, which may be null.
     */
    private String getErrorTextForException(Exception ex) {
        String result = ex.getMessage();
        if (ex instanceof ExoPlaybackException) {
            ExoPlaybackException expEx = (ExoPlaybackException) ex;

            if (expEx.type == ExoPlaybackException.TYPE_RENDERER) {
                result = IPTVApplication.getStringUI(R.string.invalid_render);
            } else if (expEx.type == ExoPlaybackException.TYPE_SOURCE) {
                IOException cause = expEx.getSourceException();
                if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                    HttpDataSource.InvalidResponseCodeException invalidResponseException = (HttpDataSource.InvalidResponseCodeException) cause;
                    int errorCode = invalidResponseException.responseCode;
                    result = String.format(IPTVApplication.getStringUI(R.string.invalid_response_code_exception), errorCode);
                } else {
                    result = IPTVApplication.getStringUI(R.string.invalid_source);
                }
            }
        }

        return result;
    }

    /**
     * Restores the counter's starting value; handlePlayException calls it once the limit is hit,
     * and subclasses can call it too since it is protected.
     */
    protected void clearAttemptsQty() {
        attemptsQty = 1;
    }

    synchronized void startReconnectTimer(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
    }

    /**
     * Synchronized on this object together with startReconnectTimer; nulling the field after
     * cancelling makes a repeated call a no-op, and ReconnectTimerTask calls it before replaying.
     */
    synchronized void stopReconnectTimer() {
        if (timerReconnect != null) {
            android.util.Log.d("TEST_RECONNECT", "stopReconnectTimer");
            timerReconnect.cancel();
            timerReconnect = null;
        }
    }

    /**
     * newDomain is true after a failed host lookup and userSoftwareDecoder after a decoder
     * initialization failure; the calls here always pass false for recreatePlayer.
     */
    public abstract void playStoppedVideo(boolean newDomain, boolean recreatePlayer, boolean userSoftwareDecoder);


}
