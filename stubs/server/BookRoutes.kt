// Book area of the backend replacement: novels, comics, search and the sample book site (areas/books-search.md).
package server

object BookRoutes {
    fun register(server: StubServer) {
    }
}
