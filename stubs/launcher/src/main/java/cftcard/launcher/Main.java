package cftcard.launcher;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Stand-in for the product's launcher. It runs the Equinox framework in a child JVM with every
 * bundle of a folder, starts the program's own bundles (cftcard.*) and runs an application; when
 * the application asks for a restart (exit code 23), it starts a new JVM on the same instance
 * area (-Dcftcard.instance, by default ~/.cftcard). Bundle cftcard.dining, the dining edition, is
 * installed only with -Dcftcard.dining=true.
 * Usage: java -cp launcher.jar:org.eclipse.osgi.jar cftcard.launcher.Main bundlesDir applicationId
 */
public class Main {
	static final Map<String, String> START = Map.of(
			"org.eclipse.equinox.common", "@2:start",
			"org.apache.felix.scr", "@2:start",
			"org.eclipse.equinox.event", "@2:start",
			"org.eclipse.core.runtime", "@start");

	static final int EXIT_RESTART = 23;

	public static void main(String[] args) throws Exception {
		if (System.getProperty("cftcard.child") == null) {
			List<String> cmd = new ArrayList<String>();
			cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
			cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			cmd.add("-Dcftcard.child=true");
			cmd.add("-cp");
			cmd.add(System.getProperty("java.class.path"));
			cmd.add(Main.class.getName());
			cmd.addAll(Arrays.asList(args));
			int rc;
			while ((rc = new ProcessBuilder(cmd).inheritIO().start().waitFor()) == EXIT_RESTART) {
				System.out.println("[launcher] restart");
			}
			System.exit(rc);
		}
		System.exit(run(Paths.get(args[0]).toAbsolutePath(), args[1]));
	}

	static int run(Path dir, String app) throws Exception {
		StringBuilder bundles = new StringBuilder();
		List<Path> jars = new ArrayList<Path>();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.jar")) {
			ds.forEach(jars::add);
		}
		Collections.sort(jars);
		for (Path jar : jars) {
			Attributes manifest = manifest(jar);
			String bsn = manifest == null ? null : manifest.getValue("Bundle-SymbolicName");
			if (bsn == null) {
				continue;
			}
			bsn = bsn.split(";")[0].trim();
			if (bsn.equals("org.eclipse.osgi") || bsn.equals("cftcard.dining") && !Boolean.getBoolean("cftcard.dining")) {
				continue;
			}
			String start = START.getOrDefault(bsn, "");
			if (bsn.startsWith("cftcard.") && manifest.getValue("Fragment-Host") == null) {
				start = "@5:start";
			}
			bundles.append(bundles.length() > 0 ? "," : "").append("reference:").append(jar.toUri()).append(start);
		}
		// a new configuration area each run: the extension registry's cache would outlive a change of bundles
		Path work = Files.createTempDirectory(dir.getParent(), "osgi-run-");
		String instance = System.getProperty("cftcard.instance", System.getProperty("user.home") + File.separator + ".cftcard");
		System.setProperty("swt.library.path", dir.resolveSibling("swt-lib").toString());
		Map<String, String> p = new HashMap<String, String>();
		p.put("osgi.bundles", bundles.toString());
		p.put("osgi.bundles.defaultStartLevel", "4");
		p.put("osgi.install.area", dir.toUri().toString());
		p.put("osgi.configuration.area", work.resolve("configuration").toUri().toString());
		p.put("osgi.instance.area", Paths.get(instance).toAbsolutePath().toUri().toString());
		p.put("osgi.user.area", work.resolve("user").toUri().toString());
		p.put("osgi.clean", "true");
		p.put("eclipse.application", app);
		p.put("eclipse.consoleLog", "true");
		EclipseStarter.setInitialProperties(p);
		Object result = EclipseStarter.run(new String[0], null);
		return result instanceof Integer ? (Integer) result : 13;
	}

	static Attributes manifest(Path jar) throws IOException {
		try (JarFile jf = new JarFile(jar.toFile(), false)) {
			return jf.getManifest() == null ? null : jf.getManifest().getMainAttributes();
		}
	}
}
