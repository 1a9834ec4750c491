// Build helper run by maven-antrun: jetifies the non-androidx AARs, unpacks every AAR, makes R and
// target/resources.ap_ with aapt, and puts the AARs' classes where javac, kotlinc and surefire look.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Unpacks Android library archives (AARs) for a plain Java/Kotlin build and builds the app's
 * resources once from them. main(args) treats args[0] as the build output directory and args[1] as
 * the directory holding the app manifest and res. It goes through the main scope, then the test
 * scope. For each scope it extracts every AAR in target/aars/<scope> once into target/aar/<name>
 * and copies its classes into that scope's class directory. Main-scope AARs also add res
 * directories and manifest packages to two shared collections. A single aapt run reads both
 * collections to write R sources and target/resources.ap_.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path srcMain = Paths.get(args[1]);
        List<Path> resDirs = new ArrayList<>();
        // The TreeSet sorts the packages and drops duplicates, so two AARs with the same package
        // add it once and --extra-packages comes out in the same order each run.
        Set<String> packages = new TreeSet<>();
        // Only the main scope fills resDirs and packages, so test AARs give classes but no
        // resources or R classes.
        for (String scope : new String[]{"main", "test"}) {
            Path in = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(in)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> s = Files.newDirectoryStream(in, "*.aar")) { s.forEach(aars::add); }
            // Sorting by file name fixes the order of the aapt -S overlays, and decides which jar
            // wins when two copy a class to the same path.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = target.resolve("aar").resolve(name);
                // .done is written last, so an AAR that failed partway is redone on the next run.
                // The main-scope collection below runs even for AARs unpacked earlier.
                if (!Files.exists(dir.resolve(".done"))) {
                    Path source = aar;
                    // AARs whose names don't start with androidx. are passed through the jetifier
                    // into a separate <name>-jetified.aar, and that copy is unpacked instead of
                    // the original.
                    if (!name.startsWith("androidx.")) {
                        source = target.resolve("aar").resolve(name + "-jetified.aar");
                        Files.createDirectories(source.getParent());
                        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                                false, false, true, false, false, null);
                        p.transform2(Set.of(new FileMapping(aar.toFile(), source.toFile())), true, false);
                    }
                    unzip(source, dir, n -> true);
                    Path res = dir.resolve("res");
                    if (Files.isDirectory(res)) {
                        try (var files = Files.walk(res)) {
                            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                                String t = Files.readString(f);
                                // Example: <id name="foo"/> becomes <item type="id" name="foo"/>.
                                // An id element with extra attributes or a body doesn't match and
                                // stays as it is.
                                String u = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                                if (!u.equals(t)) Files.writeString(f, u);
                            }
                        }
                    }
                    Files.createDirectories(classes);
                    Path jar = dir.resolve("classes.jar");
                    if (Files.exists(jar)) unzip(jar, classes, Aars::isClass);
                    Path libs = dir.resolve("libs");
                    if (Files.isDirectory(libs)) {
                        try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                            for (Path l : s) unzip(l, classes, Aars::isClass);
                        }
                    }
                    Files.writeString(dir.resolve(".done"), "");
                }
                if (scope.equals("main")) {
                    Path res = dir.resolve("res");
                    if (Files.isDirectory(res)) resDirs.add(res);
                    // Only the first package attribute counts. An AAR without AndroidManifest.xml
                    // makes readString throw and stops the build.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path r = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(r);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", srcMain.resolve("AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", srcMain.resolve("res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        // The app's own package is removed so the extra list holds only library packages; the R
        // class for the manifest given with -M is produced anyway.
        packages.remove("com.ll.live");
        // The packages are joined with colons, e.g. {a.b, c.d} gives a.b:c.d, and aapt writes an R
        // class for each into r.
        cmd.addAll(List.of("-J", r.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Rejects module-info.class and everything under META-INF/. Any other entry passes, including
     * non-class resources.
     */
    static boolean isClass(String n) {
        return !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions/") && !n.startsWith("META-INF/");
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target directory, e.g. ../x, is
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
