// Stand-in for the AdWords conversion tracking library, an ad service: it only logs the report.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    private static final String TAG = "AdWordsConversion";

    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.i(TAG, "conversion " + conversionId + " " + label + " value " + value
                + " repeatable " + isRepeatable);
    }
}
