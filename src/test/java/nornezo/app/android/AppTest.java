package nornezo.app.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nornezo.android.data.MemberInfo;
import nornezo.android.data.ServerDataService;
import nornezo.android.utils.Utils;
import nornezo.server.StubServer;

/** Starts the stub server from its seed files and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StubServer.start(new File("stubs/server/data"));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", server.url()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper and waits until the condition holds, failing after 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Logs a seed member in through the server, as the login dialog does. */
	protected void login(String account) throws Exception {
		String password = account.equals("13800000001") ? "123456" : "654321";
		JSONObject reply = new JSONObject(new ServerDataService(context).Login(account, password));
		MemberInfo member = new MemberInfo();
		member.memberId = reply.getString("Remark");
		member.insured = reply.getString("Remark2");
		member.policyNum = reply.getString("Remark3");
		new Utils().SetLocalMemberInfo(context, member);
	}
}
