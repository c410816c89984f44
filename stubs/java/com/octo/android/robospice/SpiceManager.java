/*
 * Stand-in for RoboSpice's SpiceManager (not served from Maven Central), without a cache. It
 * binds no Android service: start() makes one instance of the service class for its network
 * state checker, and every request of every SpiceManager runs on one shared worker thread, one at
 * a time in the order submitted. Requests executed before start() wait for it. Listeners (null is
 * allowed) are called on the main thread while the manager is started; shouldStop() drops the
 * requests not yet sent and silences the listeners of those already running.
 */
package com.octo.android.robospice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import roboguice.util.temp.Ln;

public class SpiceManager {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SpiceManager worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Class<? extends SpiceService> spiceServiceClass;
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    private Context context;
    private NetworkStateChecker networkStateChecker;
    private boolean started;
    private int session;

    public SpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        this.spiceServiceClass = spiceServiceClass;
    }

    public synchronized void start(Context context) {
        // A second start returns quietly here, while the library throws an IllegalStateException
        // when the manager is already started.
        if (started) {
            return;
        }
        this.context = context;
        if (networkStateChecker == null) {
            try {
                // The service class is built with its no-argument constructor and never gets a
                // Context or onCreate, unlike the library's bound service, so
                // getNetworkStateChecker runs on a bare instance.
                networkStateChecker = spiceServiceClass.newInstance().getNetworkStateChecker();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        networkStateChecker.checkPermissions(context);
        started = true;
        for (Runnable task : waiting) {
            WORKER.execute(task);
        }
        waiting.clear();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void shouldStop() {
        started = false;
        session++;
        waiting.clear();
    }

    public synchronized <T> void execute(final SpiceRequest<T> request, final RequestListener<T> requestListener) {
        final int requestSession = session;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                T result = null;
                SpiceException error = null;
                if (!networkStateChecker.isNetworkAvailable(context)) {
                    error = new NoNetworkException();
                } else {
                    try {
                        result = request.loadDataFromNetwork();
                    } catch (Exception e) {
                        Ln.e(e, "An exception occurred during request network execution :" + e.getMessage());
                        error = new NetworkException("Exception occurred during invocation of web service.", e);
                    }
                }
                notifyListener(requestSession, requestListener, result, error);
            }
        };
        if (started) {
            WORKER.execute(task);
        } else {
            waiting.add(task);
        }
    }

    private <T> void notifyListener(final int requestSession, final RequestListener<T> requestListener,
                                    final T result, final SpiceException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpiceManager.this) {
                    if (requestListener == null || !started || session != requestSession) {
                        return;
                    }
                }
                if (error != null) {
                    requestListener.onRequestFailure(error);
                } else {
                    requestListener.onRequestSuccess(result);
                }
            }
        });
    }
}
