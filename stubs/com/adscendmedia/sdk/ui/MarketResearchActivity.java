// Stand-in for AdscendMedia's market research screen, which is not rebuilt: a plain Activity, and the
// Intent that opens it with the publisher, profile and sub id.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Intent;

public class MarketResearchActivity extends Activity {
    public static final String EXTRA_PUBLISHER_ID = "publisherId";
    public static final String EXTRA_PROFILE_ID = "profileId";
    public static final String EXTRA_SUBID1 = "subid1";

    public static Intent getIntentForMarketResearch(Activity activity, String publisherId, String profileId,
                                                     String subid1) {
        return new Intent(activity, MarketResearchActivity.class)
                .putExtra(EXTRA_PUBLISHER_ID, publisherId)
                .putExtra(EXTRA_PROFILE_ID, profileId)
                .putExtra(EXTRA_SUBID1, subid1);
    }
}
