// Stand-in for the class Icmp4a of the library com.marsounjan:icmp4a, which no registry here
// serves. It holds only what the app's main/speedtest/Ping.kt uses and measures with
// InetAddress.isReachable (an ICMP echo when the process may send one, else a TCP probe to port 7).
package com.marsounjan.icmp4a

import java.net.InetAddress
import java.net.UnknownHostException

class Icmp4a {

    /**
     * One echo to host. Throws Icmp.Error.UnknownHost when the name does not resolve. The time is
     * rounded up to whole milliseconds, as a reply takes more than 0 ms.
     */
    suspend fun ping(host: String, timeoutMillis: Long): Icmp.PingStatus {
        val address = try {
            InetAddress.getByName(host)
        } catch (e: UnknownHostException) {
            throw Icmp.Error.UnknownHost(host)
        }
        val start = System.nanoTime()
        if (!address.isReachable(timeoutMillis.toInt())) {
            return Icmp.PingStatus(Icmp.PingResult.Failed)
        }
        return Icmp.PingStatus(Icmp.PingResult.Success((System.nanoTime() - start + 999_999) / 1_000_000))
    }
}
