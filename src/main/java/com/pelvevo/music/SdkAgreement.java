/*
 * Returns a new agreement object on each call and ignores the context it is given.
 */
package com.pelvevo.music;

import android.content.Context;

import com.ap.gdpr.internal.ISdkAgreement;

public class SdkAgreement implements ISdkAgreement {

    public static ISdkAgreement getAgreement(Context context) {
        return new SdkAgreement();
    }
}
