package com.id;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Meta-test: If a class is found (heuristic: it is not an enum) it should
 * have a test class and test methods.
 *
 * For classes: for each class there must be a test class with 'Test'
 * appended.
 *
 * For each method: for each public method there have to be at least one test
 * method starting with the same name with 'test' added.
 */
public abstract class MetaTestCase extends TestCase {
    /**
     * Reports summaries through the class's own logger, not the test's.
     */
    private static final Logger logger = LoggerFactory.getLogger(MetaTestCase.class);

    private static final String TEST_CLASS_NAME_SUFFIX = "Test";

    protected boolean verbose = false;

    /**
     * The packages for which a test has to be checked
     * @return array of names of packages to be checked
     */
    abstract public String[] getPackageNames();

    /**
     * Checks for all {@code packageNames} the existence of all test classes an methods 
     */
    public void test() throws IOException, ClassNotFoundException {
        // Checks every package before failing, so all summaries are logged.
        boolean hasWarnings = false;

        for (String packageName : getPackageNames()) {
            hasWarnings |= checkClassesInPackageAreTested(packageName);
        }

        if (hasWarnings) {
            fail("Found coverage warnings.");
        }
    }

    /**
     * Find all classes in root package and all nested packages and check that
     * there are test classes for them.
     *
     * @return {@code true} if warnings are found, <code>false</code> otherwise
     */
    private boolean checkClassesInPackageAreTested(final String packageName) throws IOException,
            ClassNotFoundException {
        List<CoverageWarning> warnings = new ArrayList<CoverageWarning>();
        // A set gives constant-time lookups for each implementation class.
        final Set<String> testClassNameSet = new HashSet<String>(getTestClassNames(packageName));

        List<String> implClassNames = getImplClassNames(packageName);
        for (String implClassName : implClassNames) {
            // Class Foo is covered only by a class named exactly FooTest in the same package.
            final String testClassName = implClassName + TEST_CLASS_NAME_SUFFIX;
            if (testClassNameSet.contains(testClassName)) {
                // Method coverage is checked only when the test class exists.
                warnings.addAll(testCoverageOfAllPublicMethods(implClassName, testClassName));
            } else {
                final String message = "Could not find expected test class: '" + testClassName + "'.";
                CoverageWarning warning = new CoverageWarning(WARNING_TYPE.TOP_LEVEL_CLASS_NOT_COVERED, implClassName,
                        message);
                warnings.add(warning);
            }
        }

        printSummary(packageName, warnings, implClassNames.size());
        // Any warning from this package counts as a failure.
        return !warnings.isEmpty();
    }

    private List<String> getTestClassNames(final String packageName) {
        String uri = '/' + packageName.replace('.', '/');
        // Resolves the package folder on the classpath; a missing package gives a null URL and a
        // NullPointerException.
        URL url = getClass().getResource(uri);
        return getClassNames(packageName, url.getPath());
    }

    private List<String> getImplClassNames(final String packageName) {
        //TODO: hard coded values : target/test-classes protected
        String uri = '/' + packageName.replace('.', '/');
        URL url = getClass().getResource(uri);
        // Assumes the implementation classes sit in a sibling directory where "test-classes" is
        // replaced by "classes".
        return getClassNames(packageName, url.getPath().replace("test-classes", "classes"));
    }

    /**
     * Returns list of class names from given package.
     *
     * @param directory the path of the directory of classes
     * @return e.g. [com.id.RootClass, com.id.sub.SubClass, com.id.sub.x.y.SubClassNested, com.id.sub.x.y.SubClassNested$NonPublicClass]
     */
    private List<String> getClassNames(final String packageName, final String directory) {
        List<String> classFiles = getClassFilePaths(new File(directory));
        List<String> classes = new ArrayList<String>(classFiles.size());

        for (String classFilePath : classFiles) {

            // Keeps the path from the package folder on and removes the trailing ".class" (6
            // characters), e.g. ".../com/id/Foo.class" becomes "com/id/Foo".
            final String filteredPath = classFilePath.substring(
                    classFilePath.indexOf(packageName.replace('.', File.separatorChar)),
                    classFilePath.length() - 6);
            String className = filteredPath.replace(File.separatorChar, '.');

            try {
                // Loading the class runs its static initializers.
                Class clazz = Class.forName(className);
                //ignore all enums
                if (clazz != null && !clazz.isEnum()) {
                    classes.add(className);
                }

            } catch (ClassNotFoundException ex) {
                // Unloadable classes are only logged and left out of the count.
                logger.warn("", ex);
            }
        }

        return classes;
    }

    /**
     * Return list of file paths of class files found recursively starting from
     * {@code directory}.
     */
    private List<String> getClassFilePaths(File directory) {
        if (directory.isDirectory()) {
            List<String> classFilePaths = new ArrayList<String>();
            // listFiles returns null if the directory cannot be read, which would throw here.
            for (File child : directory.listFiles()) {
                classFilePaths.addAll(getClassFilePaths(child));
            }
            return classFilePaths;
        } else if (directory.isFile() && directory.getName().endsWith(".class")) {
            return Collections.singletonList(directory.getAbsolutePath());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Counts come from the warnings; per-class details are logged only in verbose mode.
     */
    private void printSummary(String packageName, List<CoverageWarning> warnings, int countTopLevelClasses) {

        Set<String> topLevelClassesNotCovered = new HashSet<String>();
        Map<String, Integer> classesWithMissingtests = new HashMap<String, Integer>();
        Map<String, String> missingTests = new HashMap<String, String>();

        for (CoverageWarning warning : warnings) {
            switch (warning.type) {
                case TOP_LEVEL_CLASS_NOT_COVERED:
                    topLevelClassesNotCovered.add(warning.className);
                    break;
                case PUBLIC_METHOD_NOT_COVERED:
                    Integer number = classesWithMissingtests.get(warning.className);
                    if (number == null) {
                        classesWithMissingtests.put(warning.className, 1);
                    } else {
                        classesWithMissingtests.put(warning.className, number + 1);
                    }
                    String msg = missingTests.get(warning.className);

                    if (msg == null) {
                        msg = "Methods : ";
                    }

                    // Messages accumulate as "Methods : a;b;" for each class.
                    missingTests.put(warning.className, msg + warning.message + ";");
                    break;
                default:
            }
        }

        logger.info("Package:                              " + packageName);
        logger.info("Result:                               "
                + (warnings.isEmpty() ? "SUCCESS" : "FAILED"));
        logger.info(String.format("Number of top level classes:       %4d", countTopLevelClasses));
        logger.info(String.format("Classes with missing test class:   %4d", topLevelClassesNotCovered.size()));

        if (verbose) {
            for (String name : topLevelClassesNotCovered) {
                logger.info("    " + name);
            }
        }

        logger.info(String.format("Classes with missing test methods: %4d", classesWithMissingtests.size()));

        if (verbose) {
            for (Entry<String, Integer> entry : classesWithMissingtests.entrySet()) {
                logger.info("    " + entry.getKey() + " (" + entry.getValue() + " methods not covert)");
                logger.info(missingTests.get(entry.getKey()));
            }
        }
        logger.info("");
    }

    private enum WARNING_TYPE {
        TOP_LEVEL_CLASS_NOT_COVERED, PUBLIC_METHOD_NOT_COVERED;
    }

    private static final class CoverageWarning {

        final public WARNING_TYPE type;
        final public String className;
        final public String message;

        public CoverageWarning(WARNING_TYPE type, String className, String message) {
            this.type = type;
            this.className = className;
            this.message = message;
        }

        @Override
        public String toString() {
            return this.className + " (" + this.type + "): " + this.message;
        }
    }

    /**
     * Checks that for all public methods of {@code implClassName} the test class
     * {@code testClassName} has a test method starting with "test" + method name
     *
     * @return warnings for the public methods without test method
     */
    private Collection<CoverageWarning> testCoverageOfAllPublicMethods(String implClassName, String testClassName) throws ClassNotFoundException {
        List<CoverageWarning> warnings = new ArrayList<CoverageWarning>();
        final Class<?> implClass = Class.forName(implClassName);
        final Class<?> testClass = Class.forName(testClassName);

        // Only methods declared in the class itself are checked; inherited ones are ignored.
        for (Method method : implClass.getDeclaredMethods()) {
            if (!Modifier.isPublic(method.getModifiers())) {
                continue;
            }

            String methodName = method.getName();
            if (!methodCoveredByTest(testClass, methodName)) {
                CoverageWarning warning = new CoverageWarning(WARNING_TYPE.PUBLIC_METHOD_NOT_COVERED, implClassName,
                        methodName);
                warnings.add(warning);
            }
        }

        return warnings;
    }

    /**
     * Checks that there is at least one test method for given methodName
     */
    private boolean methodCoveredByTest(final Class<?> testClass,
            final String methodName) {
        boolean methodCovered = false;
        // Method "foo" needs a test method starting with "testFoo"; "testFooBar" also counts, and
        // an empty name would throw.
        final String acceptedNamePrefix = "test" + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
        for (Method testMethod : testClass.getDeclaredMethods()) {
            if (testMethod.getName().startsWith(acceptedNamePrefix)) {
                methodCovered = true;
                break;
            }
        }
        return methodCovered;
    }
}
