/*
 * Lays out an exploded web app from the example sources, the compiled example classes and the
 * packaged library jar, then deploys it on embedded TomEE. main keeps it running, while LauncherIT
 * calls start and closes the container itself.
 */
package launcher;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * Runs the example web app in TomEE embedded, with the library's jar as mvn package builds it.
 * Run from the project's root; the optional argument is the port.
 */
public class Launcher {
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    start(port);
    System.out.println("Open http://localhost:" + port + "/hello/?name=Ann");
    // Joining the current thread never returns, so the server stays up until the process is
    // killed.
    Thread.currentThread().join();
  }

  /** Lays the example out as an exploded web app in target/hello and deploys it */
  public static Container start(int port) throws Exception {
    Path app = Paths.get("target/hello");
    copy(Paths.get("src/example/webapp"), app);
    // The example classes are taken from target/test-classes, so the test sources must be compiled
    // before this runs.
    copy(Paths.get("target/test-classes/example"), app.resolve("WEB-INF/classes/example"));
    Path lib = Files.createDirectories(app.resolve("WEB-INF/lib"));
    Files.copy(Paths.get("target/ejbtag-1.0.jar"), lib.resolve("ejbtag.jar"), REPLACE_EXISTING);
    Container container = new Container(new Configuration().http(port));
    container.deploy("hello", app.toFile());
    return container;
  }

  private static void copy(Path from, Path to) throws Exception {
    try(Stream<Path> files = Files.walk(from)) {
      // Walk yields from itself first, and its empty relative path maps to to. Parents come before
      // their children, so each directory exists before its files are copied into it.
      for(Path file : (Iterable<Path>) files::iterator) {
        Path target = to.resolve(from.relativize(file).toString());
        if(Files.isDirectory(file))
          Files.createDirectories(target);
        else
          Files.copy(file, target, REPLACE_EXISTING);
      }
    }
  }
}
