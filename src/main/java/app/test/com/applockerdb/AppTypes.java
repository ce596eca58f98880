/*
 * Defines two integer app-type codes, 1 and 2.
 */
package app.test.com.applockerdb;

public class AppTypes {
    public static int System_App  = 1;
    public static int System_NormalAPP  = 2;
}
