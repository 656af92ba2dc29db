package com.ixdano.mapsnavigation.location.livelocation.data.model

typealias PlaceItemObject = MenuItem2

/** A nearby-search item: MenuItem2's defaulting constructor (mask 4) gives it id 101. */
fun PlaceItemObject(icon: Int, name: String) = MenuItem2(icon, name, 0, 4, null)
