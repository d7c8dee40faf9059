// Starts the backend replacement on a free loopback port and prints its base URL and host file URL
// (the app reads the latter from the system property "host.file.url").
package server

fun main() {
    val server = StubServer.shared()
    println("stub server: ${server.baseUrl}")
    println("host.file.url=${server.hostFileUrl}")
    Thread.currentThread().join()
}
