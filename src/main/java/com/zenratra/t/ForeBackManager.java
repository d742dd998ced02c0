/*
 * Tracks whether the app is in the foreground by counting started activities through an
 * Application lifecycle callback, and notifies registered observers on each transition.
 * createInAppliction must be called before events fire or isBackground means anything; until then
 * aliveState is 0, so isBackground reports true. The count going from 0 to 1 is a return to the
 * foreground, and going from 1 to 0 is a move to the background. The first foreground transition
 * after launch is not dispatched. Observers live in copy-on-write lists, so they can be registered
 * from any thread while dispatch runs on the thread that delivers lifecycle callbacks.
 */
package com.zenratra.t;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenratra.utils.DLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class ForeBackManager {
    /**
     * Counts activities between onActivityStarted and onActivityStopped. Counting starts rather
     * than resumes keeps the count above zero when moving between two of the app's activities,
     * because the new one starts before the old one stops.
     */
    private int aliveNum=0;
    /**
     * 0 means background, 1 means the app has just come to the foreground, and 2 means foreground
     * with more than one activity started.
     */
    private int aliveState=0;
    private boolean isLaucher=true;//程序加载第一次

    private ForeBackManager() {
    }

    public static interface ToBackgroundObserver {
        void foreToBackground();
    }

    public static interface ToForegroundObserver {
        void backToForeground();
    }

    /**
     * Wall-clock time of the latest onActivityResumed, first set when the instance is constructed.
     */
    long toForeground=System.currentTimeMillis();
    private final CopyOnWriteArrayList<ToBackgroundObserver> mBackgroundObservers = new CopyOnWriteArrayList<ToBackgroundObserver>();
    private final CopyOnWriteArrayList<ToForegroundObserver> mForegroundObservers = new CopyOnWriteArrayList<ToForegroundObserver>();

    private void dispatchToBackgroundEvent() {
        if (DLog.isDebug()) DLog.d("Auth ForeBackground [foreToBackground] ");
        // Dispatch iterates over a snapshot of the list, so an observer may unregister itself, or
        // another thread register one, during the callback.
        for (ToBackgroundObserver backgroundObserver : mBackgroundObservers) {
            backgroundObserver.foreToBackground();
        }
    }

    private void dispatchToForegroundEvent() {
        if (DLog.isDebug()) DLog.d("Auth ForeBackground [backToForeground] ");
        for (ToForegroundObserver foregroundObserver : mForegroundObservers) {
            foregroundObserver.backToForeground();
        }
    }

    public static ForeBackManager getInstance() {
        return ForeBackManagerHolder.instance;
    }

    /**
     * Class initialisation runs once, so the instance is created on the first getInstance call and
     * only once, even when several threads make that first call at the same time.
     */
    static class ForeBackManagerHolder {
         static ForeBackManager instance=new ForeBackManager();
    }

    /**
     * Each call registers another callback that updates the same counters, so a second call would
     * count every activity twice.
     */
    public void createInAppliction(Application app) {
        if (DLog.isDebug()) DLog.d("ForeBackground [- createInAppliction -]");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }
                    @Override
                    public void onActivityStarted(Activity activity) {
                        aliveNum++;
                        if (aliveNum == 1) {
                            //应用回到了前台,从后台切换到了前台...
                            aliveState = 1;
                            if (!isLaucher){
                                //首次进来过滤 不回调
                                dispatchToForegroundEvent();
                            }
                            // Cleared on the first start, so every later 0-to-1 transition
                            // dispatches. For example, launch start gives no event, pressing home
                            // gives a background event, and reopening gives a foreground event.
                            isLaucher = false;
                        } else {
                            //应用还在前台
                            aliveState = 2;
                        }
                    }
                    @Override
                    public void onActivityResumed(Activity activity) {
                        toForeground = System.currentTimeMillis();
                        if (DLog.isDebug())
                            DLog.d("Auth ForeBackground - onActivityResumed: - resumed -" + System.currentTimeMillis());
                    }
                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (DLog.isDebug()) DLog.d("Auth ForeBackground - onActivityPaused: - paused -" + System.currentTimeMillis());
                    }
                    @Override
                    public void onActivityStopped(Activity activity) {
                        aliveNum--;
                        if (aliveNum == 0) {
                            //应用回到了后台;从前台切换到了后台...
                            aliveState = 0;
                            dispatchToBackgroundEvent();
                        }
                    }
                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
                    @Override
                    public void onActivityDestroyed(Activity activity) {}
                });
    }

    /**
     * Returns this so calls can be chained. Adding the same observer twice makes it fire twice,
     * and unregister removes only one occurrence.
     */
    public ForeBackManager registerBackgroundObserver(ToBackgroundObserver observer) {
        synchronized (mBackgroundObservers) {
            mBackgroundObservers.add(observer);
        }
        return this;
    }
    public ForeBackManager unregisterBackgroundObserver(ToBackgroundObserver observer) {
        synchronized (mBackgroundObservers) {
            mBackgroundObservers.remove(observer);
        }
        return this;
    }

    public ForeBackManager registerForegroundObserver(ToForegroundObserver observer) {
        synchronized (mForegroundObservers) {
            mForegroundObservers.add(observer);
        }
        return this;
    }
    public ForeBackManager unregisterForegroundObserver(ToForegroundObserver observer) {
        synchronized (mForegroundObservers) {
            mForegroundObservers.remove(observer);
        }
        return this;
    }

    /**
     * True before the first activity starts and after the last one stops; a single started
     * activity is enough to report the foreground.
     */
    public boolean isBackground() {
        return aliveState == 0;
    }

}
