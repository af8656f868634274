// Stand-in for the melnovio tracking server (the manifest's "melnovio.tracking.server" setting):
// records each event GET; accepts one that names its event (TMEvent) and the app's authToken.
package servers;

public class TrackingServer extends StandInServer {

	public TrackingServer() {
		super("GET", new String[] { "TMEvent", "authToken" }, "{\"status\":\"ok\"}", "{\"status\":\"error\"}");
	}
}
