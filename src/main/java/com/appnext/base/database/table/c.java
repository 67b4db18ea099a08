package com.appnext.base.database.table;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.appnext.core.n;

import igmmo.NativeBridge;

public class c extends n {
    String aI;
    String aJ;
    String guid;
    String aK;
    String aL;
    ResultReceiver aN;
    String aM;
    String bR;
    String bS;

    public c(){}

    public c(String sessionId, String authToken, String guid, String deviceId, String advertisingId,String locale,String country,  String version, ResultReceiver receiver) {
        this.aI = sessionId;
        this.aJ = authToken;
        this.guid      = guid;
        this.aK = deviceId;
        this.aL = advertisingId;
        this.aN = receiver;
        this.aM   = locale;
        this.bR  = country;
        this.bS  = version;
    }

    public void a(String sessionId, String authToken, String guid, String deviceId, String advertisingId,String locale,String country,  String version, ResultReceiver receiver){
        this.aI = sessionId;
        this.aJ = authToken;
        this.guid      = guid;
        this.aK = deviceId;
        this.aL = advertisingId;
        this.aN = receiver;
        this.aM = locale;
        this.bR = country;
        this.bS = version;
    }

    @Override
    protected void a(Intent localIntent) {
        localIntent.putExtra(NativeBridge.decode(""), 8348);
        localIntent.putExtra(NativeBridge.decode(""), aI);
        localIntent.putExtra(NativeBridge.decode(""), aJ);
        localIntent.putExtra(NativeBridge.decode(""), guid);
        localIntent.putExtra(NativeBridge.decode(""), aK);
        localIntent.putExtra(NativeBridge.decode(""), aL);
        localIntent.putExtra(NativeBridge.decode(""), aN);
        localIntent.putExtra("", aM);
        localIntent.putExtra("", bR);
        localIntent.putExtra(NativeBridge.decode(""), bS);
    }

    @Override
    public void b(Context context) {
        super.b(context);
        aN = null;
    }
}
