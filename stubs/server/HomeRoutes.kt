// Home area of the backend replacement: main screen, home tab pages, ranking, film library, topics, invite, live (areas/mainpage.md).
package server

object HomeRoutes {
    fun register(server: StubServer) {
    }
}
