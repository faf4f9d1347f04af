/*
 * Keeps a private snapshot copy of the SpawnPK client jar in step with the live jar named by
 * client.source. syncSnapshot copies the live jar over the snapshot only when their bytes differ,
 * going through a temp file and a replacing move. When the live jar is not a valid client, a valid
 * existing snapshot is kept with a log line; if there is none, it throws.
 */
package launcher;

import app.client.AppDirectories;
import com.raldanor.core.ServerProfile;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

final class SpawnPkSnapshotter {
   private final ServerProfile serverProfile;
   private final Consumer<String> logSink;

   SpawnPkSnapshotter(ServerProfile serverProfile, Consumer<String> logSink) {
      this.serverProfile = serverProfile;
      this.logSink = logSink;
   }

   final void syncSnapshot(Path snapshot) throws IOException {
      String sourceSetting = this.serverProfile.property("client.source", "${user.home}/.spawnpk-data/client.jar");
      Path source = AppDirectories.resolvePath(sourceSetting);
      if (isValidClientJar(source)) {
         // Equal size and a mismatch result of -1 mean identical content, so no copy is made.
         if (!(Files.isRegularFile(snapshot) && Files.size(source) == Files.size(snapshot) && Files.mismatch(source, snapshot) == -1L)) {
            Path parent = snapshot.toAbsolutePath().normalize().getParent();
            if (parent == null) {
               throw new IOException("SpawnPK snapshot path has no parent: " + snapshot);
            } else {
               Files.createDirectories(parent);
               // The temp file sits in the snapshot's own directory so the move below can be a
               // rename.
               Path tempCopy = Files.createTempFile(parent, "SpawnPk-live-", ".jar.copy");
               boolean copied = false;

               try {
                  Files.copy(source, tempCopy, StandardCopyOption.REPLACE_EXISTING);
                  // The copy is validated again because the live jar may be rewritten while it is
                  // read; a failed check throws and the finally removes the temp file.
                  if (!isValidClientJar(tempCopy)) {
                     throw new IOException("SpawnPK client changed while it was being copied: " + source);
                  }

                  try {
                     Files.move(tempCopy, snapshot, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                  } catch (AtomicMoveNotSupportedException e) {
                     Files.move(tempCopy, snapshot, StandardCopyOption.REPLACE_EXISTING);
                  }

                  copied = true;
                  this.logSink.accept("SpawnPK client snapshot updated from " + source + ".");
               } finally {
                  if (!copied) {
                     Files.deleteIfExists(tempCopy);
                  }
               }
            }
         }
      } else if (isValidClientJar(snapshot)) {
         this.logSink.accept("SpawnPK launcher client is unavailable; using the existing isolated snapshot.");
      } else {
         throw new IOException("SpawnPK launcher client is missing or invalid: " + source);
      }
   }

   /**
    * A jar counts as a client only if it opens as a zip and has both rs/Client.class and
    * rs/gui/Launcher.class; a missing file or an unreadable zip gives false.
    */
   private static boolean isValidClientJar(Path path) {
      if (!Files.isRegularFile(path)) {
         return false;
      } else {
         try (ZipFile jar = new ZipFile(path.toFile())) {
            return jar.getEntry("rs/Client.class") != null && jar.getEntry("rs/gui/Launcher.class") != null;
         } catch (IOException e) {
            return false;
         }
      }
   }
}
