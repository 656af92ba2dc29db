/*
 * Screen for choosing a destination by tapping the address field, which opens MainActivity for a
 * result, or by the mic button, which starts speech recognition. onClick routes taps by view id,
 * and onActivityResult splits on the two request codes: a picked place becomes a PlaceItem handed
 * to MapsLauncher, while recognized phrases go to the list adapter. onCreate must run first, since
 * it builds mAdapter and wires both click listeners, the toolbar's back navigation and a banner
 * ad.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.example.myapplication.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.data.model.PlaceItem;
import com.ixdano.mapsnavigation.location.livelocation.ui.main.adapter.NameItemHolder;
import com.ixdano.mapsnavigation.location.livelocation.ui.base.BaseAdapter;
import com.ixdano.mapsnavigation.location.livelocation.ads.CommonUtils;
import com.ixdano.mapsnavigation.location.livelocation.ads.MapsLauncher;

import java.util.ArrayList;

public final class VoiceNavActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Entry point for other screens: start opens this activity with an explicit intent and throws
     * on a null context.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, VoiceNavActivity.class));
        }
    }

    /**
     * Created in onCreate and filled with recognizer results; it is null until then, which the
     * result handler checks.
     */
    private BaseAdapter<String, NameItemHolder> mAdapter;
    /**
     * Coordinates of the most recently picked place.
     */
    private LatLng mLatLong;

    /**
     * Request codes that tell onActivityResult which launch a result belongs to; the two must
     * differ.
     */
    private final int PLACE_PICKER_CODE = 555;
    private final int RECOGNIZER_CODE = 556;

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that carry no intent are dropped before anything else, even the super call.
        if (data == null) return;
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are used only when the result code is RESULT_OK.
        if (requestCode == PLACE_PICKER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A failure while reading the extras or launching navigation is only printed,
                // leaving the screen as it was.
                try {
                    String placeAddess = data.getStringExtra("PlaceAddress");
                    String placeName = data.getStringExtra("PlaceName");
                    // Missing coordinates default to 0.0, so a reply without PlaceLatitude but
                    // with PlaceLongitude 10.5 becomes LatLng(0.0, 10.5) and is still sent to
                    // navigation.
                    double latitude = data.getDoubleExtra("PlaceLatitude",
                            0.0);
                    double longitude = data.getDoubleExtra("PlaceLongitude",
                            0.0);
                    LatLng latLng = new LatLng(latitude, longitude);

                    PlaceItem placeItem = new PlaceItem(placeName, placeAddess, latLng);
                    mLatLong = placeItem.getLatlon();

                    // Navigation starts right away with the picked coordinates.
                    MapsLauncher.INSTANCE.openNavigationMaps(this, placeItem.getLatlon());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == RECOGNIZER_CODE) {
            // Unlike the picker branch, the result code is not checked here; whatever results list
            // is present gets used.
            try {
                ArrayList<String> result =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (result != null) {
                    BaseAdapter<String, NameItemHolder> baseAdapter = this.mAdapter;
                    if (baseAdapter != null) {
                        // Hands the recognizer's full candidate list to the adapter; nothing
                        // happens if onCreate has not yet created it.
                        baseAdapter.setData(result);
                    }

                    for (String s : result) {
                        // Each candidate phrase is also logged under the tag "this ->".
                        timber.log.Timber.tag("this ->").d(s);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void onClick(@Nullable View v) {
        // A null view gives a null id, which matches neither branch, so the tap is ignored.
        Integer clickedId = v != null ? Integer.valueOf(v.getId()) : null;
        AppCompatTextView addressView = this.findViewById(R.id.tv_address);
        Intrinsics.checkExpressionValueIsNotNull(addressView, "tv_address");
        int targetId = addressView.getId();
        if (clickedId != null && clickedId.intValue() == targetId) {
            // The address field opens MainActivity and expects its reply under PLACE_PICKER_CODE,
            // read back in onActivityResult.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            startActivityForResult(
                    intent,
                    PLACE_PICKER_CODE);

        } else {
            AppCompatImageButton micButton = this.findViewById(R.id.btn_mic);
            Intrinsics.checkExpressionValueIsNotNull(micButton, "btn_mic");
            targetId = micButton.getId();
            if (clickedId != null && clickedId.intValue() == targetId) {
                try {
                    // Any exception while starting recognition is caught below and shown as a long
                    // toast.
                    CommonUtils.INSTANCE.startRecognizeIntent(
                            this,
                            "Where you want to go!\nSpeak Now!",
                            5,
                            RECOGNIZER_CODE);
                } catch (Exception e) {
                    Toast.makeText(
                            this,
                            "your device isn't compatible for this functionality",
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.ac_voice_nav);

        ((Toolbar) this.findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            // The toolbar's navigation icon behaves like the back button.
            public final void onClick(View it) {
                VoiceNavActivity.this.onBackPressed();
            }
        });
        // The toolbar must be set as the action bar first so that getSupportActionBar has one to
        // return.
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        AppCompatTextView addressView = this.findViewById(R.id.tv_address);
        // The activity itself handles both the address and mic taps, dispatching by view id in
        // onClick.
        View.OnClickListener listener = this;
        addressView.setOnClickListener(listener);

        AppCompatImageButton micButton = this.findViewById(R.id.btn_mic);
        micButton.setOnClickListener(listener);

        Context context = this;

        Drawable left = AppCompatResources.getDrawable(context, R.drawable.add_location);

        // Puts the add_location icon on the left side of the address text only.
        addressView.setCompoundDrawablesWithIntrinsicBounds(
                left, null, null, null);

        // Rows use the li_match_word layout and are bound through NameItemHolder.
        this.mAdapter = new BaseAdapter<>(
                R.layout.li_match_word,
                NameItemHolder.class);

        RecyclerView matchList = this.findViewById(R.id.rv_match_list);
        Intrinsics.checkExpressionValueIsNotNull(matchList, "rv_match_list");
        // Vertical, and rows are not reversed.
        matchList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        matchList.setAdapter(mAdapter);

        // Loads a banner into ad_view; the listener below is attached after the request is made.
        AdRequest adRequest = new AdRequest.Builder().build();
        ((AdView) this.findViewById(R.id.ad_view)).loadAd(adRequest);
        AdView adView = this.findViewById(R.id.ad_view);
        Intrinsics.checkExpressionValueIsNotNull(adView, "ad_view");
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                AdView loadedAdView = VoiceNavActivity.this.findViewById(R.id.ad_view);
                Intrinsics.checkExpressionValueIsNotNull(loadedAdView, "ad_view");
                // The banner is made visible only once an ad has loaded.
                loadedAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Only the home (up) item is handled here, acting as back and returning true; every other
        // item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.onBackPressed();
            return true;
        }
    }

    /**
     * Accessors for the list adapter; setting a new one here does not attach it to the
     * RecyclerView.
     */
    public final BaseAdapter<String, NameItemHolder> getMAdapter() {
        return this.mAdapter;
    }

    public final void setMAdapter(BaseAdapter<String, NameItemHolder> mAdapter) {
        this.mAdapter = mAdapter;
    }
}
