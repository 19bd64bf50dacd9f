package cn.com.drabevia.aft4c.sdk.api.support;

import aftstub.AftServerStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Starts the stand-in server on free ports of 127.0.0.1 for the tests of one class. */
abstract class StubServerTest {

    static AftServerStub stub;
    final AftClient client = new AftClient();

    @BeforeAll
    static void startStub() throws Exception {
        stub = new AftServerStub(0, 0, "user01", "secret", "base").start();
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.close();
    }
}
