// Stand-in for android.test.AndroidTestCase (android.test.base, not in android-all and not served
// as a package that runs here). LoginNet only extends it; nothing of the test framework is used,
// so this is a plain empty class.
package android.test;

/**
 * Unlike the real class, it does not extend JUnit's TestCase.
 */
public class AndroidTestCase {
}
