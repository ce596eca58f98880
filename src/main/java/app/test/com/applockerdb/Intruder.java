/*
 * Data holder with four public String fields, no methods, each starting null.
 */
package app.test.com.applockerdb;

public class Intruder {

    public String FRONT_PICTURE;
    public String BACK_PICTURE;
    public String TIME;
    public String LOCATION;

}
