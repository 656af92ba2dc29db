package com.ixdano.mapsnavigation.location.livelocation.ads

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The app-wide event bus. A new subscription only sees events sent after it was opened.
 */
object EventBusKtx {
    val bus: BroadcastChannel<Any> = BroadcastChannel(Channel.BUFFERED)

    fun send(event: Any) {
        // A full buffer falls back to a suspending send, so no event is dropped.
        if (!bus.offer(event)) GlobalScope.launch { bus.send(event) }
    }
}
