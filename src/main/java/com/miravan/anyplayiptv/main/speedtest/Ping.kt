/*
 * Measures round-trip time to a host with one ICMP echo, returning milliseconds or -1 on failure.
 */
package com.miravan.anyplayiptv.main.speedtest

import android.util.Log
import com.marsounjan.icmp4a.Icmp
import com.marsounjan.icmp4a.Icmp4a
import kotlinx.coroutines.runBlocking

class Ping {
    @Throws(InterruptedException::class)
    fun ping(host: String): Long {

        val icmp = Icmp4a()
        // The -1 default survives the UnknownHost catch, so an unresolvable host also yields -1.
        var ping_result: Long = -1

        try {
            // Blocks the calling thread until the echo answers or times out.
            runBlocking {
                // Single ICMP echo with a 300 ms timeout
                when (val res = icmp.ping(host, 300L).result) {
                    is Icmp.PingResult.Success -> {
                        ping_result = res.ms
                    }
                    is Icmp.PingResult.Failed -> {
                        ping_result = -1
                    }
                }
            }
        } catch (e: Icmp.Error.UnknownHost) {
            Log.d("ICMP", "Unknown host $host")
        }
        return ping_result
    }
}
