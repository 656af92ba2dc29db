/*
 * Fetches weather for a coordinate pair through the repository on a main-thread coroutine and
 * hands the outcome to the attached view. A successful response delivers its body, an unsuccessful
 * one shows its HTTP message as a long toast, and a thrown exception is reported as a network
 * error.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.presenter

import com.ixdano.mapsnavigation.location.livelocation.data.WeatherRepository
import com.ixdano.mapsnavigation.location.livelocation.data.model.WeatherData
import com.ixdano.mapsnavigation.location.livelocation.ui.base.MvpPresenter
import com.ixdano.mapsnavigation.location.livelocation.ui.view.WeatherView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

class WeatherPresenter(dataManager: WeatherRepository) : MvpPresenter<WeatherView>() {

    private val mDataManager = dataManager

    private fun handleWeatherResponse(it: Response<WeatherData>) {
        // The response comes back after a suspension, so the view may have detached since
        // getWeatherData checked it; the result is then dropped.
        if (isViewAttached().not()) return
        when (it.isSuccessful) {

            false -> mvpView?.displayLongToast(it.message())
            true -> mvpView?.showWeatherData(it.body())
        }
    }

    fun getWeatherData(latitude: Double, longitude: Double) {
        checkViewAttached()

        GlobalScope.launch(Dispatchers.Main) {

            try {
                val fetchWeatherData = mDataManager.getWeatherData(latitude, longitude)
                val tResponse = fetchWeatherData.await()
                handleWeatherResponse(tResponse)
            } catch (e: Exception) {
                e.printStackTrace()
                mvpView?.networkError(e)
            }
        }
    }
}
