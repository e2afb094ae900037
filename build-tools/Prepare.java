// Build step run by pom.xml in `initialize` (java build-tools/Prepare.java <basedir>):
// 1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a class path);
// 2. copies each AAR's res/ into target/aar-res, mending what Debian's aapt v1 cannot read;
// 3. runs aapt once over the app's and the libraries' resources: target/resources.ap_ (read by Robolectric)
//    and R.java for com.evvemex.app, plus one R per library package with the app's final ids;
// 4. writes com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Holds no state besides the two static paths below; any failing step throws out of main, which
 * ends the build step with an exception.
 */
public class Prepare {
    /**
     * Included with -I in the main aapt run so that android: references in the app and library
     * resources resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Joined with ':' into --extra-packages, so aapt writes an R class with the app's ids for each
     * of these packages; main then skips them when writing library R classes, so no second R.java
     * lands at the same path.
     */
    static final String[] EXTRA_PACKAGES = {"com.evvemex.sdk.pays", "com.google.android.gms.tapandpay"};
    /**
     * Set once at the start of main; buildLStarPackage reads target, so it may only run after
     * that.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Made absolute and normalized, so every path handed to aapt and written to the properties
        // file is absolute; with no argument the working directory is used.
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        Path aarRes = target.resolve("aar-res");
        // Cleared on every run because resource files are copied without REPLACE_EXISTING, so a
        // file left by an earlier run would make Files.copy throw FileAlreadyExistsException.
        deleteTree(aarRes);
        List<Path> aars;
        // target/aars must already exist, or Files.list throws NoSuchFileException. Sorting fixes
        // the order of the -S folders, and a class file found in two AARs ends up as the copy from
        // the AAR whose name sorts last.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // Keyed by manifest package. Several AARs that share one package merge their R.txt files
        // into a single R class, and the TreeMap writes the classes in package order.
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : aars) {
            // Folder for this AAR under aar-res, e.g. foo.aar gives aar-res/foo; res/ entries keep
            // their res/ prefix below it.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarRes.resolve(name);
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Jars at any depth under libs/ are unpacked into the same classes tree as
                    // classes.jar.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                    } else if (n.startsWith("res/")) {
                        String[] parts = n.split("/");
                        if (parts.length != 3 || dropDir(parts[1])) continue;
                        Path out = dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                    } else if (n.equals("R.txt")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.createDirectories(dir);
                            Files.copy(in, dir.resolve("R.txt"), StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            // The first package="..." in the raw manifest text wins; a manifest
                            // without one leaves pkg null, so the AAR gets no library R class.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
            }
            // Only AARs that yielded res/ files are mended and passed as -S folders. Mending runs
            // once per AAR, so macros are shared only within one library.
            if (Files.isDirectory(dir.resolve("res"))) {
                mendResources(dir.resolve("res"));
                resDirs.add(dir.resolve("res"));
            }
            if (pkg != null && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0)
                rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(dir.resolve("R.txt"));
        }
        // Built before the main run, which includes the resulting APK with -I.
        Path lstar = buildLStarPackage();
        Path gen = target.resolve("generated-sources/r");
        // Cleared so that R.java files for packages no longer present do not stay among the
        // generated sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(symbols);
        // -m with -J makes aapt write R.java under package folders in gen. --auto-add-overlay lets
        // resources that exist only in later -S folders be added. --output-text-symbols writes the
        // R.txt that readSymbols reads back.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-F", target.resolve("resources.ap_").toString(), "-m", "-J", gen.toString(),
                "--output-text-symbols", symbols.toString(),
                "--extra-packages", String.join(":", EXTRA_PACKAGES),
                "-I", FRAMEWORK, "-I", lstar.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        run(cmd);
        // Maps "type/name" to "javaType value", e.g. "id/title" to "int 0x7f080001"; every library
        // R takes its values from this map.
        Map<String, String> finalIds = readSymbols(symbols.resolve("R.txt"));
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            // The app and EXTRA_PACKAGES are skipped because aapt already wrote their R.java,
            // which would otherwise be overwritten.
            if (e.getKey().equals("com.evvemex.app") || Arrays.asList(EXTRA_PACKAGES).contains(e.getKey())) continue;
            writeLibraryR(gen, e.getKey(), e.getValue(), finalIds);
        }
        // Written under test-classes, so the file sits on the test class path as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.evvemex.app\n");
    }

    /** Qualified dirs for API 30 and later hold what aapt v1 cannot compile. */
    static boolean dropDir(String dir) {
        // Uses the first -v<digits> in the folder name: values-v31 and values-night-v30 are
        // dropped, while drawable-v21 and layout are kept.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(dir);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    /**
     * Rewrites one library's XML in place, in two passes. The first pass collects every <macro>
     * from all files, and a later duplicate name replaces an earlier one. The second pass
     * substitutes the macros before the values files lose their definitions, so a file can use a
     * macro that is defined in another file.
     */
    static void mendResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            String text = Files.readString(f), orig = text;
            for (Map.Entry<String, String> e : macros.entrySet())
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Definitions are removed only after substitution, and the whitespace before each
                // definition goes with it.
                text = text.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Both the self-closing form and the empty-element form of <id> become generic id
                // items.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Redeclared android: attributes lose their format, whether format comes after
                // name or before it; all other attrs keep theirs.
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // Only dimens whose value ends in %, e.g. 50%, become untyped dimen items.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            } else {
                // Outside values folders, each @id/ that opens an attribute value becomes a
                // declaration, so aapt creates the id even when no values file defines it.
                text = text.replace("\"@id/", "\"@+id/");
            }
            if (!text.equals(orig)) Files.writeString(f, text);
        }
    }

    /**
     * Builds a resource-only APK with package android that holds just the lStar attribute at the
     * id in its public tag; -x asks aapt for non-application ids, which that public id needs. The
     * main run includes this APK with -I.
     */
    static Path buildLStarPackage() throws Exception {
        Path dir = target.resolve("lstar");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources>\n  <attr name=\"lStar\" format=\"float\"/>\n"
                + "  <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n</resources>\n");
        Path apk = dir.resolve("lstar.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * Parses one symbol per line: "int id title 0x7f080001" is stored as "id/title" -> "int
     * 0x7f080001". The split limit keeps a styleable value such as "{ 0x7f030001, 0x7f030002 }"
     * whole. Shorter lines are ignored, and a repeated key keeps its last value.
     */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + "/" + p[2], p[0] + " " + p[3]);
        }
        return ids;
    }

    /**
     * Writes the R class for one library package. Names come from that library's own R.txt files,
     * but every value is looked up in the app's final symbols, so library code sees the ids that
     * are in resources.ap_.
     */
    static void writeLibraryR(Path gen, String pkg, List<Path> rTxts, Map<String, String> finalIds) throws IOException {
        Map<String, TreeMap<String, String>> byType = new TreeMap<>();
        for (Path rTxt : rTxts) {
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String v = finalIds.get(p[1] + "/" + p[2]);
                // A name missing from the final symbols is left out of the class instead of
                // getting the library's own value.
                if (v == null) continue;
                String type = v.substring(0, v.indexOf(' ')), value = v.substring(v.indexOf(' ') + 1);
                // int[] values are already "{ ... }" initializers, so they become array fields;
                // every other value becomes a plain int field.
                String decl = "int[]".equals(type)
                        ? "public static final int[] " + p[2] + " = " + value + ";"
                        : "public static final int " + p[2] + " = " + value + ";";
                // The nested TreeMaps sort the inner classes by type and the fields by name, and a
                // name present in several R.txt files is written only once.
                byType.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], decl);
            }
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, TreeMap<String, String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String decl : t.getValue().values()) sb.append("    ").append(decl).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    /**
     * Copies each entry of a jar stream into classes and overwrites earlier copies. The stream is
     * not closed here; the caller's try-with-resources closes the underlying entry stream.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Signature files and manifests are skipped, so only class and resource entries reach
            // the shared tree.
            if (e.isDirectory() || n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith("MANIFEST.MF")) continue;
            Path out = classes.resolve(n).normalize();
            // Entries whose normalized path leaves classes, such as "../x.class", are skipped. The
            // comparison works because classes and out are both absolute and normalized.
            if (!out.startsWith(classes)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Runs a command to completion. Stdout and stderr are merged and read fully before waitFor, so
     * the child cannot stall on a full pipe. The output is printed only on a non-zero exit, and
     * the thrown message names the first two words, e.g. "failed: aapt package".
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child path before its parent, so every folder is already
            // empty when it is deleted; a missing folder returns early at the check above.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
