// Stand-in for the types Icmp / Icmp.PingResult / Icmp.Error of the library com.marsounjan:icmp4a,
// which no registry here serves. It holds only what the app's main/speedtest/Ping.kt uses.
package com.marsounjan.icmp4a

interface Icmp {

    /** The answer of one ping: its result. */
    class PingStatus(val result: PingResult)

    sealed class PingResult {
        /** A reply came back after ms milliseconds. */
        class Success(val ms: Long) : PingResult()

        /** No reply within the timeout. */
        object Failed : PingResult()
    }

    sealed class Error(message: String) : Exception(message) {
        /** The host name does not resolve. */
        class UnknownHost(host: String) : Error("Unknown host $host")
    }
}
