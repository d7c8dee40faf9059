// Main-screen area of the backend replacement: the update download named by getVersion
// (url = the download page, url2 = the package file that UpdataAPP fetches and hands to the installer).
package server

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object MainRoutes {
    fun register(server: StubServer) {
        server.path("download/app.apk") {
            bytes("application/vnd.android.package-archive", packageFile(server.doc("version").str("version")))
        }
        server.path("download/app.html") {
            text("<html><body><a href=\"app.apk\">下载 " + server.doc("version").str("app_name") + "</a></body></html>",
                "text/html; charset=utf-8")
        }
    }

    /** A package file (a zip, as an APK is) naming the version it stands for. */
    private fun packageFile(version: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("META-INF/MANIFEST.MF"))
            zip.write("Manifest-Version: 1.0\nApp-Version: $version\n".toByteArray())
            zip.closeEntry()
        }
        return out.toByteArray()
    }
}
