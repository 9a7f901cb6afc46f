/*
 * The start command (README): the app as Android would start it, in Robolectric, with the stand-in
 * server. Steps come in -Dsteps (space separated): click:ID_OR_TEXT, click:ID_OR_TEXT*N, type:ID=TEXT, back, wait:MS.
 * It prints the screen after the start and after each step and saves the last one to
 * target/start/last-screen.png.
 */
package stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch().print("start");
            for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
                if (step.isEmpty()) continue;
                host.step(step).print(step);
            }
            host.savePng(new File("target/start/last-screen.png"));
        } finally {
            host.close();
        }
    }
}
