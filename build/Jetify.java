// Build step: rewrites AARs built on the old support library to androidx, as Android's build does (Jetifier).
// java -cp <jetifier-processor classpath> build/Jetify.java <in-dir> <out-dir>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Takes the input directory and the output directory as its two arguments; each .aar directly in
 * the input directory is written under the same name to the output directory, either rewritten by
 * the processor or copied as is.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]), out = new File(args[1]);
        // Creates the output directory and any missing parents before any AAR is written into it.
        out.mkdirs();
        // One processor, built from the library's default mapping config, is reused for every AAR
        // in the loop.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (File aar : in.listFiles((d, n) -> n.endsWith(".aar"))) {
            File target = new File(out, aar.getName());
            // Only AARs found to reference the support library go through the processor; the rest
            // are copied byte for byte, replacing any earlier file of that name.
            if (usesSupportLibrary(aar)) {
                processor.transform2(Collections.singleton(new FileMapping(aar, target)), true, false);
                System.out.println("jetified " + aar.getName());
            } else {
                Files.copy(aar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** true when the AAR's classes name the support library and not androidx */
    private static boolean usesSupportLibrary(File aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            var entry = zip.getEntry("classes.jar");
            // Only classes.jar is inspected, so an AAR without one counts as not using the support
            // library and is copied.
            if (entry == null) return false;
            boolean support = false;
            try (var classes = new ZipInputStream(zip.getInputStream(entry))) {
                for (var e = classes.getNextEntry(); e != null; e = classes.getNextEntry()) {
                    // Each entry of the inner jar is read whole and decoded as ISO-8859-1, which
                    // maps every byte to one char, so package paths inside class files can be
                    // searched as plain text.
                    String text = new String(classes.readAllBytes(), StandardCharsets.ISO_8859_1);
                    // A single entry naming androidx/ ends the scan with false, even when earlier
                    // entries named android/support/.
                    if (text.contains("androidx/")) return false;
                    support |= text.contains("android/support/");
                }
            }
            return support;
        }
    }
}
