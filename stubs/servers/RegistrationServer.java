// Stand-in for the registration server (http://api2.registration.example/smartpush/register, which
// com.garsalor.google.RefferalService POSTs to): answers {"success":true} to a registration POST
// with the device's id (imei) and package, {"success":false,"error":true} otherwise.
package servers;

public class RegistrationServer extends StandInServer {

	public RegistrationServer() {
		super("POST", new String[] { "imei", "package_name" }, "{\"success\":true}",
				"{\"success\":false,\"error\":true}");
	}
}
