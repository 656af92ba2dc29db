package kotlinx.android.synthetic.main.fr_speed

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.anastr.speedviewlib.SpeedView
import com.ixdano.mapsnavigation.location.livelocation.R

// Views of layout fr_speed, as the synthetic accessors the fragment imports; they need its view.
val Fragment.sv_speedometer: SpeedView get() = view!!.findViewById<SpeedView>(R.id.sv_speedometer)!!
val Fragment.tv_distance_value: TextView get() = view!!.findViewById<TextView>(R.id.tv_distance_value)!!
val Fragment.tv_time_value: TextView get() = view!!.findViewById<TextView>(R.id.tv_time_value)!!
val Fragment.btn_start: Button get() = view!!.findViewById<Button>(R.id.btn_start)!!
val Fragment.btn_stop: Button get() = view!!.findViewById<Button>(R.id.btn_stop)!!
