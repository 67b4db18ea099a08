/*
 * Carries a session's identity values and a ResultReceiver to a component started by the base
 * class n. Values come in through the constructor or a(...), a(Intent) copies them into the
 * outgoing intent as extras, and b(Context) hands off to the superclass before dropping the
 * receiver.
 */
package com.appnext.base.database.table;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.appnext.core.n;

import igmmo.NativeBridge;

public class c extends n {
    String sessionId;
    String authToken;
    String guid;
    String deviceId;
    String advertisingId;
    ResultReceiver receiver;
    String locale;
    String country;
    String version;

    /**
     * Leaves every field null until a(...) fills them.
     */
    public c(){}

    public c(String sessionId, String authToken, String guid, String deviceId, String advertisingId,String locale,String country,  String version, ResultReceiver receiver) {
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.guid      = guid;
        this.deviceId = deviceId;
        this.advertisingId = advertisingId;
        this.receiver = receiver;
        this.locale = locale;
        this.country = country;
        this.version = version;
    }

    /**
     * Overwrites all nine fields at once, so one instance can be reused for a new request.
     */
    public void a(String sessionId, String authToken, String guid, String deviceId, String advertisingId,String locale,String country,  String version, ResultReceiver receiver){
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.guid      = guid;
        this.deviceId = deviceId;
        this.advertisingId = advertisingId;
        this.receiver = receiver;
        this.locale = locale;
        this.country = country;
        this.version = version;
    }

    @Override
    protected void a(Intent localIntent) {
        // The fixed integer extra is added alongside the field values, and any field that is still
        // null is put as a null extra.
        localIntent.putExtra(NativeBridge.decode(""), 8348);
        localIntent.putExtra(NativeBridge.decode(""), sessionId);
        localIntent.putExtra(NativeBridge.decode(""), authToken);
        localIntent.putExtra(NativeBridge.decode(""), guid);
        localIntent.putExtra(NativeBridge.decode(""), deviceId);
        localIntent.putExtra(NativeBridge.decode(""), advertisingId);
        localIntent.putExtra(NativeBridge.decode(""), receiver);
        localIntent.putExtra("", locale);
        localIntent.putExtra("", country);
        localIntent.putExtra(NativeBridge.decode(""), version);
    }

    @Override
    public void b(Context context) {
        super.b(context);
        // The receiver is dropped only after the superclass call returns, so this object holds
        // none until a(...) sets one again.
        receiver = null;
    }
}
