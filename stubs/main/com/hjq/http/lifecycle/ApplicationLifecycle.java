// Stand-in for EasyHttp's ApplicationLifecycle: a small working replacement written from this app's callers.
package com.hjq.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * An owner that lives as long as the process: requests bound to it are never cancelled.
 */
public final class ApplicationLifecycle implements LifecycleOwner {

    private static final ApplicationLifecycle INSTANCE = new ApplicationLifecycle();

    public static ApplicationLifecycle getInstance() {
        return INSTANCE;
    }

    private final Lifecycle mLifecycle = new Lifecycle() {

        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            // Never destroyed, so there is nothing to tell an observer.
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return State.RESUMED;
        }
    };

    private ApplicationLifecycle() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
