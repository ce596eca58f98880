/*
 * Holds one locked app's package name, filled by getLockedApps.
 */
package app.test.com.applockerdb;

public class App
{
    public String AppPackageName;

    public App()
    {

    }
}
