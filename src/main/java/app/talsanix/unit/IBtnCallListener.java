/*
 * Callbacks for a refresh request, a total count and a category change.
 */
package app.talsanix.unit;

public interface IBtnCallListener {

	public void NotRerrefishData();

	public void NotRerrefishTotal(int total);

	public void NotCategoryChange(int categoryId);
}
