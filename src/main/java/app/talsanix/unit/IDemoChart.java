package app.talsanix.unit;

import android.content.Context;
import android.content.Intent;

/**
 * The Interface IDemoChart. Every demo should implement this interface.
 */
public interface IDemoChart {
	/**
	 * Interface fields are implicitly static and final, so these are shared key constants rather
	 * than values set by each demo.
	 */
	public String NAME = "name";
	public String DESC = "desc";

	/**
	 * Returns the name of the demo.
	 * 
	 * @return the char name
	 */
	String getName();

	/**
	 * Returns the description of the demo (short text).
	 * 
	 * @return the desc
	 */
	String getDesc();

	/**
	 * Executes the demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built intent
	 */
	Intent execute(Context context);
}
