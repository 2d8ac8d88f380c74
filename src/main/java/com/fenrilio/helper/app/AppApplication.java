/*
 * Tracks every activity of the process from creation to destruction through lifecycle callbacks
 * registered in onCreate. Other code reaches the application through INSTANCE and can finish
 * activities by exact class or end the whole process.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the live activities (created, not yet destroyed) so that they can be
 * finished by class or all at once.
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate runs; set once the application object exists.
     */
    public static AppApplication INSTANCE;

    /**
     * Changed only by the lifecycle callbacks below, on activity creation and destruction.
     */
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /* 关闭这些类的所有Activity */
    public void finishActivity(Class<?>... classes) {
        // Iterates a copy so the loop does not walk the list that the lifecycle callbacks change;
        // classes match by identity, so a subclass of a listed class is left open.
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> xClass : classes) {
                if (activity.getClass() == xClass) {
                    activity.finish();
                }
            }
        }
    }

    /* 退出程序 */
    public void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

}
