/*
 * Empty BaseActivity subclass that declares no fields or methods.
 */
package app.talsanix;

public class Test extends BaseActivity {
}
