/*
 * Extension properties that look up the ac_main views by id on every access, with no caching. Each
 * throws NullPointerException when its id isn't in the activity's current content view.
 */
package kotlinx.android.synthetic.main.ac_main

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.tabs.TabLayout
import com.ixdano.mapsnavigation.location.livelocation.R
import com.ixdano.mapsnavigation.location.livelocation.ui.view.widget.StaticViewPager

// Views of layout ac_main, as the synthetic accessors the activity imports.
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.rl_banner_container: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_banner_container)!!
val Activity.vp_container: StaticViewPager get() = findViewById<StaticViewPager>(R.id.vp_container)!!
val Activity.tabs: TabLayout get() = findViewById<TabLayout>(R.id.tabs)!!
val Activity.ad_unified: View get() = findViewById<View>(R.id.ad_unified)!!
val Activity.ad_unified_ad: UnifiedNativeAdView get() = findViewById<UnifiedNativeAdView>(R.id.ad_unified_ad)!!
