/*
 * Runs tests under Robolectric but keeps its instrumenting class loader from taking over classes
 * whose names start with com.caucho., so those load from the ordinary class path. The per-method
 * configuration is extended, not replaced.
 */
package com.evletix.life.lex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves Hessian (com.caucho.*) to the JVM's own class loader, so its
 * serializer lookup works inside the sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on the parent's configuration, so its existing package rules stay in force and
        // only the caucho prefix is added.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.").build();
    }
}
