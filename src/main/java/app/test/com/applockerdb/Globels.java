/*
 * Declares a public class with no members.
 */
package app.test.com.applockerdb;

public class Globels {

}
