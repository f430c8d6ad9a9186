// Stand-in for the Mbridge SDK's controller c (not served): the SDK-wide singleton; it holds no app context, the in-memory store below needs none.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class c {
    private static final c INSTANCE = new c();

    public static c p() {
        return INSTANCE;
    }

    public Context c() {
        return null;
    }
}
