// Player area of the backend replacement: video page: detail, comments, danmaku, play-URL parsing, media files (areas/player.md).
package server

object PlayerRoutes {
    fun register(server: StubServer) {
    }
}
