package com.ixdano.mapsnavigation.location.livelocation.data.api;

import com.ixdano.mapsnavigation.location.livelocation.data.model.WeatherData;

import e.b.f_2;
import e.b.t;
import e.m;

import kotlinx.coroutines.ak;

public interface WeatherApi {

    /**
     * lat, lon and appid are sent as query parameters on this relative path.
     */
    @f_2(a = "weather?")
    ak<m<WeatherData>> getWeatherData(@t(a = "lat") double lat, @t(a = "lon") double lon, @t(a = "appid") String appId);

}
