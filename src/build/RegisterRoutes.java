// Does what ARouter's register plugin does on a device build: makes
// LogisticsCenter.loadRouterMap() call register(name) for each route table that
// arouter-compiler generated (ARouter$$Root$$*, ARouter$$Providers$$*, ARouter$$Interceptors$$*),
// so that ARouter.init loads them without scanning the APK's dex files.
// Usage: java -cp asm.jar RegisterRoutes.java <classes dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;

/**
 * Works on the compiled classes directory given as the only argument; loadRouterMap is rewritten
 * even when no tables are found, and the registered names are printed at the end.
 */
public class RegisterRoutes {
    /**
     * Internal class name with slashes: it locates LogisticsCenter.class under the classes
     * directory and is the owner of each inserted register call.
     */
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    static final String ROUTES = "com/alibaba/android/arouter/routes/";

    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        List<String> tables = new ArrayList<>();
        // listFiles gives null when the routes directory is missing; the loop then sees an empty
        // array and no table is collected.
        File[] files = classes.resolve(ROUTES).toFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            String n = f.getName();
            if (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$") || n.startsWith("ARouter$$Interceptors$$")) {
                // Drops ".class" and turns slashes into dots, e.g. ARouter$$Root$$app.class
                // becomes com.alibaba.android.arouter.routes.ARouter$$Root$$app, the string passed
                // to register.
                tables.add((ROUTES + n.substring(0, n.length() - ".class".length())).replace('/', '.'));
            }
        }
        // listFiles has no fixed order, so sorting keeps the inserted calls in the same order on
        // every build.
        Collections.sort(tables);
        Path center = classes.resolve(CENTER + ".class");
        ClassReader cr = new ClassReader(Files.readAllBytes(center));
        // COMPUTE_MAXS recomputes the method's maximum stack, which each inserted ldc raises by
        // one.
        ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_MAXS);
        cr.accept(new ClassVisitor(Opcodes.ASM9, cw) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("loadRouterMap")) {
                    return mv;
                }
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // Matches each void return in loadRouterMap, so every exit path registers
                        // all tables just before it returns.
                        if (opcode == Opcodes.RETURN) {
                            for (String table : tables) {
                                super.visitLdcInsn(table);
                                // False because the owner is a class, not an interface.
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Files.write(center, cw.toByteArray());
        System.out.println("ARouter route tables registered: " + tables);
    }
}
