/*
 * Prepares Android resources for a plain javac build in one pass of main. readList turns each
 * class-path file into AAR paths, and unpackAll extracts every AAR into its own directory, runs
 * fixValuesForAapt1 over its values XML and merges its jars into a class directory. main then
 * builds a single aapt command from the app and the unpacked main AARs, using manifestPackage for
 * library package names. Test AARs are unpacked only for their jars and never reach aapt. The
 * Robolectric properties are written only after aapt succeeds.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step for an Android app built by Maven (JDK 11+ single-file program, no dependencies):
 *
 *   java scripts/AndroidRes.java <basedir> <builddir>
 *
 * 1. unpacks every AAR listed (class-path order) in <builddir>/aar-main.txt and aar-test.txt
 *    (written by maven-dependency-plugin:build-classpath) into <builddir>/aar/{main,test}/NAME/,
 *    and extracts each AAR's classes.jar and libs/*.jar into <builddir>/classes (main) or
 *    <builddir>/test-classes (test), so javac and the test class path see them;
 * 2. runs aapt (1, Debian's) over src/main/res/ + every main AAR's res/: R.java for the app package, the
 *    extra packages and every AAR package with a non-empty R.txt into
 *    <builddir>/generated-sources/r, and the resource apk <builddir>/app-res.ap_;
 * 3. writes Robolectric's com/android/tools/test_config.properties into <builddir>/test-classes.
 *
 * Settings (system properties): android.package, android.extraPackages (':'-separated),
 * android.aapt, android.frameworkRes.
 */
public class AndroidRes {
  public static void main(String[] args) throws Exception {
    // Both paths are made absolute so the aapt arguments and the written properties hold from any
    // working directory.
    Path base = Paths.get(args[0]).toAbsolutePath().normalize();
    Path build = Paths.get(args[1]).toAbsolutePath().normalize();
    String appPkg = System.getProperty("android.package", "com.evlato.panther");
    String extraPkgs = System.getProperty("android.extraPackages", "cn.weli.base");
    String aapt = System.getProperty("android.aapt", "aapt");
    String framework =
        System.getProperty(
            "android.frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    // Checked before any unpacking, so a missing framework apk fails at once with nothing written.
    if (!Files.isRegularFile(Paths.get(framework))) {
      throw new IllegalStateException(
          framework + " missing: apt-get install aapt android-framework-res");
    }

    // The returned directories keep class-path order, which sets the order of the library -S
    // options below.
    List<Path> mainDirs =
        unpackAll(readList(build.resolve("aar-main.txt")), build.resolve("aar/main"),
            build.resolve("classes"));
    unpackAll(readList(build.resolve("aar-test.txt")), build.resolve("aar/test"),
        build.resolve("test-classes"));

    // -m creates package directories under -J; --auto-add-overlay lets resources that appear only
    // in a later -S directory be added.
    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
        "-S", base.resolve("src/main/res").toString()));
    // Assets are optional; without the directory no -A is passed.
    if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
    TreeSet<String> pkgs = new TreeSet<>();
    // Blank entries are skipped and names trimmed; the TreeSet drops duplicates and sorts, so "b:
    // a:b" gives [a, b].
    for (String p : extraPkgs.split(":")) if (!p.isBlank()) pkgs.add(p.trim());
    int libRes = 0;
    for (Path d : mainDirs) {
      Path res = d.resolve("res");
      if (Files.isDirectory(res)) {
        try (Stream<Path> s = Files.list(res)) {
          // An empty res directory is neither passed to aapt nor counted in libRes.
          if (s.findAny().isPresent()) {
            // Added after the app's own res, in class-path order; aapt takes the first match left
            // to right, so the app's resources win over any library's.
            cmd.add("-S");
            cmd.add(res.toString());
            libRes++;
          }
        }
      }
      Path rtxt = d.resolve("R.txt");
      // Only an AAR with a non-empty R.txt gets an R class in its own package; a zero-length R.txt
      // or a manifest without a package adds nothing.
      if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) {
        String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
        // The app package already gets R from -M, so it is not listed again as an extra package.
        if (pkg != null && !pkg.equals(appPkg)) pkgs.add(pkg);
      }
    }
    Path gen = build.resolve("generated-sources/r");
    // Emptied first so R files of packages no longer listed don't linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = build.resolve("app-res.ap_");
    // Removed so a stale apk can't outlive a failed aapt run.
    Files.deleteIfExists(apk);
    // The extra packages are ':'-joined in sorted order, e.g. "a:b" for two entries.
    cmd.addAll(Arrays.asList("-J", gen.toString(), "--extra-packages", String.join(":", pkgs),
        "-F", apk.toString()));
    // inheritIO shows aapt's output in the build log; waitFor blocks until aapt exits.
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    if (rc != 0) {
      System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
      // Exits with aapt's own code and skips the properties, so the build fails at this step.
      System.exit(rc);
    }

    // Placed under test-classes so Robolectric finds it on the test class path.
    Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Points Robolectric at the source manifest, at the apk aapt just built and at the app package
    // for R.
    Files.writeString(cfg,
        "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + apk + "\n"
            + "android_custom_package=" + appPkg + "\n");
    System.out.println("AndroidRes: " + mainDirs.size() + " main AARs (" + libRes
        + " with res), R for " + appPkg + " + " + pkgs.size() + " packages -> " + apk);
  }

  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    // A missing list file means no AARs rather than an error.
    if (!Files.isRegularFile(f)) return out;
    // The list is one ':'-joined line; trim drops the trailing newline and blank entries are
    // skipped, so "a.aar::b.aar\n" yields two paths.
    for (String s : Files.readString(f).trim().split(":")) {
      if (!s.isBlank()) out.add(Paths.get(s.trim()));
    }
    return out;
  }

  /** Unpacks each AAR (once per AAR file) and extracts its jars into classesDir. */
  static List<Path> unpackAll(List<Path> aars, Path into, Path classesDir) throws IOException {
    List<Path> dirs = new ArrayList<>();
    Files.createDirectories(classesDir);
    for (Path aar : aars) {
      // Only a trailing .aar is removed: lib-1.0.aar unpacks into the directory lib-1.0.
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = into.resolve(name);
      Path marker = dir.resolve(".unpacked");
      // Unpacked again only when the marker is missing or older than the AAR, so an unchanged AAR
      // is not reopened on the next build.
      if (!Files.exists(marker)
          || Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        // Cleared first so files dropped from a newer AAR don't remain.
        deleteTree(dir);
        try (InputStream in = Files.newInputStream(aar)) {
          unzip(in, dir);
        }
        // Runs before the marker is created, so a run interrupted here redoes the whole unpack
        // next time.
        fixValuesForAapt1(dir.resolve("res"));
        // Created last; its timestamp is the unpack time that the check above compares with the
        // AAR.
        Files.createFile(marker);
      }
      // Jars are merged on every run, whether or not the AAR was unpacked again.
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (Stream<Path> s = Files.list(libs)) {
          // Sorted so the copy order, and therefore which jar wins a shared entry name, is the
          // same on every run.
          s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) {
        try (InputStream in = Files.newInputStream(jar)) {
          // Later jars and later AARs overwrite same-named entries written earlier.
          unzip(in, classesDir);
        }
      }
      dirs.add(dir);
    }
    return dirs;
  }

  static void unzip(InputStream in, Path dest) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(in)) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        // Each jar's manifest is left out of the shared class directory.
        if (e.getName().equals("META-INF/MANIFEST.MF")) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // normalize then startsWith rejects names such as ../x that would land outside dest, and
        // the whole unzip stops with an IOException.
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          // Parents are created here because a file's directory entry may be missing or may come
          // after it.
          Files.createDirectories(out.getParent());
          try (OutputStream os = Files.newOutputStream(out)) {
            // newOutputStream truncates, so an existing file is overwritten.
            zin.transferTo(os);
          }
        }
      }
    }
  }

  /**
   * Requires whitespace after the tag name, so a bare <id> or a longer tag name such as
   * <identifier> is left alone; group 1 keeps that whitespace.
   */
  private static final Pattern ID_TAG = Pattern.compile("<id(\\s)");
  private static final Pattern ID_END = Pattern.compile("</id>");
  /**
   * Matches each opening attr tag with its attributes, up to the first >.
   */
  private static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  /**
   * Takes the leading whitespace along, so no double space remains.
   */
  private static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  /**
   * AAR resources are compiled by aapt2 at build time, some use syntax aapt 1 rejects:
   * {@code <id name="x"/>} (aapt 1 wants {@code <item type="id" name="x"/>}) and a format on a
   * framework attribute inside a declare-styleable ({@code <attr format="dimension"
   * name="android:translationX"/>}: aapt 1 reads it as a redefinition). Rewrite both.
   */
  static void fixValuesForAapt1(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    List<Path> files = new ArrayList<>();
    try (Stream<Path> s = Files.walk(res)) {
      // Keeps only .xml files directly inside values or a qualified values-* directory.
      s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
              && f.toString().endsWith(".xml"))
          .forEach(files::add);
    }
    for (Path f : files) {
      String in = Files.readString(f);
      // <id name="x"/> becomes <item type="id" name="x"/>, and a closing </id> becomes </item> for
      // ids with a body.
      String out = ID_END.matcher(ID_TAG.matcher(in).replaceAll("<item type=\"id\"$1")).replaceAll("</item>");
      Matcher m = ATTR_TAG.matcher(out);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String tag = m.group();
        // <attr format="dimension" name="android:translationX"/> loses its format; an attr without
        // an android: name keeps its format.
        if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
        // quoteReplacement stops a $ or \ inside the tag from being read as a group reference.
        m.appendReplacement(sb, Matcher.quoteReplacement(tag));
      }
      m.appendTail(sb);
      out = sb.toString();
      // Unchanged files aren't rewritten, so their timestamps stay as they were.
      if (!out.equals(in)) Files.writeString(f, out);
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.isRegularFile(manifest)) return null;
    // Takes the first package="..." anywhere in the text, with spaces allowed around =; no match
    // gives null.
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static void deleteTree(Path p) throws IOException {
    // A missing path is a no-op.
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their parent, so each directory is already empty when
      // it is deleted.
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(x);
      }
    }
  }
}
