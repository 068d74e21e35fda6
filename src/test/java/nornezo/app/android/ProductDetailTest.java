package nornezo.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import nornezo.android.utils.Utils;

public class ProductDetailTest extends AppTest {
	private Main main() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup list = main.findViewById(R.id.ll3);
		waitFor(() -> list.getChildCount() == 8);
		return main;
	}

	/** Clicks home item index (0 PA001, 1 TB02, 2 INS003, 3 RBC, 4 PA005, 6 CLASS01, 7 TOMORROW). */
	private <T extends Activity> T open(Main main, int index, Class<T> type) throws Exception {
		((ViewGroup) main.findViewById(R.id.ll3)).getChildAt(index).findViewById(R.id.imageproduct).performClick();
		return next(main, type);
	}

	private Intent started(Activity from, Class<?> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void clickToasts(View view, String expected) throws Exception {
		int count = ShadowToast.shownToastCount();
		view.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > count);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	private String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void productShowsLabelsButtonForEachBranchAndSignedUrl() throws Exception {
		login("13800000001");
		Main main = main();
		ProductDetail pd = open(main, 1, ProductDetail.class);
		assertEquals("航班延误险", text(pd, R.id.tvtitle));
		assertEquals("航班延误即赔", text(pd, R.id.tvsellremark));
		assertEquals("9.9", text(pd, R.id.tvprice));
		TextView old = pd.findViewById(R.id.tvoldprice);
		assertEquals("¥19", old.getText().toString());
		assertEquals(16, old.getPaintFlags() & 16);
		assertEquals("抢购", pd.buyButton.getText().toString());
		String url = shadowOf(pd.webView).getLastLoadedUrl();
		assertTrue(url, url.contains("memberID=" + Utils.JM("M1001") + "&planCode=TB02&f="));
		assertTrue(page(url).contains("航班延误险"));
		assertEquals("已抢光", open(main, 2, ProductDetail.class).buyButton.getText().toString());
		assertEquals("购买", open(main, 3, ProductDetail.class).buyButton.getText().toString());
		ProductDetail pa005 = open(main, 4, ProductDetail.class);
		assertEquals(View.GONE, pa005.buyButton.getVisibility());
		assertEquals(View.VISIBLE, pa005.findViewById(R.id.btnhelpinsured).getVisibility());
		// a class list (productTag 2): its free product, and back returns to the same list
		SecondPage second = open(main, 6, SecondPage.class);
		ViewGroup list = second.findViewById(R.id.llproducts);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(1).performClick();
		ProductDetail free = next(second, ProductDetail.class);
		assertEquals(" 免费", text(free, R.id.tvrmb));
		assertEquals(View.GONE, free.findViewById(R.id.tvprice).getVisibility());
		assertEquals("抢", free.buyButton.getText().toString());
		free.findViewById(R.id.btnback).performClick();
		ViewGroup again = next(free, SecondPage.class).findViewById(R.id.llproducts);
		waitFor(() -> again.getChildCount() == 2);
		assertEquals("门诊保障", ((TextView) again.getChildAt(0)).getText().toString());
	}

	@Test
	public void leaseCountdownTicksThenRobs() throws Exception {
		ProductDetail pd = open(main(), 0, ProductDetail.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(pd.buyButton.getText().toString().matches("00:5\\d:\\d\\d"));
		assertFalse(pd.buyButton.hasOnClickListeners());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertEquals("抢", pd.buyButton.getText().toString());
		login("13800000001");
		clickToasts(pd.buyButton, "抢购成功");
		assertEquals(2, (int) server.stock.get("PA001"));
	}

	@Test
	public void buttonsNeedLoginThenServerAnswersApply() throws Exception {
		Main main = main();
		clickToasts(open(main, 1, ProductDetail.class).buyButton, "请先登录");
		login("13800000001");
		ProductDetail pd = open(main, 1, ProductDetail.class);
		clickToasts(pd.buyButton, "抢购成功");
		assertTrue(page(shadowOf(pd.webView).getLastLoadedUrl()).contains("未支付"));
		clickToasts(pd.buyButton, "抢购成功");
		clickToasts(pd.buyButton, "已抢光");
		assertEquals(0, (int) server.stock.get("TB02"));
		pd = open(main, 3, ProductDetail.class);
		clickToasts(pd.buyButton, "下单成功");
		assertTrue(shadowOf(pd.webView).getLastLoadedUrl().contains("OrderPage?id=3"));
		// tomorrow's product (productTag 3) is wanted; back (key) returns to the tomorrow list
		TomorrowForecast tomorrow = open(main, 7, TomorrowForecast.class);
		ViewGroup list = tomorrow.findViewById(R.id.llproducts);
		waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		pd = next(tomorrow, ProductDetail.class);
		assertEquals("我想要", pd.buyButton.getText().toString());
		clickToasts(pd.buyButton, "登记成功");
		assertEquals("已想要", pd.buyButton.getText().toString());
		assertFalse(pd.buyButton.hasOnClickListeners());
		assertTrue(server.wanted.contains("M1001:TB201"));
		pd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(pd, TomorrowForecast.class);
	}

	@Test
	public void insureViewsAndHelpClaimOpensClaimUpload() throws Exception {
		login("13800000001");
		ProductDetail pd = open(main(), 4, ProductDetail.class);
		String url = shadowOf(pd.webView).getLastLoadedUrl();
		pd.findViewById(R.id.btniwantinsure).performClick();
		assertEquals(url + "&view=insure", shadowOf(pd.webView).getLastLoadedUrl());
		assertTrue(page(url + "&view=insure").contains("我要投保"));
		pd.findViewById(R.id.btnhelpinsured).performClick();
		assertEquals(url + "&view=helpinsured", shadowOf(pd.webView).getLastLoadedUrl());
		pd.findViewById(R.id.btnhelpclaim).performClick();
		Intent claim = started(pd, ClaimMutilUpload.class);
		assertEquals("P20260001", claim.getStringExtra("policyNum"));
		assertEquals("3", claim.getStringExtra("key6"));
		assertEquals(server.url() + "ClaimPage?policyNum=P20260001", claim.getStringExtra("claimurl"));
	}

	@Test
	public void sharePopupSharesThroughEachPlatform() throws Exception {
		ProductDetail pd = open(main(), 1, ProductDetail.class);
		int[] buttons = {R.id.btnweixin, R.id.btnqzone};
		SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE};
		for (int i = 0; i < 2; i++) {
			pd.findViewById(R.id.btnshare).performClick();
			clickToasts(pd.popupWindow.getContentView().findViewById(buttons[i]), "分享成功");
			assertFalse(pd.popupWindow.isShowing());
			BaseShareContent shared = pd.shareService.getShareMedia(platforms[i]);
			assertEquals("航班延误险，只要9.9元，赶快来抢吧！", shared.title);
			assertEquals(pd.productUrl + "&type=share&price=9.9&planCode=TB02", shared.targetUrl);
			assertEquals(server.url() + "images/TB02.png", shared.shareImage.url);
		}
	}

	@Test
	public void pageErrorShowsRetryImageAndClickReloads() throws Exception {
		ProductDetail pd = open(main(), 1, ProductDetail.class);
		String url = shadowOf(pd.webView).getLastLoadedUrl();
		WebViewClient client = shadowOf(pd.webView).getWebViewClient();
		client.onPageFinished(pd.webView, url);
		assertEquals(View.VISIBLE, pd.webView.getVisibility());
		assertEquals(View.GONE, pd.findViewById(R.id.fl11).getVisibility());
		client.onReceivedError(pd.webView, -2, "", url);
		assertEquals(View.VISIBLE, pd.noNetworkImage.getVisibility());
		pd.noNetworkImage.performClick();
		assertEquals(View.GONE, pd.noNetworkImage.getVisibility());
		assertEquals(View.VISIBLE, pd.findViewById(R.id.fl11).getVisibility());
		assertEquals(url, shadowOf(pd.webView).getLastLoadedUrl());
	}

	@Test
	public void activeCodeOpensProductAndBackReturnsAsBackSays() throws Exception {
		Main main = main();
		ProductDetail home = open(main, 1, ProductDetail.class);
		home.findViewById(R.id.btnback).performClick();
		started(home, Main.class);
		main.findViewById(R.id.sweep).performClick();
		CaptureProduct capture = next(main, CaptureProduct.class);
		View ok = capture.findViewById(R.id.btnok);
		clickToasts(ok, "请输入激活码");
		capture.codeText.setText("BAD");
		clickToasts(ok, "激活码无效");
		capture.codeText.setText("ACT2026");
		ok.performClick();
		ProductDetail pd = next(capture, ProductDetail.class);
		assertEquals("运动意外险", pd.productName);
		assertEquals("114", pd.productTag);
		pd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("ACT2026", next(pd, CaptureProduct.class).codeText.getText().toString());
		pd = Robolectric.buildActivity(ProductDetail.class,
				new Intent().putExtra("activecode", "ACT2026").putExtra("back", "Main")).setup().get();
		pd.findViewById(R.id.btnback).performClick();
		started(pd, Main.class);
	}
}
