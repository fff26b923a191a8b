/*
 * LiveData for one-shot events. setValue raises a pending flag, and observe wraps each observer so
 * that it forwards a value only if it can flip that flag from true to false.
 */
package com.zalmevex.agilelab.bossdth.network;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import timber.log.Timber;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Purpose: This class is only for events (navigation, dialogs, snackbar).
 *
 * Each new value is delivered to only one observer.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Timber.tag("SingleLiveEvent").w("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, (T t) -> {
            // All wrappers share one flag, so the first observer to run consumes the event and the
            // rest skip it; a value redelivered later, for instance to a re-subscribing observer,
            // is skipped because the flag is already false.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }
}
