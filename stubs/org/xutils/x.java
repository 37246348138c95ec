// Stand-in for xUtils3's entry class org.xutils.x (not served): keeps the Application and hands out the OkHttp-backed HttpManager.
package org.xutils;

import android.app.Application;

public final class x {
    private static Application app;

    public static Application app() { return app; }

    public static HttpManager http() { return HttpManager.INSTANCE; }

    public static class Ext {
        public static void init(Application application) { app = application; }
    }
}
