// Rewrites a compiler-plugin jar built for kotlin-compiler-embeddable (IntelliJ classes relocated to
// org.jetbrains.kotlin.com.intellij) so that it runs inside kotlin-maven-plugin's unshaded compiler.
// Without it, the first diagnostic kotlin-parcelize-compiler reports dies with
// NoClassDefFoundError: org/jetbrains/kotlin/com/intellij/psi/PsiElement.
// usage: java -cp asm.jar:asm-commons.jar tools/RelocateJar.java IN.jar OUT.jar
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class RelocateJar {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                return name.startsWith("org/jetbrains/kotlin/com/intellij/")
                        ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
