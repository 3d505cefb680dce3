package app.talsanix.model;

public class StepInfo {
	private int routeType;
	private String routeDes = "";

	public int getRouteType() {
		return routeType;
	}

	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public String getRouteDes() {
		return routeDes;
	}

	public void setRouteDes(String routeDes) {
		this.routeDes = routeDes;
	}
}
