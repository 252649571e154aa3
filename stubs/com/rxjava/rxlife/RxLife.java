/* Replacement for the RxLife library: main-thread results, disposed with the lifecycle. */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class RxLife {

    /** Observes on the main thread, disposed at ON_DESTROY; subscribe on the main thread. */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        // Only Observable is handled here, while the RxLife converter also applies to Flowable,
        // Single, Maybe and Completable.
        return upstream -> Observable.defer(() -> {
            Lifecycle lifecycle = owner.getLifecycle();
            CompositeDisposable subscription = new CompositeDisposable();
            LifecycleEventObserver watcher = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    subscription.dispose();
                }
            };
            return upstream.observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> lifecycle.removeObserver(watcher))
                    .doOnSubscribe(disposable -> {
                        subscription.add(disposable);
                        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                            subscription.dispose();
                        } else {
                            lifecycle.addObserver(watcher);
                        }
                    });
        });
    }
}
