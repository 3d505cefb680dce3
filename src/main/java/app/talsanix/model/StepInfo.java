/*
 * One route step with a type code and a description, readable only.
 */
package app.talsanix.model;

public class StepInfo {
	private int routeType;
	private String routeDes = "";

	public int getRouteType() {
		return routeType;
	}

	public String getRouteDes() {
		return routeDes;
	}
}
