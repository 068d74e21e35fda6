package nornezo.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import nornezo.android.data.InsuranceInfo;
import nornezo.android.entities.NotificationAlertDB;
import nornezo.android.utils.Utils;
import nornezo.server.StubServer;

public class MainTest extends AppTest {
	private Main main;

	private void start(Intent intent) throws Exception {
		main = Robolectric.buildActivity(Main.class, intent).setup().get();
		waitList();
	}

	private void waitList() throws Exception {
		waitFor(() -> main.findViewById(R.id.fl11).getVisibility() == View.GONE && list().getChildCount() == 8);
	}

	private ViewGroup list() { return main.findViewById(R.id.ll3); }
	private View item(int i, int id) { return list().getChildAt(i).findViewById(id); }
	private int shown(int id) { return main.findViewById(id).getVisibility(); }
	private void click(int id) { main.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle(); }
	private Intent next() { return shadowOf(main).getNextStartedActivity(); }
	private String toast() { return ShadowToast.getTextOfLatestToast(); }
	private void back() { main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

	private AlertDialog clickAlert(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog newAlert(AlertDialog old) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void fill(int opener, String account, String password) {
		click(opener);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etaccount)).setText(account);
		((EditText) d.findViewById(R.id.etpassword)).setText(password);
		d.findViewById(R.id.btnloginok).performClick();
	}

	@Test
	public void noNetworkImageRetriesTheList() throws Exception {
		server.stop();
		main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor(() -> shown(R.id.imgnonetwork) == View.VISIBLE && list().getChildCount() == 0);
		server = StubServer.start(new File("stubs/server/data"));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", server.url()).commit();
		click(R.id.imgnonetwork);
		waitList();
		assertEquals("旅行意外险\n[单次]", ((TextView) item(0, R.id.tvtext)).getText().toString());
		assertEquals(" 免费  ", ((TextView) item(0, R.id.tvprice)).getText().toString());
	}

	@Test
	public void bellAndActiveBadgeToggleTheGrabReminder() throws Exception {
		start(null);
		item(0, R.id.imagealert).performClick();
		assertEquals("开抢提醒已开启", toast());
		assertTrue(new NotificationAlertDB(context).getNotificationAlert("PA001", main.alertTimes[0]));
		click(R.id.rl8);
		waitList();
		assertEquals("0", item(0, R.id.imagealert).getTag());
		item(0, R.id.active).performClick();
		assertEquals("开抢提醒已关闭", toast());
		assertEquals("1", item(0, R.id.imagealert).getTag());
		assertFalse(new NotificationAlertDB(context).getNotificationAlert("PA001", main.alertTimes[0]));
	}

	@Test
	public void updateDialogOpensUrlOrIsDismissed() throws Exception {
		server.updates.put(Build.VERSION.RELEASE, "发现新版本\\n修复问题");
		start(null);
		AlertDialog d = newAlert(null);
		assertEquals("发现新版本\n修复问题", shadowOf(d).getMessage().toString());
		clickAlert(d, AlertDialog.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
		assertEquals(server.url() + "Download", next().getDataString());
		click(R.id.rl8);
		d = newAlert(d);
		clickAlert(d, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		click(R.id.rl8);
		d = newAlert(d);
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(d.isShowing());
	}

	@Test
	public void badgeShowsUnreadAndMessageButtonOpensThePage() throws Exception {
		login("13800000001");
		start(null);
		TextView badge = main.findViewById(R.id.tvcardnumber);
		waitFor(() -> badge.getText().toString().equals("3"));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(R.id.btnmessage);
		assertEquals(View.GONE, badge.getVisibility());
		String page = next().getDataString();
		assertEquals(server.url() + "MessagePage?memberID=" + Utils.JM("M1001") + "&maxid=3", page);
		new URL(page).openStream().close();
		click(R.id.rl8);
		waitFor(() -> badge.getText().toString().equals("0"));
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void memberCountdownReloadsWhenItRunsOut() throws Exception {
		login("13800000001");
		start(null);
		assertNotNull(main.countdownTimer);
		View first = list().getChildAt(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> list().getChildCount() == 8 && list().getChildAt(0) != first);
	}

	@Test
	public void productClicksOpenTheirScreens() throws Exception {
		start(null);
		item(0, R.id.imageproduct).performClick();
		Intent detail = next();
		assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getLongExtra("leasecountdown", 0) > 3000000);
		InsuranceInfo info = new Utils().GetInsuranceInfo(context);
		assertEquals("1 PA001 0 5 1", info.productTag + " " + info.planCode + " " + info.price + " " + info.oldPrice + " " + info.saleType);
		item(5, R.id.imageproduct).performClick();
		assertEquals(server.url() + "AdPage?id=AD01", next().getDataString());
		item(6, R.id.imageproduct).performClick();
		assertEquals(SecondPage.class.getName(), next().getComponent().getClassName());
		assertEquals("CLASS01", new Utils().getPlanCode(context));
		item(7, R.id.imageproduct).performClick();
		assertEquals(TomorrowForecast.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void menuOpensClosesAndRowsAct() throws Exception {
		start(null);
		int[] closers = {R.id.rl1, R.id.fl1, 0, R.id.rl2};
		for (int closer : closers) {
			click(R.id.btnshowleftlist);
			assertEquals(View.VISIBLE, shown(R.id.menu) + shown(R.id.fl1));
			if (closer == 0) back(); else click(closer);
			assertEquals(View.INVISIBLE, shown(R.id.menu));
			assertEquals(View.INVISIBLE, shown(R.id.fl1));
		}
		assertEquals(TomorrowForecast.class.getName(), next().getComponent().getClassName());
		click(R.id.rl3);
		assertEquals("请先登录", toast());
		login("13800000002");
		click(R.id.rl3);
		assertEquals("P20260002", next().getStringExtra("policyNum"));
		click(R.id.rl4);
		assertTrue(next().getDataString().startsWith(server.url() + "MessagePage?memberID=" + Utils.JM("M1002")));
		click(R.id.rl5);
		assertEquals("定位服务已关闭", toast());
		click(R.id.rl5);
		assertEquals("定位服务已开启", toast());
		assertNotNull(shadowOf(main).getNextStartedService());
		back();
		assertEquals("再按一次退出!", toast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginRegisterAndLogout() throws Exception {
		start(null);
		fill(R.id.tvlogin, "", "");
		assertEquals("请输入账号和密码", toast());
		fill(R.id.tvlogin, "13800000001", "000000");
		waitFor(() -> "密码错误".equals(toast()));
		fill(R.id.tvlogin, "13800000001", "123456");
		waitFor(() -> shown(R.id.tvloginout) == View.VISIBLE);
		assertEquals(2 * View.GONE, shown(R.id.tvlogin) + shown(R.id.tvregister));
		waitList();
		click(R.id.tvloginout);
		assertEquals("已退出登录", toast());
		assertEquals(View.VISIBLE, shown(R.id.tvlogin));
		fill(R.id.tvregister, "13900000009", "abc123");
		waitFor(() -> shown(R.id.tvloginout) == View.VISIBLE);
		assertEquals("M1003", new Utils().GetLocalMemberInfo(context).memberId);
		waitList();
	}

	@Test
	public void storedPatternLocksMainOpenedWithExtras() throws Exception {
		start(null);
		click(R.id.rl6);
		Dialog set = ShadowDialog.getLatestDialog();
		((EditText) set.findViewById(R.id.etlockpattern)).setText("2580");
		set.findViewById(R.id.btnlockok).performClick();
		click(R.id.rl9);
		assertTrue(main.isFinishing());
		login("13800000001");
		main = Robolectric.buildActivity(Main.class, new Intent(context, Main.class).putExtra("push", "1")).setup().get();
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(lock).getView()).setText("1111");
		AlertDialog again = clickAlert(lock, AlertDialog.BUTTON_POSITIVE);
		assertEquals("手势密码错误", toast());
		assertTrue(again != lock && again.isShowing());
		((EditText) shadowOf(again).getView()).setText("2580");
		assertSame(again, clickAlert(again, AlertDialog.BUTTON_POSITIVE));
		assertFalse(again.isShowing());
		waitList();
	}
}
