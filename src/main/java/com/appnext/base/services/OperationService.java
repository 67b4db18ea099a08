package com.appnext.base.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.appnext.base.EventDispatcher;
import com.appnext.base.ErrorLogger;
import com.appnext.base.archive.AppContext;
import com.appnext.base.archive.DebugLog;
import com.appnext.base.archive.DeviceStatus;
import com.appnext.base.archive.OperationRepository;
import com.appnext.base.archive.Preferences;
import com.appnext.base.database.core.ConfigInitializer;
import com.appnext.base.database.model.CapRule;
import com.appnext.base.operations.OperationManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import igmmo.NativeBridge;

import java.util.ArrayList;

public class OperationService extends IntentService {

    private static final String TAG = OperationService.class.getSimpleName();

    public OperationService() {
        super(OperationService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        if (isActivityRecognition(intent)) {
            broadcastActivities(intent);
        } else {
            handleOperation(intent);
        }
    }

    private boolean isActivityRecognition(@Nullable Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String type = bundle.getString(NativeBridge.decode(""));
                if (type != null && type.equals(NativeBridge.decode(""))) {
                    DebugLog.info(TAG, NativeBridge.decode(""));
                    return true;
                }
            }
        }
        return false;
    }

    private void handleOperation(@Nullable Intent intent) {
        String operationKey = null;
        String message = null;
        Bundle data = null;
        CapRule opRules = null;

        try {
            Preferences.getInstance().init(getApplicationContext());
            AppContext.init(getApplicationContext());
            ConfigInitializer.init(getApplicationContext());

            if (DeviceStatus.shouldSkip(getApplicationContext())) {
                Preferences.getInstance().putBoolean(NativeBridge.decode(""), true);
                return;
            }

            if (intent != null) {
                operationKey = intent.getStringExtra(NativeBridge.decode(""));
                message = intent.getStringExtra(NativeBridge.decode(""));
                data = intent.getExtras();
                opRules = OperationRepository.getInstance().find(operationKey);
            }

            if (opRules == null) {
                return;
            }

            String opErrorCode = opRules.getValue();
            if (opErrorCode != null && !opErrorCode.equalsIgnoreCase(NativeBridge.decode("")) && NativeBridge.decode("").equalsIgnoreCase(opRules.getMode())) {
                if (System.currentTimeMillis() - Preferences.getInstance().getLong(opRules.getKey() + NativeBridge.decode(""), 0) < 4000) {
                    return;
                }
            }

            OperationManager.getInstance().run(message == null ? opRules.getKey() : message, opRules, data);

        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        if (opRules != null && opRules.getMode().equals(NativeBridge.decode("")) && opRules.isActive()) {
            EventDispatcher.getInstance().dispatch(opRules);
        }
    }

    private void broadcastActivities(@Nullable Intent intent) {
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        if (result != null) {
            ArrayList<DetectedActivity> detectedActivities = (ArrayList<DetectedActivity>) result.getProbableActivities();
            if (detectedActivities != null) {
                Intent localIntent = new Intent(NativeBridge.decode(""));
                localIntent.putExtra(NativeBridge.decode(""), detectedActivities);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            }
        }
    }
}
