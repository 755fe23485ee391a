import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by maven-antrun-plugin: Maven puts no AAR on a class path, so this unpacks them.
 *
 * Main: Aars AAR_DIR CLASSES_DIR AAPT FRAMEWORK_RES SRC_MAIN TARGET_DIR
 *   unpacks every AAR of AAR_DIR, puts its classes.jar and libs/*.jar classes into CLASSES_DIR, then
 *   runs aapt on SRC_MAIN's manifest and res/ plus each AAR's res/, writing R (with the AARs'
 *   packages as extra packages) to TARGET_DIR/generated-sources/r and TARGET_DIR/resources.ap_.
 * Test: Aars AAR_DIR CLASSES_DIR SKIP_DIR
 *   puts the classes of each AAR of AAR_DIR that SKIP_DIR does not hold into CLASSES_DIR.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) aars = new File[0];
        java.util.Arrays.sort(aars);
        Path classes = Path.of(args[1]);
        Files.createDirectories(classes);
        if (args.length == 3) {
            for (File aar : aars)
                if (!new File(args[2], aar.getName()).exists()) unpackClasses(unpack(aar, Path.of(args[0], "x")), classes);
            return;
        }
        Path target = Path.of(args[5]);
        List<String> cmd = new ArrayList<>(List.of(args[2], "package", "-f", "-m", "--auto-add-overlay",
                "-J", target.resolve("generated-sources/r").toString(),
                "-M", args[4] + "/AndroidManifest.xml", "-S", args[4] + "/res",
                "-I", args[3], "-F", target.resolve("resources.ap_").toString()));
        List<String> packages = new ArrayList<>();
        for (File aar : aars) {
            Path dir = unpack(aar, target.resolve("aars/x"));
            unpackClasses(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                        new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
    }

    /** Unpacks one AAR into its own folder under dest and returns that folder. */
    static Path unpack(File aar, Path dest) throws IOException {
        Path dir = dest.resolve(aar.getName().replaceAll("\\.aar$", ""));
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            unzip(in, dir, false);
        }
        return dir;
    }

    /** Puts the classes of dir's classes.jar and libs/*.jar into classes. */
    static void unpackClasses(Path dir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            Files.list(dir.resolve("libs")).filter(j -> j.toString().endsWith(".jar")).forEach(jars::add);
        for (Path jar : jars)
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                unzip(in, classes, true);
            }
    }

    static void unzip(ZipInputStream in, Path dir, boolean classesOnly) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || (classesOnly && e.getName().startsWith("META-INF/"))) continue;
            Path out = dir.resolve(e.getName()).normalize();
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy((InputStream) in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
