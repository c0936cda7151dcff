package app.melvenix;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Objects;

// One class, two run() bodies selected by `mode`.
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object target;     // mode 0: ProgressBar; otherwise: z4.f_2
    public final int count;         // mode 0: progress; otherwise: attempt count
    public final Object holder;     // mode 0: TextView; otherwise: t4.j_2
    public final Object payload;    // mode 0: text; otherwise: Runnable run when done

    public ActionRunnable(ProgressBar target, int count, TextView holder, String payload) {
        this.mode = 0;
        this.target = target;
        this.count = count;
        this.holder = holder;
        this.payload = payload;
    }

    public ActionRunnable(z4.f_2 target, t4.j_2 holder, int count, Runnable payload) {
        this.mode = 1;
        this.target = target;
        this.holder = holder;
        this.count = count;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ((ProgressBar) this.target).setProgress(this.count);
                ((TextView) this.holder).setText((String) this.payload);
                break;
            }
            default: {
                z4.f_2 worker = (z4.f_2) this.target;
                t4.j_2 task = (t4.j_2) this.holder;
                int attemptCount = this.count;
                Runnable onTerminate = (Runnable) this.payload;
                B4.c_2 guard = worker.f;
                try {
                    A4.d_2 store = worker.c;
                    Objects.requireNonNull(store);
                    ((A4.l) guard).p(new v5.b_2(store, 3));
                    ConnectivityManager cm = (ConnectivityManager) worker.a.getSystemService("connectivity");
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni == null || !ni.isConnected()) {
                        // not connected: hand the attempt over to the guard instead
                        ((A4.l) guard).p(new b2.A_2(worker, task, attemptCount));
                        break;
                    }
                    worker.a(task, attemptCount);
                } catch (B4.a_2 ex) {
                    worker.d.a(task, attemptCount + 1, false);
                } finally {
                    onTerminate.run();
                }
                break;
            }
        }
    }
}
