// Stand-in for the Google Places SDK (com.google.android.libraries.places).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

// The picker screen: no place search here, so it closes at once with RESULT_CANCELED; a run or test plays it.
public class AutocompleteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
