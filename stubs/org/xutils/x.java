// Stand-in for the xUtils library's x (not served): x.Ext.init keeps the application, does nothing else.
package org.xutils;

import android.app.Application;

public final class x {
    private static Application sApp;

    public static class Ext {
        public static void init(Application app) {
            sApp = app;
        }
    }
}
