/*
 * Keeps a login session alive by sending heartbeat requests in a loop, with a separate loop for
 * each value of isTestEnv. start bumps that environment's generation, clears pending posts on its
 * handler and sends the first request. Each response callback checks that its captured generation
 * is still current. It then reschedules itself on the environment's HandlerThread: after 60 s on
 * success, or after 30 s following a first transport failure. stop bumps the generation and clears
 * posts, which ends both queued and in-flight beats, then notifies the one shared listener.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.tormetra.network.android.Request;
import com.tormetra.network.android.Response;
import com.tormetra.network.android.ResponseCallback;
import com.tormetra.protocol.Trade.GoldLoginAgent;
import com.velrodor.tradesdk.constant.RequestHelper;
import com.velrodor.tradesdk.util.Logger;

final class HeartBeatManager {
    static final String tag = HeartBeatManager.class.getSimpleName();
    /**
     * One handler per environment, each on its own HandlerThread that is created on first use and
     * then reused; isTestEnv true selects realHandler.
     */
    private static Handler realHandler = null;
    private static Handler simHandler = null;
    /**
     * setListener only ever replaces this with a non-null value, so passing null keeps the
     * previous listener.
     */
    HeartBeatListener listener;
    /**
     * One counter for both environments. 0 means the next transport failure gets a retry; 1 means
     * the retry has already been used.
     */
    int failCount = 0;
    /**
     * Bumped by start and stop. A callback whose captured value no longer matches drops its
     * result, which is how a loop with a request already in flight is stopped.
     */
    private volatile int realGeneration = 0;
    private volatile int simGeneration = 0;

    private HeartBeatManager() {
    }

    /**
     * Synchronized so bumps from different threads never lose an increment. isTestEnv true bumps
     * realGeneration, matching the read in sendHeartBeat.
     */
    private synchronized void nextGeneration(boolean isTestEnv) {
        if (isTestEnv) {
            ++this.realGeneration;
        } else {
            ++this.simGeneration;
        }
    }

    public static HeartBeatManager getInstance() {
        return Holder.instance;
    }

    // On success the next heartbeat is sent after 60s; a first failure is retried once after 30s
    private void sendHeartBeat(final Context context, final boolean isTestEnv, final int heartBeatSequence) {
        // Captured before the request goes out, so the callback can tell whether start or stop ran
        // while the request was outstanding.
        final int generation = isTestEnv ? this.realGeneration : this.simGeneration;
        (new GoldLoginAgent(context, RequestHelper.getLoginModule(isTestEnv))).newHeartBeatRequest(heartBeatSequence).enqueue(new ResponseCallback<GoldLoginAgent.HeartBeatResponse>() {
            @Override
            public void onResult(Request<GoldLoginAgent.HeartBeatResponse> call, Response<GoldLoginAgent.HeartBeatResponse> response) {
                // Example: start makes realGeneration 1 and a beat is sent, then stop makes it 2.
                // The reply carrying 1 returns here, and nothing is reported or rescheduled.
                if (generation != (isTestEnv ? HeartBeatManager.this.realGeneration : HeartBeatManager.this.simGeneration)) {
                    return;
                }
                if (response.isSuccess()) {
                    // A transport success counts as a heartbeat success only if _ret is 0 and
                    // rspRet is 1. Any other server answer is reported at once with no retry, and
                    // the loop is not rescheduled.
                    if (response.data._ret == 0 && response.data.rspRet == 1) {
                        HeartBeatManager.this.failCount = 0;
                        if (HeartBeatManager.this.listener != null) {
                            Logger.log(context, HeartBeatManager.tag, "heartBeat - success and callback.");
                            HeartBeatManager.this.listener.onSuccess(isTestEnv);
                        }

                        // Rescheduling on the same handler lets start and stop cancel the next
                        // beat through removeCallbacksAndMessages.
                        HeartBeatManager.this.getHandler(isTestEnv).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HeartBeatManager.this.sendHeartBeat(context, isTestEnv, heartBeatSequence);
                            }
                        }, 60000L);
                    } else if (HeartBeatManager.this.listener != null) {
                        Logger.log(context, HeartBeatManager.tag, "heartBeat - failed and callback.");
                        HeartBeatManager.this.listener.onFailure(isTestEnv);
                    }
                } else if (HeartBeatManager.this.failCount == 0) {
                    ++HeartBeatManager.this.failCount;
                    Logger.log(context, HeartBeatManager.tag, "heartBeat - failed and try again.");
                    HeartBeatManager.this.getHandler(isTestEnv).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HeartBeatManager.this.sendHeartBeat(context, isTestEnv, heartBeatSequence);
                        }
                    }, 30000L);
                } else {
                    Logger.log(context, HeartBeatManager.tag, "heartBeat - failed and tried, callback.");
                    HeartBeatManager.this.listener.onFailure(isTestEnv);
                    HeartBeatManager.this.failCount = 0;
                }

            }
        });
    }

    /**
     * Creates the environment's handler thread on first use when start has not already done so,
     * then returns the cached handler.
     */
    final Handler getHandler(boolean isTestEnv) {
        Handler handler;
        HandlerThread thread;
        if (isTestEnv) {
            if (realHandler == null) {
                thread = new HandlerThread("REAL");
                thread.start();
                realHandler = new Handler(thread.getLooper());
            }

            handler = realHandler;
        } else {
            if (simHandler == null) {
                thread = new HandlerThread("SIM");
                thread.start();
                simHandler = new Handler(thread.getLooper());
            }

            handler = simHandler;
        }

        return handler;
    }

    synchronized void start(Context context, int sequence, boolean isTestEnv) {
        // Bumping the generation first voids any reply still in flight, and clearing the handler
        // drops a queued beat, so the previous loop for this environment ends.
        this.nextGeneration(isTestEnv);
        if (isTestEnv) {
            if (realHandler == null) {
                HandlerThread thread = new HandlerThread("REAl");
                thread.start();
                realHandler = new Handler(thread.getLooper());
            } else {
                // A null token removes every pending callback and message on this handler.
                realHandler.removeCallbacksAndMessages((Object) null);
            }
        } else if (simHandler == null) {
            HandlerThread thread = new HandlerThread("SIM");
            thread.start();
            simHandler = new Handler(thread.getLooper());
        } else {
            simHandler.removeCallbacksAndMessages((Object) null);
        }

        // The first request is enqueued from the caller's thread; later ones are enqueued from the
        // handler thread.
        this.sendHeartBeat(context, isTestEnv, sequence);
    }

    void setListener(HeartBeatListener listener) {
        if (listener != null) {
            this.listener = listener;
        }

    }

    void stop(boolean isTestEnv) {
        // A reply that arrives after this point is ignored because its captured generation is now
        // stale.
        this.nextGeneration(isTestEnv);
        if (isTestEnv) {
            if (realHandler != null) {
                realHandler.removeCallbacksAndMessages((Object) null);
            }
        } else if (simHandler != null) {
            simHandler.removeCallbacksAndMessages((Object) null);
        }

        // onStopped is called even if no loop was running for this environment.
        if (this.listener != null) {
            this.listener.onStopped(isTestEnv);
        }

    }

    /**
     * The holder class creates the single instance lazily, on the first getInstance call, using
     * class-initialization rules.
     */
    private static class Holder {
        static HeartBeatManager instance = new HeartBeatManager();
    }

    interface HeartBeatListener {
        void onSuccess(boolean isTestEnv);

        void onFailure(boolean isTestEnv);

        void onStopped(boolean isTestEnv);
    }
}
