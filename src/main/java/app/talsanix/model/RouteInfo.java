/*
 * Route summary with a path, a duration and a distance, exposed through getters only.
 */
package app.talsanix.model;

public class RouteInfo {
	private String path = "";
	private float duration;
	private float distance;

	public String getPath() {
		return path;
	}

	public float getDuration() {
		return duration;
	}

	public float getDistance() {
		return distance;
	}
}
