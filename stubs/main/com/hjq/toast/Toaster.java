// Stand-in for the Toaster library: a small working replacement written from this app's callers.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short Android toasts from any thread; {@link #init(Application)} must run first.
 */
public final class Toaster {

    private static Application sApplication;

    private Toaster() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Empty text is not shown. */
    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster is not initialized: call Toaster.init(application) first");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable toast = () -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    public static void show(int id) {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster is not initialized: call Toaster.init(application) first");
        }
        show(sApplication.getText(id));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }
}
