package app.session;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7;
import com.facebook.appevents.iap.InAppPurchaseUtils;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;

import app.audio.PlaybackExecutor;
import app.audio.PlaybackListener;
import app.backend.TransportBackend;
import app.common.CloseUtils;
import app.eventstore.EventStore;
import app.eventstore.TransportRunnable;
import app.guard.TransportExecutor;
import app.metadata.SessionSnapshot;
import app.player.PlaybackCallback;
import app.remote.BackendFactory;
import app.schedule.TransportCallback;
import app.scheduler.TransportScheduler;
import app.tasks.CallbackRunnable;
import app.transport.EventPayload;
import app.transport.TransportContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Runs one of several small deferred jobs, selected by {@code kind}.
 */
public final class ActionTask implements Runnable {
    /**
     * kind picks the branch in run(), and each branch casts the four slots to its own types. A
     * caller must pass objects matching that branch, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ActionTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Persists the user id, custom keys and rollouts state of a session.
                SessionSnapshot metadata = (SessionSnapshot) first;
                // A null user id skips writing the user-data file, so any file already there is
                // left unchanged.
                String uid = (String) ((AtomicMarkableReference) metadata.userIdRef).getReference();
                String sessionId = (String) second;
                SessionFiles fileStore = (SessionFiles) metadata.fileStore;
                if (uid != null) {
                    String uid2 = (String) ((AtomicMarkableReference) metadata.userIdRef).getReference();
                    File metaFile = fileStore.directory.fileFor(sessionId, "user-data");
                    BufferedWriter writer = null;
                    try {
                        try {
                            JSONObject json = new MetadataJson();
                            json.put("userId", uid2);
                            String jsonStr = json.toString();
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(metaFile), SessionFiles.CHARSET));
                            writer.write(jsonStr);
                            writer.flush();
                        } catch (Exception e) {
                            Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                        }
                    } finally {
                        // This runs even when serializing or writing throws, so the writer is
                        // closed on every path. It is still null when the FileOutputStream could
                        // not be opened.
                        CloseUtils.closeQuietly(writer, "Failed to close user metadata file.");
                    }
                }

                Map<String, String> attributes = (Map) third;
                // An empty attribute map writes nothing, so keys already stored for the session
                // stay as they are.
                if (!attributes.isEmpty()) {
                    fileStore.storeKeys(sessionId, attributes, false);
                }

                List rollouts = (List) fourth;
                if (!rollouts.isEmpty()) {
                    File rolloutsFile = fileStore.directory.fileFor(sessionId, "rollouts-state");
                    if (rollouts.isEmpty()) {
                        if (!rolloutsFile.exists() || !rolloutsFile.delete()) {
                            return;
                        }
                        rolloutsFile.getAbsolutePath();
                    } else {
                        BufferedWriter writer = null;
                        try {
                            String rolloutsStr = SessionFiles.serializeRollouts(rollouts);
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rolloutsFile), SessionFiles.CHARSET));
                            writer.write(rolloutsStr);
                            writer.flush();
                        } catch (Exception e) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                            // A failed write removes the rollouts file, so no partly written state
                            // is left for the session.
                            SessionFiles.deleteFile(rolloutsFile);
                        } finally {
                            CloseUtils.closeQuietly(writer, "Failed to close rollouts state file.");
                        }
                    }
                }
                break;
            }
            case 1: {
                InAppPurchaseBillingClientWrapperV2V4 wrapper = (InAppPurchaseBillingClientWrapperV2V4) first;
                Runnable runnable = (Runnable) second;
                InAppPurchaseUtils.IAPProductType productType = (InAppPurchaseUtils.IAPProductType) third;
                List list = (List) fourth;
                // Forwards the four slots, in order, to the wrapper's static helper.
                InAppPurchaseBillingClientWrapperV2V4.c(wrapper, runnable, productType, list);
                break;
            }
            case 2: {
                InAppPurchaseBillingClientWrapperV5V7 wrapper = (InAppPurchaseBillingClientWrapperV5V7) first;
                Runnable runnable = (Runnable) second;
                InAppPurchaseUtils.IAPProductType productType = (InAppPurchaseUtils.IAPProductType) third;
                List list = (List) fourth;
                InAppPurchaseBillingClientWrapperV5V7.b(wrapper, runnable, productType, list);
                break;
            }
            case 3: {
                // Releases an audio track off the main thread and shuts the shared executor down when idle.
                AudioTrack track = (AudioTrack) first;
                PlaybackCallback cb = (PlaybackCallback) second;
                Handler h = (Handler) third;
                PlaybackListener l = (PlaybackListener) fourth;
                try {
                    track.flush();
                    track.release();
                } finally {
                    // The callback is posted only while the handler's thread is alive. A message
                    // posted to a handler whose thread has ended would never run.
                    if (cb != null && h.getLooper().getThread().isAlive()) {
                        h.post(new CallbackRunnable(23, cb, l));
                    }

                    // This is in finally, so the count drops even if flush or release throws. The
                    // last user shuts the shared executor down and clears it, so the next user
                    // must create a new one.
                    synchronized (PlaybackExecutor.LOCK) {
                        if (--PlaybackExecutor.refCount == 0) {
                            PlaybackExecutor.executor.shutdown();
                            PlaybackExecutor.executor = null;
                        }
                    }
                }
                break;
            }
            case 4 : {
                JSONObject obj = (JSONObject) first;
                String key = (String) second;
                ViewOnClickListener cb = (ViewOnClickListener) third;
                String pageData = (String) fourth;
                ViewOnClickListener.a(obj, key, cb, pageData);
                break;
            }
            default: {
                // Hands an event to its transport backend and reports the outcome to the callback.
                TransportScheduler scheduler = (TransportScheduler) first;
                TransportContext context = (TransportContext) second;
                String name = context.backendName;
                TransportCallback callback = (TransportCallback) third;
                EventPayload event = (EventPayload) fourth;
                Logger logger = TransportScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backends.get(name);
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException instead of being thrown.
                    if (backend == null) {
                        String errorString = "Transport backend '" + name + "' is not registered";
                        logger.warning(errorString);
                        callback.onScheduled(new IllegalArgumentException(errorString));
                    } else {
                        EventPayload rawEvent = ((BackendFactory) backend).decorate(event);
                        TransportExecutor executor = scheduler.executor;
                        TransportRunnable call = new TransportRunnable(scheduler, context, rawEvent);
                        EventStore store = (EventStore) executor;
                        // The callback gets null only after runLocked returns, so success is
                        // reported after the store has taken the event.
                        store.runLocked(call);
                        callback.onScheduled(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onScheduled(e);
                }
            }
        }
    }
}
