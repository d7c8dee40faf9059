// User area of the backend replacement: user tab, user home, messages, score tasks/shop/log, film lists, follow (areas/user.md).
package server

object UserRoutes {
    fun register(server: StubServer) {
    }
}
