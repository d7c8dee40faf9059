// Stand-in for AndroidVideoCache (com.danikula.videocache), written from this app's callers: the app only
// creates the server once (BaseApp.newProxy) and calls nothing on it, so it keeps the application context
// and does no caching.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final Context context;

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext();
    }
}
