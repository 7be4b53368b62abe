/*
 * Integration test that deploys the example through Launcher.start and fetches the page for two
 * names, expecting both the remote and the local greeting.
 */
package launcher;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URL;
import org.apache.tomee.embedded.Container;
import org.junit.jupiter.api.Test;

class LauncherIT {
  @Test
  void pageCallsTheBeanThroughBothHomes() throws Exception {
    int port;
    // Port 0 picks a free port, and the socket is closed so the container can bind it.
    try(ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    try(Container container = Launcher.start(port)) {
      // Two names show that each response is built from that request's own parameter.
      for(String name : new String[] {"Ann", "Bob"}) {
        URL url = new URL("http://localhost:" + port + "/hello/?name=" + name);
        String page = new String(url.openStream().readAllBytes(), UTF_8);
        assertTrue(page.contains("remote: Hello, " + name + "!"), page);
        assertTrue(page.contains("local: Hello, " + name + "!"), page);
      }
    }
  }
}
