// Stand-in for the consent SDK's agreement type, which is not rebuilt.
package com.ap.gdpr.internal;

public interface ISdkAgreement {
}
