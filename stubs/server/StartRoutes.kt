// Start-up area of the backend replacement: host file, app config, version, SMS, login, register,
// password reset and the user's own profile.
package server

import com.google.gson.JsonObject
import com.wc.mycode.JniUtils
import java.util.Base64
import java.util.UUID

object StartRoutes {
    fun register(server: StubServer) {
        // Host file: the base URL RSA-encrypted for JniUtils.decodeByRSAPrivateKey, and the two
        // request-signing tokens.
        server.path(StubServer.HOST_FILE) {
            val o = JsonObject()
            o["domain"] = Base64.getEncoder().encodeToString(JniUtils.encryptByRSAPublicKey(null, server.baseUrl.toByteArray()))
            o["auth"] = server.baseToken
            o["jx"] = server.jxToken
            json(o)
        }
    }
}
