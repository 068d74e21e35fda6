/*
 * Exercises Main against the stub server: list loading and retry, the grab reminder, update
 * dialog, message badge, product taps, side menu, login and register, and the stored pattern lock.
 * Tests wait for the eight seeded home items before acting, and click idles the main looper so
 * work posted by a tap runs before the next assertion.
 */
package nornezo.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import java.net.URL;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import nornezo.android.utils.Utils;

public class MainTest extends AppTest {
	private Main main;
	private ActivityController<Main> controller;

	private void start(Intent intent) throws Exception {
		main = (controller = Robolectric.buildActivity(Main.class, intent).setup()).get();
		waitList();
	}

	private void waitList() throws Exception {
		// The list is ready once fl11 is gone and ll3 holds the eight items the seed data serves.
		waitFor(() -> shown(R.id.fl11) == View.GONE && list().getChildCount() == 8);
	}

	private ViewGroup list() { return main.findViewById(R.id.ll3); }
	private View item(int i, int id) { return list().getChildAt(i).findViewById(id); }
	private void product(int i) { item(i, R.id.imageproduct).performClick(); }
	private int shown(int id) { return main.findViewById(id).getVisibility(); }
	private void click(View v) { v.performClick(); shadowOf(Looper.getMainLooper()).idle(); }
	private void click(int id) { click(main.findViewById(id)); }
	private Intent next() { return shadowOf(main).getNextStartedActivity(); }
	private Intent opened(Class<?> screen) { Intent i = next(); assertEquals(screen.getName(), i.getComponent().getClassName()); return i; }
	private String toast() { return ShadowToast.getTextOfLatestToast(); }
	private void back() { main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)); }
	private void url(String url) { PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", url).commit(); }
	private void enter(AlertDialog d, String text) { ((EditText) shadowOf(d).getView()).setText(text); click(d.getButton(AlertDialog.BUTTON_POSITIVE)); }

	private AlertDialog alert(AlertDialog old) throws Exception {
		// A new dialog is recognised by identity: the latest alert must differ from the one
		// already handled.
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
		// Port 1 on loopback refuses connections, so the first load fails and the no-network image
		// appears; the retry then reads the corrected server_url.
		url("http://127.0.0.1:1/");
		main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor(() -> shown(R.id.imgnonetwork) == View.VISIBLE);
		url(server.url());
		click(R.id.imgnonetwork);
		waitList();
		assertEquals("旅行意外险\n[单次]", ((TextView) item(0, R.id.tvtext)).getText().toString());
	}

	@Test
	public void bellAndActiveBadgeToggleTheGrabReminder() throws Exception {
		start(null);
		item(0, R.id.imagealert).performClick();
		assertEquals("开抢提醒已开启", toast());
		click(R.id.rl8);
		waitList();
		// After a reload the bell's tag reads 0 while the reminder is on, and 1 once the active
		// badge turns it off.
		assertEquals("0", item(0, R.id.imagealert).getTag());
		item(0, R.id.active).performClick();
		assertEquals("开抢提醒已关闭", toast());
		assertEquals("1", item(0, R.id.imagealert).getTag());
	}

	@Test
	public void updateDialogOpensUrlOrIsDismissed() throws Exception {
		// Keyed by the running OS release; the message holds a literal backslash-n, which the
		// dialog shows as a real line break.
		server.updates.put(Build.VERSION.RELEASE, "发现新版本\\n修复问题");
		start(null);
		AlertDialog d = alert(null);
		assertEquals("发现新版本\n修复问题", shadowOf(d).getMessage().toString());
		click(d.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(server.url() + "Download", next().getDataString());
		// Each rl8 tap checks for updates again and shows a fresh dialog, which the negative
		// button or the back key closes.
		click(R.id.rl8);
		click((d = alert(d)).getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(d.isShowing());
		click(R.id.rl8);
		(d = alert(d)).dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		assertFalse(d.isShowing());
	}

	@Test
	public void badgeMessagePageAndCountdownReload() throws Exception {
		login("13800000001");
		start(null);
		TextView badge = main.findViewById(R.id.tvcardnumber);
		waitFor(() -> badge.getText().toString().equals("3"));
		assertEquals(View.VISIBLE, badge.getVisibility());
		click(R.id.btnmessage);
		assertEquals(View.GONE, badge.getVisibility());
		String page = next().getDataString();
		assertEquals(server.url() + "MessagePage?memberID=" + Utils.JM("M1001") + "&maxid=3", page);
		new URL(page).openStream().close();
		// Fetching the page, then letting 61 seconds of looper time pass, lets the next count come
		// back as 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor(() -> badge.getText().toString().equals("0"));
	}

	@Test
	public void productClicksOpenTheirScreens() throws Exception {
		start(null);
		product(0);
		// Item 0's lease countdown exceeds 3000000, and the product it stores through Utils is
		// PA001 at price 0 with old price 5.
		assertTrue(opened(ProductDetail.class).getLongExtra("leasecountdown", 0) > 3000000);
		var info = new Utils().GetInsuranceInfo(context);
		assertEquals("1 PA001 0 5", info.productTag + " " + info.planCode + " " + info.price + " " + info.oldPrice);
		product(5);
		assertEquals(server.url() + "AdPage?id=AD01", next().getDataString());
		product(6);
		opened(SecondPage.class);
		// Item 6 opens the list page and stores plan code CLASS01 for it.
		assertEquals("CLASS01", new Utils().getPlanCode(context));
		product(7);
		opened(TomorrowForecast.class);
	}

	@Test
	public void menuOpensClosesAndRowsAct() throws Exception {
		start(null);
		for (int closer : new int[] {R.id.rl1, R.id.fl1, 0, R.id.rl2}) {
			click(R.id.btnshowleftlist);
			// View.VISIBLE is 0, so a zero sum means menu and fl1 are both shown; closer 0 stands
			// for the back key.
			assertEquals(View.VISIBLE, shown(R.id.menu) + shown(R.id.fl1));
			if (closer == 0) back(); else click(closer);
			assertEquals(2 * View.INVISIBLE, shown(R.id.menu) + shown(R.id.fl1));
		}
		opened(TomorrowForecast.class);
		click(R.id.rl3);
		// The claim row needs a login; member 13800000002 then opens ClaimUpload with policy
		// P20260002.
		assertEquals("请先登录", toast());
		login("13800000002");
		click(R.id.rl3);
		assertEquals("P20260002", opened(ClaimUpload.class).getStringExtra("policyNum"));
		click(R.id.rl4);
		assertTrue(next().getDataString().contains("MessagePage"));
		click(R.id.rl5);
		assertEquals("定位服务已关闭", toast());
		shadowOf(main).clearStartedServices();
		// The location setting survives a stop and restart: while it is off, restarting starts no
		// service.
		controller.stop().restart();
		assertNull(shadowOf(main).getNextStartedService());
		waitList();
		click(R.id.rl5);
		assertEquals("定位服务已开启", toast());
		assertNotNull(shadowOf(main).getNextStartedService());
		back();
		// The first back press only warns (再按一次退出); the second finishes Main.
		assertEquals("再按一次退出!", toast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginRegisterAndLogout() throws Exception {
		start(null);
		fill(R.id.tvlogin, "", "");
		// Empty fields are refused before any request; a wrong password is reported by the server.
		assertEquals("请输入账号和密码", toast());
		fill(R.id.tvlogin, "13800000001", "000000");
		waitFor(() -> "密码错误".equals(toast()));
		fill(R.id.tvlogin, "13800000001", "123456");
		waitFor(() -> shown(R.id.tvloginout) == View.VISIBLE);
		waitList();
		click(R.id.tvloginout);
		assertEquals("已退出登录", toast());
		assertEquals(View.VISIBLE, shown(R.id.tvlogin));
		fill(R.id.tvregister, "13900000009", "abc123");
		waitFor(() -> shown(R.id.tvloginout) == View.VISIBLE);
		waitList();
	}

	@Test
	public void storedPatternLocksMainOpenedWithExtras() throws Exception {
		start(null);
		click(R.id.rl6);
		// rl6 stores pattern 2580 and rl9 exits Main; a later start as a logged-in member with a
		// push extra asks for the pattern first.
		enter(ShadowAlertDialog.getLatestAlertDialog(), "2580");
		click(R.id.rl9);
		assertTrue(main.isFinishing());
		login("13800000001");
		start(new Intent(context, Main.class).putExtra("push", "1"));
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		enter(lock, "1111");
		// A wrong pattern toasts and shows a new lock dialog; the right one shows no further
		// dialog.
		assertEquals("手势密码错误", toast());
		enter(lock = alert(lock), "2580");
		assertSame(lock, ShadowAlertDialog.getLatestAlertDialog());
	}
}
