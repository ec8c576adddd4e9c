package com.fenterix.clerk.perf4j;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.log.LogInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.perf4j.slf4j.Slf4JStopWatch;

/**
 * Timings of a graphed tag, once the statistics chain is disabled, end up as the Mean and StdDev
 * graphs in the stats graph file.
 */
public class Perf4jHelperTest {

    @Test
    public void writesTheGraphsOfTheTimedTags() throws Exception {
        // "perf4jtest" is the prefix of the graph file looked for below.
        Perf4jHelper.enable("perf4jtest", 100);
        for (int i = 0; i < 5; i++) {
            Slf4JStopWatch watch = new Slf4JStopWatch("pf.cmd.db");
            Thread.sleep(30);
            watch.stop();
        }
        Thread.sleep(200);
        Perf4jHelper.disable();
        assertFalse(Perf4jHelper.isEnabled());

        // Exactly one file may carry the prefix. The file is deleted after reading, and one left
        // behind by an earlier run fails this check.
        File[] files = new File(LogInfo.getIbapLogHome()).listFiles((dir, name) -> name.startsWith("perf4jtest-"));
        assertTrue(files != null && files.length == 1);
        String graphs = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        files[0].delete();
        // The file content is the failure message, so a miss shows what was written.
        assertTrue(graphs, graphs.contains("chtt=Mean") && graphs.contains("chtt=StdDev") && graphs.contains("pf.cmd.db"));
    }
}
