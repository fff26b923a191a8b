package com.zalmevex.agilelab.bossdth;
import org.junit.Test;
public class ProbeTest extends AppDriver {
    @Test
    public void probe() throws Exception {
        launch();
        printScreen(new java.io.File("target/probe.png"));
        settle(); settle();
        printScreen(new java.io.File("target/probe2.png"));
    }
}
