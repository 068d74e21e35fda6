/*
 * Checks the product detail screen against the stub server, reached through Main's list, a
 * SecondPage row or an activation code. It covers prices, the member-bound page URL, buy, want and
 * insure buttons, the lease countdown, sharing, load errors and back navigation. Each test starts
 * from Main with eight items loaded, and next turns the next started Intent into a live activity
 * so flows chain across screens.
 */
package nornezo.app.android;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import com.umeng.socialize.media.*;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import java.net.URL;
import java.time.Duration;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import nornezo.android.utils.Utils;

public class ProductDetailTest extends AppTest {
	private static final KeyEvent BACK = new KeyEvent(0, KeyEvent.KEYCODE_BACK);
	private Main main;

	@Before
	public void home() throws Exception {
		main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor(() -> list(main, R.id.ll3).getChildCount() == 8);
	}

	private ViewGroup list(Activity a, int id) { return a.findViewById(id); }
	private String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
	/**
	 * Reads a URL's body as UTF-8 to check what the stub server serves for a loaded page.
	 */
	private String page(String url) throws Exception { return new String(new URL(url).openStream().readAllBytes(), "UTF-8"); }

	private <T extends Activity> T open(int index, Class<T> type) throws Exception {
		list(main, R.id.ll3).getChildAt(index).findViewById(R.id.imageproduct).performClick();
		return next(main, type);
	}

	private ProductDetail pick(SecondPage page, int index) throws Exception {
		// Waits until the row exists; tapping it runs SecondPageProductListener.
		waitFor(() -> list(page, R.id.llproducts).getChildCount() > index);
		list(page, R.id.llproducts).getChildAt(index).performClick();
		return next(page, ProductDetail.class);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void clickToasts(View view, String expected) throws Exception {
		// Counting toasts rather than comparing text lets the same message, such as 抢购成功, be
		// expected twice in a row.
		int count = ShadowToast.shownToastCount();
		view.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > count);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void productBranchesSignedUrlListsInsureViewsAndHelpClaim() throws Exception {
		login("13800000001");
		ProductDetail pd = open(1, ProductDetail.class);
		assertEquals("航班延误险 9.9 ¥19 抢购", text(pd, R.id.tvtitle) + " " + text(pd, R.id.tvprice) + " "
				+ text(pd, R.id.tvoldprice) + " " + pd.buyButton.getText());
		String url = shadowOf(pd.webView).getLastLoadedUrl();
		// The page URL carries the member id through Utils.JM, plan code TB02 and an f parameter.
		assertTrue(url.contains("memberID=" + Utils.JM("M1001") + "&planCode=TB02&f="));
		assertTrue(page(url).contains("航班延误险"));
		assertEquals("已抢光", open(2, ProductDetail.class).buyButton.getText().toString());
		ProductDetail free = pick(open(6, SecondPage.class), 1);
		assertEquals(" 免费 抢", text(free, R.id.tvrmb) + " " + free.buyButton.getText());
		free.findViewById(R.id.btnback).performClick();
		// Back from a detail opened off SecondPage starts SecondPage again, whose second row is
		// 住院津贴.
		assertEquals("住院津贴", pick(next(free, SecondPage.class), 1).productName);
		pd = open(4, ProductDetail.class);
		// Item 4 has no buy button; its insure and help-claim buttons open the insure view and a
		// claim form with the member's policy and key6 3.
		assertEquals(View.GONE, pd.buyButton.getVisibility());
		pd.findViewById(R.id.btniwantinsure).performClick();
		assertEquals(pd.productUrl + "&view=insure", shadowOf(pd.webView).getLastLoadedUrl());
		pd.findViewById(R.id.btnhelpclaim).performClick();
		Intent claim = next(pd, ClaimMutilUpload.class).getIntent();
		assertEquals("P20260001", claim.getStringExtra("policyNum"));
		assertEquals("3", claim.getStringExtra("key6"));
	}

	@Test
	public void leaseCountdownAndBuyButtonsAgainstServer() throws Exception {
		ProductDetail pd = open(0, ProductDetail.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds in, the button shows a countdown such as 00:59:58 and takes no taps; an hour
		// later it can be tapped.
		assertTrue(pd.buyButton.getText().toString().matches("00:5\\d:\\d\\d"));
		assertFalse(pd.buyButton.hasOnClickListeners());
		shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
		clickToasts(pd.buyButton, "请先登录");
		login("13800000001");
		clickToasts(pd.buyButton, "抢购成功");
		pd = open(1, ProductDetail.class);
		clickToasts(pd.buyButton, "抢购成功");
		// After a grab the page reports 未支付; the third grab of item 1 finds it sold out.
		assertTrue(page(shadowOf(pd.webView).getLastLoadedUrl()).contains("未支付"));
		clickToasts(pd.buyButton, "抢购成功");
		clickToasts(pd.buyButton, "已抢光");
		clickToasts(open(3, ProductDetail.class).buyButton, "下单成功");
		pd = pick(open(7, TomorrowForecast.class), 0);
		// A want turns the button to 已想要 and removes its listener, so a second want cannot be
		// sent.
		clickToasts(pd.buyButton, "登记成功");
		assertEquals("已想要", pd.buyButton.getText().toString());
		assertFalse(pd.buyButton.hasOnClickListeners());
		// Back from this detail returns to TomorrowForecast.
		pd.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		next(pd, TomorrowForecast.class);
	}

	@Test
	public void sharePopupSharesThroughEachPlatform() throws Exception {
		ProductDetail pd = open(1, ProductDetail.class);
		int[] buttons = {R.id.btnweixin, R.id.btnqzone};
		Class<?>[] contents = {WeiXinShareContent.class, QZoneShareContent.class};
		for (int i = 0; i < 2; i++) {
			pd.shareButton.performClick();
			// Each platform ends in the success toast from ShareResultHandler, with the popup
			// closed.
			clickToasts(pd.popupWindow.getContentView().findViewById(buttons[i]), "分享成功");
			assertFalse(pd.popupWindow.isShowing());
			BaseShareContent shared = pd.shareService.shareMedia.get(contents[i]);
			// Title, target URL with type, price and plan code, and image URL are all built from
			// the product.
			assertEquals("航班延误险，只要9.9元，赶快来抢吧！ " + pd.productUrl + "&type=share&price=9.9&planCode=TB02 " + server.url()
					+ "images/TB02.png", shared.title + " " + shared.targetUrl + " " + shared.shareImage.url);
		}
	}

	@Test
	public void pageErrorShowsRetryImageClickReloadsAndBackGoesHome() throws Exception {
		ProductDetail pd = open(1, ProductDetail.class);
		shadowOf(pd.webView).getWebViewClient().onPageFinished(pd.webView, "");
		assertEquals(View.VISIBLE, pd.webView.getVisibility());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the error shows the retry image, and tapping it
		// hides it.
		shadowOf(pd.webView).getWebViewClient().onReceivedError(pd.webView, -2, "", "");
		assertEquals(View.VISIBLE, pd.noNetworkImage.getVisibility());
		pd.noNetworkImage.performClick();
		assertEquals(View.GONE, pd.noNetworkImage.getVisibility());
		pd.findViewById(R.id.btnback).performClick();
		next(pd, Main.class);
	}

	@Test
	public void activeCodeOpensProductAndBackReturnsAsBackSays() throws Exception {
		main.findViewById(R.id.sweep).performClick();
		CaptureProduct capture = next(main, CaptureProduct.class);
		View ok = capture.findViewById(R.id.btnok);
		clickToasts(ok, "请输入激活码");
		capture.codeText.setText("BAD");
		clickToasts(ok, "激活码无效");
		capture.codeText.setText("ACT2026");
		ok.performClick();
		ProductDetail pd = next(capture, ProductDetail.class);
		assertEquals("运动意外险 114", pd.productName + " " + pd.productTag);
		// The web view's key listener is read from View's internal fields; key code 4 is
		// KEYCODE_BACK, which it consumes, reopening CaptureProduct with the code still filled in.
		Object listeners = ReflectionHelpers.getField(pd.webView, "mListenerInfo");
		assertTrue(ReflectionHelpers.<View.OnKeyListener>getField(listeners, "mOnKeyListener").onKey(pd.webView, 4, BACK));
		assertEquals("ACT2026", next(pd, CaptureProduct.class).codeText.getText().toString());
	}
}
