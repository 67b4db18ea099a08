/*
 * Sets up the consent SDK once per process and shows its consent dialog on every call. The first
 * call to initAndShowApGdpr initializes the SDK with the application context. It then registers
 * the app's agreement through a static method looked up by reflection, and starts a low-priority
 * thread that fetches remote provider statuses. Later calls skip all of that and only show a new
 * ConsentBox, and the dialog is shown without waiting for the fetch to finish.
 */
package com.pelvevo.music;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ap.gdpr.ApGdpr;
import com.ap.gdpr.android.ConsentBox;
import com.ap.gdpr.internal.ISdkAgreement;

import igmmo.NativeBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApGDPRInitializer {
    private static ApGDPRInitializer ourInstance = new ApGDPRInitializer();

    private AtomicBoolean gdprInited = new AtomicBoolean(false);

    private ApGDPRInitializer() {
    }

    public static ApGDPRInitializer getInstance() {
        return ourInstance;
    }

    public void initAndShowApGdpr(Activity activity) {
        // compareAndSet lets exactly one caller, even across threads, flip the flag and run the
        // setup, so repeated calls never initialize the SDK twice.
        if (gdprInited.compareAndSet(false, true)) {
            // initialize ap-gdpr sdk once
            ApGdpr.init(activity.getApplicationContext());
            registerAgreement(activity); // register our agreement

            // fetch statuses of consent providers from remote server
            Thread fetchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ApGdpr.fetchRemoteStatuses();
                }
            });
            // Minimum priority lets the network fetch yield to UI work, since show() below runs
            // right away on the calling thread.
            fetchThread.setPriority(Thread.MIN_PRIORITY);
            fetchThread.start();
        }
        new ConsentBox(activity).show();
    }

    /**
     * Registers our agreement with ApGdpr through a method looked up by reflection.
     *
     * @param activity activity
     */
    private static void registerAgreement(Activity activity) {
        Context context = activity.getApplicationContext();
        ISdkAgreement agreement = SdkAgreement.getAgreement(context);
        try {
            // invoke is given null as the receiver, so the looked-up method must be static; if the
            // lookup or call fails, the error is only logged and the SDK stays initialized without
            // the agreement.
            Method method = ApGdpr.class.getDeclaredMethod(NativeBridge.decode(""), ISdkAgreement.class);
            method.invoke(null, agreement);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
        }
    }
}
