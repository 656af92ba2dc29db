/*
 * Works like the ac_main accessors: every read is a fresh findViewById, and a missing id throws.
 * Both files define Activity.toolbar, so the import decides which one a caller gets.
 */
package kotlinx.android.synthetic.main.ac_saved_places

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixdano.mapsnavigation.location.livelocation.R

// Views of layout ac_saved_places, as the synthetic accessors the activity imports.
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.fab: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.fab)!!
val Activity.tv_empty: TextView get() = findViewById<TextView>(R.id.tv_empty)!!
val Activity.rv_places: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_places)!!
