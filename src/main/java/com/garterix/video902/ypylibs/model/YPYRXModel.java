package com.garterix.video902.ypylibs.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs observables on the io scheduler and delivers to the main thread. Every subscription is
 * kept, so onDestroy stops all of them.
 */
public class YPYRXModel {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Returns the subscription, so the caller can dispose it alone (e.g. to cancel a download).
     */
    public <T> Disposable addObservableToObserver(Observable<T> observable, DisposableObserver<T> observer) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        mCompositeDisposable.add(disposable);
        return disposable;
    }

    public void onDestroy() {
        mCompositeDisposable.clear();
    }
}
