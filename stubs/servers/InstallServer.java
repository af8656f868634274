// Stand-in for the s2s install server (http://tracker.installs.example/install, which
// com.garsalor.s2s.NetworkService POSTs to): answers {"status":"success"} to an install POST that
// names its package, {"status":"failure"} otherwise.
package servers;

public class InstallServer extends StandInServer {

	public InstallServer() {
		super("POST", new String[] { "package_name" }, "{\"status\":\"success\"}", "{\"status\":\"failure\"}");
	}
}
