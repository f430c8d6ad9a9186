/*
 * Base class for tests that run the app. One StubServer on port 8081 is started per test class.
 * Before each test its JSON config is snapshotted and the media provider is installed. After each
 * test the config is put back in place and the process state is wiped, so settings a test changes
 * do not reach the next one.
 */
package com.fenvanor.gtbpz;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;

import server.StubServer;

/**
 * Base of the tests that run the app: the stand-in server for the class (on 8081, the port the
 * sound catalog names), its config put back after each test, the media stand-in, and the end of
 * the process after each test.
 */
public abstract class AppTest {

    protected static StubServer server;
    private JsonObject config;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer(8081);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startProcess() {
        AppHost.media();
        // The deep copy keeps the snapshot apart from the live config that tests change through
        // server.config().
        config = server.config().deepCopy();
    }

    @After
    public void endProcess() throws Exception {
        // The keys are copied into a list first, because removing entries while iterating the key
        // set would throw.
        for (String key : new ArrayList<>(server.config().keySet())) {
            server.config().remove(key);
        }
        // The saved entries are added back into the same live object, so any code holding
        // server.config() sees the restored values.
        config.entrySet().forEach(entry -> server.config().add(entry.getKey(), entry.getValue()));
        // This runs after the config is restored, so the wipe does not depend on the test's
        // changes.
        AppHost.endProcess();
    }
}
