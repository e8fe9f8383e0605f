// Single-file Java program (JDK 11+ source launcher: `java AarPrep.java ...`), no dependencies.
// Run by exec-maven-plugin in generate-sources. It
//   1. unzips every AAR listed by maven-dependency-plugin's build-classpath output,
//   2. extracts their classes.jar (+ libs/*.jar) into target/classes (main AARs) or
//      target/test-classes (test-only AARs), so javac/kotlinc/surefire see them,
//   3. copies the AARs' res/ through a filter that makes aapt2-era resources digestible by
//      Debian's aapt 1 (API 29 framework): drops -vNN dirs above --max-sdk, inlines <macro>,
//      rewrites <id name=x/>, drops <overlayable>, strips framework attrs/refs unknown to the
//      framework apk, drops format= on android: attrs in styleables,
//   4. runs aapt package -> R.java for the app package and every library package with resources,
//      plus resources.ap_ (binary resources for Robolectric),
//   5. writes com/android/tools/test_config.properties for Robolectric.
// Project changes to the recipe's copy: --assets (aapt -A), --skip-package (packages whose R class the
// sources already hold), and AAR folders named with their group's last segment.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  /**
   * Option name without the leading "--" mapped to every value given for it, in command-line
   * order; repeatable options such as res, assets, skip-package, extra-package and invalidate
   * collect all their values here.
   */
  static Map<String, List<String>> opts = new HashMap<>();

  /**
   * Returns the last value given for k, or def when the option was never passed; for example
   * "--max-sdk 28 --max-sdk 30" yields "30".
   */
  static String opt(String k, String def) {
    List<String> v = opts.get(k);
    return v == null ? def : v.get(v.size() - 1);
  }

  /**
   * Every value of a repeatable option in command-line order, or an empty list when it was never
   * given.
   */
  static List<String> optAll(String k) { return opts.getOrDefault(k, List.of()); }

  static void log(String s) { System.out.println("[aar-prep] " + s); }

  public static void main(String[] args) throws Exception {
    for (int i = 0; i < args.length; i++) {
      String k = args[i];
      // Each argument has to be an option name; a second bare word after an option's value ends up
      // here and aborts the run.
      if (!k.startsWith("--")) throw new IllegalArgumentException("bad arg " + k);
      // An option followed by another "--" option, or by nothing, becomes the flag value "true";
      // for example "--r-mode aapt --foo" gives r-mode=[aapt] and foo=[true]. A value can never
      // start with "--".
      String v = (i + 1 < args.length && !args[i + 1].startsWith("--")) ? args[++i] : "true";
      opts.computeIfAbsent(k.substring(2), x -> new ArrayList<>()).add(v);
    }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(opt("work", "target/android"));
    Files.createDirectories(work);
    List<Path> mainAars = readList(opt("aars", null));
    List<Path> allAars = readList(opt("test-aars", null));
    Set<Path> mainSet = new HashSet<>(mainAars);
    // The test list is the full test classpath, so the test-only AARs are the entries that are not
    // also on the main list.
    List<Path> testOnly = allAars.stream().filter(p -> !mainSet.contains(p)).collect(Collectors.toList());
    // The default of 0 turns off the resource filter and the framework public-name dump; both run
    // only when a positive SDK level is given.
    int maxSdk = Integer.parseInt(opt("max-sdk", "0"));

    // 1+2: unzip and extract classes
    List<Path> mainDirs = new ArrayList<>();
    // Main and test-only AARs unpack side by side under one aars folder; the folder names from
    // unzipAar keep them apart.
    for (Path aar : mainAars) mainDirs.add(unzipAar(aar, work.resolve("aars")));
    List<Path> testDirs = new ArrayList<>();
    for (Path aar : testOnly) testDirs.add(unzipAar(aar, work.resolve("aars")));
    // Main classes go to the classes dir and test-only classes to test-classes, each with its own
    // stamp, so a change to one set leaves the other set's extraction alone.
    extractClasses(mainDirs, Paths.get(opt("classes", "target/classes")), work.resolve("classes-main.stamp"));
    extractClasses(testDirs, Paths.get(opt("test-classes", "target/test-classes")), work.resolve("classes-test.stamp"));

    // 3+4: resources
    Path manifest = Paths.get(opt("manifest", "src/main/AndroidManifest.xml")).toAbsolutePath();
    List<Path> appRes = optAll("res").stream().map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
    Path framework = Paths.get(opt("framework", "/usr/share/android-framework-res/framework-res.apk"));
    // A directory is packed into work/framework.apk by frameworkApk; a plain file path goes to
    // aapt -I unchanged.
    if (Files.isDirectory(framework)) framework = frameworkApk(framework, work);
    Path rOut = Paths.get(opt("r-out", "target/generated-sources/r"));
    Path apk = work.resolve("resources.ap_").toAbsolutePath();

    List<Path> assets = optAll("assets").stream().map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
    Set<String> skip = new HashSet<>(optAll("skip-package"));
    // The stamp hashes the main AAR paths, the SDK limit, the raw arguments, and the path,
    // modification time and size of every file under the app res and assets dirs and of the
    // manifest. Any change to these reruns aapt.
    String stampIn = digest(mainAars.toString() + maxSdk + String.join(",", args) + treeState(appRes) + treeState(assets) + treeState(List.of(manifest)));
    Path resStamp = work.resolve("resources.stamp");
    // Regeneration is skipped only when the resource apk, the R output dir and the stamp all exist
    // and the stamp matches; deleting any one of them forces a full rerun.
    if (Files.exists(apk) && Files.exists(rOut) && Files.exists(resStamp) && Files.readString(resStamp).equals(stampIn)) {
      log("resources up to date");
    } else {
      // The public framework names are read only by filterRes, which runs only when maxSdk > 0;
      // otherwise an empty set is passed and never read.
      Set<String> fw = maxSdk > 0 ? frameworkPublic(framework, work) : Set.of();
      // -f overwrites existing output, -m creates package directories under -J, --auto-add-overlay
      // lets later -S dirs add resources the earlier ones lack, and --output-text-symbols writes
      // R.txt into the work dir, which later steps read as work/R.txt.
      List<String> cmd = new ArrayList<>(List.of(opt("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
          "-M", manifest.toString(), "-I", framework.toString(), "-F", apk.toString(),
          "-J", rOut.toAbsolutePath().toString(), "--output-text-symbols", work.toAbsolutePath().toString()));
      // aapt 1 has no res/navigation: navigation graphs go in as xml resources (staged copy of the
      // res dir) and get their "navigation" ids below
      List<String> navGraphs = new ArrayList<>();
      // App res dirs are added to the command before any library dir; aapt 1 gives earlier -S dirs
      // precedence, so app resources win over library ones of the same name.
      for (int i = 0; i < appRes.size(); i++) {
        Path r = appRes.get(i), use = r;
        // Only a res dir with a navigation subfolder gets a staged copy; other dirs are passed to
        // aapt in place.
        if (Files.isDirectory(r.resolve("navigation"))) {
          use = work.resolve("app-res-" + i);
          // The staged copy is rebuilt from scratch each run so files removed from the source do
          // not linger.
          deleteTree(use);
          for (Path f : listFiles(r)) {
            Path rel = r.relativize(f);
            boolean nav = rel.getName(0).toString().equals("navigation");
            // The graph name is the file name without ".xml"; for example
            // navigation/main_graph.xml records "main_graph". Names are collected across all app
            // res dirs.
            if (nav) navGraphs.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
            // A file in navigation/ moves to xml/ under the same name; every other file keeps its
            // relative path.
            Path to = use.resolve(nav ? Paths.get("xml").resolve(rel.getFileName()) : rel);
            Files.createDirectories(to.getParent());
            Files.copy(f, to);
          }
        }
        cmd.add("-S"); cmd.add(use.toAbsolutePath().toString());
      }
      for (Path a : assets) { cmd.add("-A"); cmd.add(a.toAbsolutePath().toString()); }
      // Insertion order is kept and duplicates are dropped, so the package list follows main AAR
      // order and then the --extra-package values.
      LinkedHashSet<String> pkgs = new LinkedHashSet<>();
      String appPkg = manifestPackage(manifest);
      Path filteredRoot = work.resolve("res");
      // Filtered library copies are recreated on every resource run so no output of an earlier
      // filter remains.
      deleteTree(filteredRoot);
      for (Path d : mainDirs) {
        Path res = d.resolve("res");
        // listFiles walks recursively, so a res folder holding only empty subfolders counts as
        // having no resources.
        boolean hasRes = Files.isDirectory(res) && listFiles(res).size() > 0;
        Path rtxt = d.resolve("R.txt");
        // A library with no resources but a non-empty R.txt still gets an R class; its symbols are
        // looked up in the app's table later.
        boolean hasSymbols = hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0);
        String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
        // A package is left out when its manifest has no package attribute, when it equals the app
        // package (aapt writes that R anyway), or when --skip-package names it.
        if (hasSymbols && pkg != null && !pkg.equals(appPkg) && !skip.contains(pkg)) pkgs.add(pkg);
        if (!hasRes) continue;
        Path use = res;
        // Without an SDK limit aapt reads each AAR's unpacked res folder directly.
        if (maxSdk > 0) {
          // Each filtered copy sits in a folder named like the AAR's unpacked folder, which
          // filterRes also uses as the library name in its report.
          use = filteredRoot.resolve(d.getFileName().toString());
          filterRes(res, use, maxSdk, fw);
        }
        cmd.add("-S"); cmd.add(use.toAbsolutePath().toString());
      }
      for (String extra : optAll("extra-package")) pkgs.add(extra);
      // Only r-mode "aapt" has aapt itself write full R classes for the library packages; the
      // default "trimmed" writes them afterwards from each library's R.txt.
      boolean fullR = opt("r-mode", "trimmed").equals("aapt");
      // aapt takes the extra packages as one colon-separated argument, for example
      // "androidx.core:androidx.appcompat".
      if (fullR && !pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
      // R classes of the previous run (a library may have been removed): delete before regenerating
      String rClassesDir = opt("compile-r", null);
      // The previous run's R.java files tell which package dirs of the compiled-R output hold old
      // R classes, so this cleanup has to run before rOut is deleted below. For example
      // rOut/com/x/R.java leads to deleting R.class and every R$*.class in compile-r/com/x.
      if (rClassesDir != null)
        for (Path old : listFiles(rOut)) {
          if (!old.getFileName().toString().equals("R.java")) continue;
          Path pkgDir = Paths.get(rClassesDir).resolve(rOut.relativize(old.getParent()));
          if (Files.isDirectory(pkgDir))
            try (Stream<Path> cs = Files.list(pkgDir)) {
              for (Path c : cs.collect(Collectors.toList())) {
                String n = c.getFileName().toString();
                if (n.equals("R.class") || n.startsWith("R$")) Files.delete(c);
              }
            }
        }
      deleteTree(rOut);
      Files.createDirectories(rOut);
      // The command is written with shell line continuations so it can be rerun by hand.
      Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
      if (maxSdk > 0) {
        // report and stats were filled by the filterRes calls above. The log line leaves out the
        // per-attribute, per-item and per-directory categories, which can be numerous; the report
        // file keeps every entry.
        Files.writeString(work.resolve("filter-report.txt"), report.toString());
        log("resource filter (details in filter-report.txt): " + stats.entrySet().stream()
            .filter(e -> !e.getKey().startsWith("style item") && !e.getKey().startsWith("styleable attr") && !e.getKey().startsWith("xml attribute") && !e.getKey().startsWith("files in"))
            .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(", ")));
      }
      // The +1 counts the app's own package next to the extra packages.
      log("aapt: " + appRes.size() + " app res dir(s), " + mainDirs.size() + " AARs, R for " + (pkgs.size() + 1) + " packages");
      // stderr is merged into stdout and the whole output is read before waitFor, so aapt cannot
      // stall on a full output pipe.
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      int rc = p.waitFor();
      Files.writeString(work.resolve("aapt.log"), out);
      if (rc != 0) {
        // Only the first 20000 characters go to stderr; aapt.log holds the full output.
        System.err.println(out.length() > 20000 ? out.substring(0, 20000) : out);
        throw new RuntimeException("aapt failed (rc=" + rc + "), see " + work.resolve("aapt.log") + " and aapt-command.txt");
      }
      // Runs after aapt because it reads the R.txt and the app R.java that aapt has just written.
      if (!navGraphs.isEmpty()) addNavigationIds(navGraphs, work.resolve("R.txt"), rOut.resolve(appPkg.replace('.', '/')).resolve("R.java"));
      if (!fullR) {
        // Like AGP: each library's R holds only the symbols of its own R.txt, with the app's final ids.
        Map<String, String> app = readSymbols(work.resolve("R.txt"));
        int missing = 0;
        Set<String> written = new HashSet<>();
        for (Path d : mainDirs) {
          String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
          // written.add returns false for a package seen before, so when two AARs share a package
          // only the first AAR's R.txt is used.
          if (pkg == null || !pkgs.contains(pkg) || skip.contains(pkg) || !written.add(pkg)) continue;
          Path rtxt = d.resolve("R.txt");
          // An AAR without a non-empty R.txt gets the app's full symbol list as its R.
          missing += writeLibraryR(pkg, Files.exists(rtxt) && Files.size(rtxt) > 0 ? rtxt : work.resolve("R.txt"), app, rOut);
        }
        // Packages not reached through an AAR above, such as those given only by --extra-package,
        // get the app's full symbol list.
        for (String pkg : pkgs) if (written.add(pkg)) missing += writeLibraryR(pkg, work.resolve("R.txt"), app, rOut);
        if (missing > 0) log(missing + " library R symbols have no resource after filtering (given 0 / {})");
      }
      // Compiling comes after every R.java is in place, the navigation class and the trimmed
      // library classes included.
      String rClasses = opt("compile-r", null);
      if (rClasses != null) compileR(rOut, Paths.get(rClasses));
      // R ids are compile-time constants inlined into app classes: make javac's stale-source check
      // recompile the whole module after a resource change (kotlinc recompiles everything anyway)
      for (String d : optAll("invalidate")) deleteTree(Paths.get(d));
      // The stamp is written last, so any run that throws before this point is rerun on the next
      // build.
      Files.writeString(resStamp, stampIn);
    }

    // 5: Robolectric test config
    String tc = opt("test-config", null);
    if (tc != null) {
      // The properties file lands under the test-config dir at com/android/tools/.
      Path f = Paths.get(tc, "com/android/tools/test_config.properties");
      Files.createDirectories(f.getParent());
      // Both paths are absolute because apk and manifest were made absolute above; the file is
      // rewritten on every run, even when the resources were up to date.
      String props = "android_resource_apk=" + apk + "\n"
          + "android_merged_manifest=" + manifest + "\n"
          + "android_custom_package=" + manifestPackage(manifest) + "\n";
      Files.writeString(f, props);
    }
    log("done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  // ---------------------------------------------------------------- AARs
  static List<Path> readList(String file) throws IOException {
    // A null option or a missing file yields an empty list rather than an error.
    if (file == null || !Files.exists(Paths.get(file))) return new ArrayList<>();
    String s = Files.readString(Paths.get(file)).trim();
    if (s.isEmpty()) return new ArrayList<>();
    // Entries are split on the platform path separator or on newlines and only ".aar" entries are
    // kept; for example "a.jar:x/b.aar\n" gives [x/b.aar].
    return Arrays.stream(s.split("[" + File.pathSeparator + "\n]")).map(String::trim).filter(x -> x.endsWith(".aar"))
        .map(Paths::get).collect(Collectors.toList());
  }

  static Path unzipAar(Path aar, Path root) throws IOException {
    // the last group segment keeps apart AARs of one file name (androidx.core:core and play:core, both 1.9.0)
    String name = aar.getParent().getParent().getParent().getFileName() + "_" + aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path dir = root.resolve(name);
    Path stamp = dir.resolve(".stamp");
    // An AAR with unchanged path, size and modification time reuses its unpacked folder without
    // unzipping again.
    String st = aar.toString() + Files.size(aar) + Files.getLastModifiedTime(aar);
    if (Files.exists(stamp) && Files.readString(stamp).equals(st)) return dir;
    // The folder is emptied first so entries of an older AAR that the new one lacks do not remain.
    deleteTree(dir);
    unzip(aar, dir, n -> true);
    Files.writeString(stamp, st);
    return dir;
  }

  static void extractClasses(List<Path> aarDirs, Path dest, Path stamp) throws IOException {
    // The stamp is only the list of unpacked folder paths, so extraction repeats when that list
    // changes or the destination is missing.
    String st = aarDirs.toString();
    if (Files.exists(stamp) && Files.readString(stamp).equals(st) && Files.isDirectory(dest)) return;
    // AAR set changed without `mvn clean`: remove what the previous run extracted (no stale classes)
    Path listing = Paths.get(stamp + ".files");
    // The listing holds every file path the previous call extracted, relative to dest; only those
    // files are removed, the rest of dest is untouched.
    if (Files.exists(listing)) for (String f : Files.readAllLines(listing)) Files.deleteIfExists(dest.resolve(f));
    // extracted is shared by both calls (main, then test), so it is cleared to hold only this
    // call's entries.
    extracted.clear();
    int n = 0;
    for (Path d : aarDirs) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      if (Files.isDirectory(d.resolve("libs")))
        try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path j : jars) {
        unzip(j, dest, e -> {
          // The jar manifest, multi-release version entries and module descriptors are never
          // written to dest or recorded.
          boolean take = !e.equals("META-INF/MANIFEST.MF") && !e.startsWith("META-INF/versions/") && !e.endsWith("module-info.class");
          // Directory entries are written but not recorded, so a later cleanup removes only files.
          if (take && !e.endsWith("/")) extracted.add(e);
          return take;
        });
        // n counts jars, so an AAR with a classes.jar and two libs jars adds 3.
        n++;
      }
    }
    Files.createDirectories(stamp.getParent());
    Files.write(listing, extracted);
    Files.writeString(stamp, st);
    log("extracted " + n + " jar(s) from " + aarDirs.size() + " AAR(s) into " + dest);
  }

  static final List<String> extracted = new ArrayList<>();

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (!filter.test(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // An entry whose normalized path leaves dest, such as "../x", is skipped.
        if (!out.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // Existing files are overwritten, so when two jars hold the same entry the jar extracted
        // last wins.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    // The lazy match stays inside the <manifest ...> start tag and DOTALL lets it span lines; the
    // first package="..." found is returned, and null when the file is missing or has none.
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // ---------------------------------------------------------------- R classes
  static final Pattern SYM = Pattern.compile("^(int(?:\\[\\])?)\\s+(\\w+)\\s+(\\w+)\\s*(.*)$");

  /** The navigation graphs' ids (those of their xml resources) under "navigation", in R.txt and the app's R. */
  static void addNavigationIds(List<String> graphs, Path rtxt, Path appR) throws IOException {
    // The ids come from aapt's own R.txt, where each graph was compiled as an xml resource.
    Map<String, String> symbols = readSymbols(rtxt);
    StringBuilder lines = new StringBuilder(), cls = new StringBuilder("  public static final class navigation {\n");
    for (String g : graphs) {
      String id = symbols.get("int xml " + g);
      lines.append("int navigation ").append(g).append(' ').append(id).append('\n');
      cls.append("    public static final int ").append(g).append(" = ").append(id).append(";\n");
    }
    // The navigation entries are appended to R.txt so the trimmed library R classes written
    // afterwards can look them up too.
    Files.writeString(rtxt, lines.toString(), StandardOpenOption.APPEND);
    String r = Files.readString(appR);
    // The nested navigation class goes before the last '}', the close of class R; the added "  }"
    // closes the nested class itself.
    int end = r.lastIndexOf('}');
    Files.writeString(appR, r.substring(0, end) + cls + "  }\n" + r.substring(end));
  }

  /**
   * SYM reads lines such as "int id foo 0x7f0b0001" or "int[] styleable Bar { 0x1, 0x2 }"; the key
   * is the first three fields and the value is the rest. Lines that do not match are skipped, and
   * file order is kept.
   */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      Matcher x = SYM.matcher(l.trim());
      if (x.matches()) m.put(x.group(1) + " " + x.group(2) + " " + x.group(3), x.group(4).trim());
    }
    return m;
  }

  static int writeLibraryR(String pkg, Path rtxt, Map<String, String> app, Path rOut) throws IOException {
    Map<String, StringBuilder> byType = new LinkedHashMap<>();
    int missing = 0;
    for (String key : readSymbols(rtxt).keySet()) {
      String[] k = key.split(" ");
      String v = app.get(key);
      // A symbol absent from the app's table, for example a resource the filter removed, gets 0 or
      // an empty array so the class still compiles, and is counted.
      if (v == null) { missing++; v = k[0].equals("int") ? "0" : "{}"; }
      // Fields are grouped by their R class in first-seen order; "int string app_name" becomes
      // field app_name in nested class string.
      byType.computeIfAbsent(k[1], t -> new StringBuilder())
          .append("    public static final ").append(k[0]).append(' ').append(k[2]).append(" = ").append(v).append(";\n");
    }
    // The private constructors keep R and its nested classes from being instantiated.
    StringBuilder sb = new StringBuilder("/* generated by AarPrep from the library's R.txt and the app's final ids */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : byType.entrySet())
      sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
          .append("() {}\n").append(e.getValue()).append("  }\n");
    sb.append("}\n");
    // The file path follows the package, for example com.x.y gives com/x/y/R.java under rOut.
    Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
    return missing;
  }

  /** Compiles the generated R.java files straight into the class output, so javac/kotlinc of the app
   *  only see them as classes (and the ~50 R classes are recompiled only when resources change). */
  static void compileR(Path rOut, Path classes) throws IOException {
    long t = System.currentTimeMillis();
    javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
    List<String> srcs = listFiles(rOut).stream().map(Path::toString).filter(f -> f.endsWith(".java")).collect(Collectors.toList());
    // --release defaults to 17 and can be set by option; -implicit:none writes no classes for
    // sources pulled in implicitly, and -proc:none skips annotation processing.
    List<String> a = new ArrayList<>(List.of("-d", classes.toString(), "--release", opt("release", "17"),
        "-implicit:none", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-XDuseUnsharedTable=true"));
    a.addAll(srcs);
    // Diagnostics go to stderr; a nonzero result aborts the whole run.
    int rc = javac.run(null, null, System.err, a.toArray(new String[0]));
    if (rc != 0) throw new RuntimeException("javac of R classes failed");
    log("compiled " + srcs.size() + " R.java into " + classes + " in " + (System.currentTimeMillis() - t) + " ms");
  }

  // ---------------------------------------------------------------- framework
  /** A directory holding AndroidManifest.xml + resources.arsc (e.g. unpacked from Robolectric's android-all
   *  jar) becomes a minimal framework apk for aapt -I. aapt 10 reads the tables of android-all 12.1, 13
   *  and 14 (API 34); android-all 15's table uses an entry encoding it cannot parse. */
  static Path frameworkApk(Path dir, Path work) throws IOException {
    Path apk = work.resolve("framework.apk");
    Path arsc = dir.resolve("resources.arsc");
    // The apk is rebuilt only when it is missing or older than resources.arsc.
    if (Files.exists(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(arsc)) >= 0) return apk;
    try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(apk))) {
      for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
        z.putNextEntry(new ZipEntry(n));
        Files.copy(dir.resolve(n), z);
        z.closeEntry();
      }
    }
    // Removing the public-name cache makes frameworkPublic dump the new apk on its next call.
    Files.deleteIfExists(work.resolve("framework-public.txt"));
    return apk;
  }

  static Set<String> frameworkPublic(Path fwApk, Path work) throws Exception {
    Path cache = work.resolve("framework-public.txt");
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder(opt("aapt", "aapt"), "dump", "resources", fwApk.toString()).redirectErrorStream(true).start();
      // Matches spec lines of framework package 0x01 that carry the public flag 0x40000000 and
      // captures "type/name", for example "attr/textColor".
      Pattern pat = Pattern.compile("^\\s*spec resource 0x01[0-9a-f]{6} android:([a-zA-Z0-9_]+/[^:]+): flags=0x40000000");
      List<String> names = new ArrayList<>();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
        for (String l; (l = r.readLine()) != null; ) {
          Matcher m = pat.matcher(l);
          if (m.find()) names.add(m.group(1));
        }
      }
      int rc = p.waitFor();
      // A failed dump or one with no public names aborts, and the cache is written only after a
      // successful dump.
      if (rc != 0 || names.isEmpty()) throw new RuntimeException("aapt dump resources of " + fwApk + " failed (rc=" + rc + ", " + names.size() + " public names)");
      Files.write(cache, names);
    }
    // Later calls read the cache instead of running aapt again.
    return new HashSet<>(Files.readAllLines(cache));
  }

  // ---------------------------------------------------------------- res filter
  static final Pattern VDIR = Pattern.compile("-v(\\d+)$");
  /**
   * Group 1 is the macro name and group 2 its body; leading whitespace is part of the match so
   * removing a definition leaves no blank line.
   */
  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  /**
   * Matches both the self-closing form and the empty element form of an id declaration.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Matches dimen values such as "50%" or "-10%p".
   */
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  /**
   * The backreference makes the match run to the closing tag of the same element name, or to a
   * "/>".
   */
  static final Pattern BLOCK_DROP = Pattern.compile("\\s*<(overlayable|staging-public-group|staging-public-group-final|public-group)\\b.*?(</\\1>|/>)", Pattern.DOTALL);
  /**
   * Only self-closing <attr> elements whose name starts with "android:"; group 2 is the bare
   * attribute name, groups 1 and 3 the other attributes.
   */
  static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\s+([^>]*?)name=\"android:([^\"]+)\"([^>]*?)/>");
  /**
   * Group 1 is the item name, group 2 its other attributes and group 3 its body text.
   */
  static final Pattern ITEM = Pattern.compile("\\s*<item\\s+name=\"([^\"]+)\"((?:\\s+[\\w:]+=\"[^\"]*\")*)\\s*>(.*?)</item>", Pattern.DOTALL);
  static final Pattern FW_REF = Pattern.compile("[@?]android:(?:([a-z\\-]+)/)?([A-Za-z0-9_.]+)");
  /**
   * Leading whitespace belongs to the match so removing an attribute leaves no double space;
   * "xmlns:android" is not matched because it does not start with "android:".
   */
  static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"([^\"]*)\"");

  static boolean fwKnown(Set<String> fw, String type, String name) {
    // A reference without a type, such as "?android:textColor", is checked as an attr.
    if (type == null) type = "attr";
    // Only the listed types are looked up among the public names; a reference of any other type,
    // for example mipmap, is accepted unchecked.
    if (type.equals("attr") || type.equals("style") || type.equals("color") || type.equals("drawable")
        || type.equals("dimen") || type.equals("string") || type.equals("integer") || type.equals("bool")
        || type.equals("anim") || type.equals("interpolator") || type.equals("id") || type.equals("layout")
        || type.equals("array") || type.equals("fraction") || type.equals("animator") || type.equals("transition"))
      return fw.contains(type + "/" + name);
    return true;
  }

  /**
   * Fails on the first framework reference that is not public; a value with no framework
   * references passes.
   */
  static boolean refsOk(Set<String> fw, String value) {
    Matcher m = FW_REF.matcher(value);
    while (m.find()) if (!fwKnown(fw, m.group(1), m.group(2))) return false;
    return true;
  }

  /**
   * TreeMap keeps the log line's categories sorted by name; report gains one line per library and
   * category.
   */
  static final Map<String, Integer> stats = new TreeMap<>();
  static final StringBuilder report = new StringBuilder();

  static void count(String lib, String what, int n) {
    // Zero counts are dropped so neither the stats nor the report list empty categories.
    if (n <= 0) return;
    stats.merge(what, n, Integer::sum);
    report.append(lib).append(": ").append(what).append(" x").append(n).append('\n');
  }

  static int countMatches(Pattern p, String s) { Matcher m = p.matcher(s); int n = 0; while (m.find()) n++; return n; }

  static void filterRes(Path src, Path dst, int maxSdk, Set<String> fw) throws IOException {
    // src is <unpacked AAR>/res, so the library name is the AAR folder name.
    String lib = src.getParent().getFileName().toString();
    int[] c = new int[8];
    // collect macros of this library
    Map<String, String> macros = new HashMap<>();
    List<Path> files = listFiles(src);
    // All macros are collected before any file is rewritten so a reference resolves whichever file
    // defines it; of two definitions with one name, the later file in sorted order wins.
    for (Path f : files) {
      if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    int dropped = 0;
    for (Path f : files) {
      String dirName = f.getParent().getFileName().toString();
      Matcher vm = VDIR.matcher(dirName);
      // The number after -v is compared with the limit; with maxSdk 29, values-v31 files are
      // dropped while values-v28 and values-night-v29 are kept.
      if (vm.find() && Integer.parseInt(vm.group(1)) > maxSdk) { dropped++; count(lib, "files in -v" + vm.group(1) + " dirs dropped", 1); continue; }
      Path out = dst.resolve(src.relativize(f));
      Files.createDirectories(out.getParent());
      // Files that are not xml, such as images, are copied unchanged.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
      String s = Files.readString(f);
      if (!macros.isEmpty() && s.contains("@macro/")) {
        // The count is taken once, before inlining, so references uncovered by later passes are
        // not counted.
        count(lib, "@macro references inlined", countMatches(Pattern.compile("@macro/"), s));
        // Up to five passes resolve macros whose bodies refer to other macros, for example
        // @macro/a to @macro/b to its text; an unknown name is left in place.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
          Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
          StringBuilder sb = new StringBuilder();
          while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
          m.appendTail(sb);
          s = sb.toString();
        }
      }
      // values* files get element rewrites; every other xml file, such as layouts and drawables,
      // gets attribute filtering.
      if (dirName.startsWith("values")) {
        count(lib, "<macro> definitions removed", countMatches(MACRO, s));
        // Definitions are removed only after every reference in this file was inlined above.
        s = MACRO.matcher(s).replaceAll("");
        count(lib, "<id name=../> rewritten to <item type=id>", countMatches(ID_TAG, s));
        // For example <id name="foo"/> becomes <item type="id" name="foo"/>.
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        count(lib, "<overlayable>/<public-group> blocks removed", countMatches(BLOCK_DROP, s));
        s = BLOCK_DROP.matcher(s).replaceAll("");
        count(lib, "fraction <dimen> rewritten", countMatches(DIMEN_FRACTION, s));
        // aapt 2 allows fractions in <dimen>; aapt 1 needs an explicit fraction-format item
        s = DIMEN_FRACTION.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // <attr name="android:x" format=".."/> inside styleables: aapt 1 rejects the format; unknown attrs: drop
        s = replace(ANDROID_ATTR_DECL, s, m -> {
          // A public attribute keeps only its name; every other attribute of the declaration,
          // format included, is dropped.
          if (fw.contains("attr/" + m.group(2))) {
            if (m.group(0).contains("format=")) count(lib, "format= removed from android: attr in styleable", 1);
            return "<attr name=\"android:" + m.group(2) + "\"/>";
          }
          count(lib, "styleable attr android:" + m.group(2) + " removed (not in framework)", 1);
          return "";
        });
        // style items for unknown framework attrs or referencing unknown framework resources
        s = replace(ITEM, s, m -> {
          String n = m.group(1);
          // substring(8) strips "android:"; an item for a non-public framework attribute is
          // removed whole.
          if (n.startsWith("android:") && !fw.contains("attr/" + n.substring(8))) { count(lib, "style item " + n + " removed (attr not in framework)", 1); return ""; }
          // Any item, not only android: ones, is removed when its body refers to a framework
          // resource that is not public.
          if (!refsOk(fw, m.group(3))) { count(lib, "style item " + n + " removed (value refers to framework resource not in framework)", 1); return ""; }
          return m.group(0);
        });
      } else {
        s = replace(XML_ANDROID_ATTR, s, m -> {
          // An attribute is kept only if it is a public framework attr and its value refers to
          // public framework resources only.
          if (fw.contains("attr/" + m.group(1)) && refsOk(fw, m.group(2))) return m.group(0);
          count(lib, "xml attribute android:" + m.group(1) + " removed", 1);
          return "";
        });
        count(lib, "@id/ forward references made @+id/", countMatches(Pattern.compile("=\"@id/"), s));
        // aapt 2 accepts forward references "@id/x" to ids declared later; aapt 1 needs "@+id/x"
        s = s.replace("=\"@id/", "=\"@+id/");
      }
      // Each xml file is written back even when no rule changed it.
      Files.writeString(out, s);
    }
  }

  /**
   * Computes the replacement text for the current match.
   */
  interface Repl { String apply(Matcher m); }

  static String replace(Pattern p, String s, Repl r) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  // ---------------------------------------------------------------- utils
  static List<Path> listFiles(Path dir) throws IOException {
    // A missing directory gives an empty list; otherwise every regular file below it, sorted so
    // the order is the same on each run, which keeps the stamp strings and the macro override
    // order stable.
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
  }

  static String treeState(List<Path> roots) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Path r : roots) {
      // A file contributes its path, modification time and size, a directory the same for each
      // file inside, and a missing path nothing.
      if (Files.isRegularFile(r)) { sb.append(r).append(Files.getLastModifiedTime(r)).append(Files.size(r)); continue; }
      for (Path f : listFiles(r)) sb.append(f).append(Files.getLastModifiedTime(f)).append(Files.size(f));
    }
    return sb.toString();
  }

  static String digest(String s) throws Exception {
    byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    StringBuilder sb = new StringBuilder();
    // Lowercase hex, 64 characters for the 32-byte SHA-256 digest.
    for (byte b : d) sb.append(String.format("%02x", b));
    return sb.toString();
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Files are deleted as visited and each directory after its contents, so every directory is
    // empty when removed; a missing path is a no-op.
    Files.walkFileTree(p, new SimpleFileVisitor<>() {
      @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
      @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
    });
  }
}
