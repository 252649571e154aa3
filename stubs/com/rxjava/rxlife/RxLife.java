/* Replacement for the RxLife library (not served by any registry here): delivers results on the
 * Android main thread and disposes the subscription when the owner's lifecycle is destroyed. */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** Lifecycle-bound converters for {@code observable.to(...)}. */
public final class RxLife {

    private RxLife() {
    }

    /**
     * Observes on the main thread and disposes the subscription when {@code owner} reaches
     * ON_DESTROY (at once if it is already destroyed).
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> new LifecycleObservable<>(
                upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }

    /** Subscribes its source through a {@link BoundObserver} per subscriber. */
    private static final class LifecycleObservable<T> extends Observable<T> {
        private final Observable<T> source;
        private final LifecycleOwner owner;

        LifecycleObservable(Observable<T> source, LifecycleOwner owner) {
            this.source = source;
            this.owner = owner;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            source.subscribe(new BoundObserver<>(observer, owner.getLifecycle()));
        }
    }

    /** Forwards events until disposed, terminated or the lifecycle is destroyed. */
    private static final class BoundObserver<T>
            implements Observer<T>, Disposable, LifecycleEventObserver {
        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private final AtomicBoolean done = new AtomicBoolean();
        private volatile Disposable upstream;

        BoundObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            downstream.onSubscribe(this);
            if (done.get()) {
                d.dispose();
                return;
            }
            onMain(this::attach);
        }

        /** Registers with the lifecycle on the main thread, or disposes if it is destroyed. */
        private void attach() {
            if (done.get()) {
                return;
            }
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                dispose();
            } else {
                lifecycle.addObserver(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!done.get()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done.compareAndSet(false, true)) {
                detach();
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (done.compareAndSet(false, true)) {
                detach();
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            if (done.compareAndSet(false, true)) {
                Disposable d = upstream;
                if (d != null) {
                    d.dispose();
                }
                detach();
            }
        }

        @Override
        public boolean isDisposed() {
            return done.get();
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        private void detach() {
            onMain(() -> lifecycle.removeObserver(this));
        }

        private static void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                new Handler(Looper.getMainLooper()).post(action);
            }
        }
    }
}
