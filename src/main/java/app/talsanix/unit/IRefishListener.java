/*
 * Callbacks that ask for a data refresh and pass on a new total.
 */
package app.talsanix.unit;

public interface IRefishListener {
	public void IsRerrefishData();

	public void IsRerrefishTotal(int total);
}
