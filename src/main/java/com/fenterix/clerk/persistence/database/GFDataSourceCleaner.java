/*
 * Flushes the application server connection pool named H2Pool by running the asadmin command-line
 * code inside the current process. resetH2Pool uses reflection to build a class loader over the
 * install root's lib/asadmin directory. It then creates a module registry and a Habitat from that
 * loader and registers an Environment and ProgramOptions in the Habitat. Finally it looks up and
 * executes flush-connection-pool. Any exception is caught and dropped without logging, so the
 * method returns normally even when the flush fails.
 */
package com.fenterix.clerk.persistence.database;

import com.sun.enterprise.admin.cli.CLICommand;
import com.sun.enterprise.admin.cli.Environment;
import com.sun.enterprise.admin.cli.Parser;
import com.sun.enterprise.admin.cli.ProgramOptions;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

import org.jvnet.hk2.component.Habitat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used for cleaning DataSourceFactories from Glassfish.
 * The function resetH2Pool flushes the H2 connection pool.
 *
 */

public class GFDataSourceCleaner {
    
    /** Logger */
    private static Logger LOG =LoggerFactory.getLogger(GFDataSourceCleaner.class);

    /**
     * method that creates an invocation to asadmin and calls the "flush-connection-pool"
     * for H2Pool
     */
    public void resetH2Pool() {
        try {
            ClassLoader ecl = null;
            // using reflection to retrieve class AsadminMain and its classloader
            Class<?> eclClassLoader = Class.forName("com.sun.enterprise.admin.cli.AsadminMain");
            // The loader that loaded AsadminMain becomes the parent of the directory loader built
            // below.
            ecl = eclClassLoader.getClassLoader();
             
            // Override ClassLoader to use Class com.sun.enterprise.admin.cli.DirectoryClassLoader
            Class<?> directoryClassLoader = Class.forName("com.sun.enterprise.admin.cli.DirectoryClassLoader");
            Class<?> modulesRegistry = Class.forName("com.sun.enterprise.module.ModulesRegistry");
            Class<?> staticModulesRegistry = Class.forName("com.sun.enterprise.module.single.StaticModulesRegistry");
             
            // Needs the system property com.sun.aas.installRoot; if it is unset, new File(null)
            // throws a NullPointerException, which the empty catch absorbs.
            File inst = new File(System.getProperty("com.sun.aas.installRoot"));
            File ext = new File(new File(inst, "lib"), "asadmin");
            // Looks up the (File, ClassLoader) constructor, since ext.getClass() is File.
            Constructor<?> contructordirectoryClassLoader = directoryClassLoader.getConstructor(ext.getClass(), ClassLoader.class);
            ecl = (ClassLoader) contructordirectoryClassLoader.newInstance(ext, ecl);
             
            Constructor<?> contructorStaticModulesRegistry = staticModulesRegistry.getConstructor(ClassLoader.class);
            Object registry = (Object) contructorStaticModulesRegistry.newInstance(ecl);
             
            Habitat habitat = (Habitat) modulesRegistry.getMethod("createHabitat", String.class).invoke(registry, "default");
             
            // setting up commandline arguments
            CLICommand cmd = null;
            Environment env = new Environment();
            String[] argv = new String[2];
            argv[0] = "flush-connection-pool";
            argv[1] = "H2Pool";
            // Neither argument starts with a dash, so the parsed operands are
            // [flush-connection-pool, H2Pool].
            Parser rcp = new Parser(argv, 0, ProgramOptions.getValidOptions(), false);
            ProgramOptions po = new ProgramOptions(env);
            List<String> operands = rcp.getOperands();
            // The operands replace argv, so argv[0] is the command name and argv[1] is the pool
            // name.
            argv = operands.toArray(new String[operands.size()]);
            String command = argv[0];
            habitat.addComponent("environment", env);
            habitat.addComponent("program-options", po);
             
            // running cmd to flush-connection-pool
            cmd = CLICommand.getCommand(habitat, command);
            // The whole operand array is passed, command name at index 0 included.
            cmd.execute(argv);
        } catch (Exception e) {
        }
    }
    
}
