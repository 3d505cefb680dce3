/*
 * Declares an empty public class with no fields or methods.
 */
package app.talsanix.unit;

public class U1cityPost {
	
}
