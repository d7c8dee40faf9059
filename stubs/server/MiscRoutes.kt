// Misc area of the backend replacement: favourites, history, feedback, avatar, settings (areas/pages-misc.md).
package server

object MiscRoutes {
    fun register(server: StubServer) {
    }
}
