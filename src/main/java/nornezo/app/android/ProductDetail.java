/*
 * Shows one insurance product: it reads the stored product record, builds a signed product page
 * URL, sets up the buy and help buttons from the sell type, sale type, price and plan code, and
 * loads the page in a WebView while a spinning image covers it. onCreate calls initViews,
 * bindListeners and loadProductInfo in that order, so every view field is bound before the
 * listeners and the product logic use it. The listener and handler objects each get a reference to
 * this activity, and the package-private fields and final methods stay reachable from them. Fields
 * that loadProductInfo fills are read later by the share builders, the countdown reset and goBack.
 */
package nornezo.app.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.data.Parameters;
import nornezo.android.utils.Utils;

public class ProductDetail extends InstonyActivity
{
  /**
   * Original price before discount; it is shown struck through next to the current price when the
   * price is not "0".
   */
  private String oldPriceValue;
  private String saleType;
  private String sellRemark;
  private FrameLayout loadingLayout;
  private ImageView loadingImage;
  private Button backButton;
  Button shareButton;
  private TextView titleText;
  private TextView rmbText;
  private TextView priceText;
  private TextView nowLabel;
  private TextView nowAccount;
  private TextView sellRemarkText;
  private TextView oldPriceText;
  ProgressDialog progressDialog;
  ImageView noNetworkImage;
  WebView webView;
  Button buyButton;
  private Button helpInsuredButton;
  private Button helpClaimButton;
  private Button wantInsureButton;
  String insuranceName;
  String productName;
  String imageUrl;
  /**
   * After loadProductInfo this holds a query string, which is why the share URLs can add further
   * parameters with a plain "&".
   */
  String productUrl;
  /**
   * Kept as text, with an empty value turned into "0". It is still read with Double.parseDouble in
   * several places, so it must hold a number.
   */
  String price;
  String planCode;
  String sellType;
  String stockText;
  boolean isLoaded;
  boolean backPressed;
  String productTag;
  Bitmap productBitmap;
  PopupWindow popupWindow;
  /**
   * One social SDK controller for the activity. The share builders set media on it, and
   * onActivityResult asks it for the SSO handler of a request code.
   */
  final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
  /**
   * Non-null only while a countdown runs. resetBuyButton cancels it and sets it to null, and
   * onDestroy cancels it.
   */
  LeaseCountDownTimer countDownTimer;
  ImageView productImage;
  String nextPage;
  private final View.OnClickListener noNetworkListener = new NoNetworkRetryListener(this);
  /**
   * Each listener and handler is created once with this activity. Reassigning the buy button
   * switches among these fixed instances and never builds new ones.
   */
  Handler uiHandler = new CountdownHandler(this);
  private final View.OnClickListener backListener = new BackClickListener(this);
  private final View.OnClickListener robListener = new RobClickListener(this);
  private final View.OnClickListener wantListener = new WantClickListener(this);
  private final View.OnClickListener panicListener = new PanicClickListener(this);
  private final View.OnClickListener buyListener = new BuyClickListener(this);
  private final View.OnClickListener wantInsureListener = new WantInsureClickListener(this);
  private final View.OnClickListener helpInsuredListener = new HelpInsuredClickListener(this);
  Handler refreshHandler = new RefreshHandler(this);
  private final View.OnClickListener helpClaimListener = new HelpClaimClickListener(this);
  Handler productInfoHandler = new ProductInfoHandler(this);
  Handler shareResultHandler = new ShareResultHandler(this);
  Handler loadHandler = new LoadHandler(this);
  private final View.OnClickListener shareListener = new ShareClickListener(this);
  final View.OnClickListener qzoneShareListener = new QzoneShareClickListener(this);
  final View.OnClickListener weixinShareListener = new WeixinShareClickListener(this);
  private final View.OnKeyListener keyListener = new KeyDownListener(this);

  /**
   * Turns milliseconds into HH:MM:SS. Only minutes and seconds wrap, so 3723000 gives 01:02:03 and
   * 90000000 gives 25:00:00.
   */
  final String formatTime(long time)
  {
    return String.format("%02d:%02d:%02d", time / 3600000L, time / 60000L % 60L, time / 1000L % 60L);
  }

  /**
   * The three help buttons start hidden, and only the non-countdown branch of loadProductInfo can
   * show them again.
   */
  private void initViews()
  {
    this.noNetworkImage = (ImageView)findViewById(R.id.imgnonetwork);
    this.noNetworkImage.setOnClickListener(this.noNetworkListener);
    this.loadingLayout = ((FrameLayout)findViewById(R.id.fl11));
    this.loadingImage = ((ImageView)findViewById(R.id.imgloading));
    this.titleText = ((TextView)findViewById(R.id.tvtitle));
    this.shareButton = ((Button)findViewById(R.id.btnshare));
    this.buyButton = ((Button)findViewById(R.id.btnbuy));
    this.helpClaimButton = ((Button)findViewById(R.id.btnhelpclaim));
    this.helpInsuredButton = ((Button)findViewById(R.id.btnhelpinsured));
    this.wantInsureButton = ((Button)findViewById(R.id.btniwantinsure));
    this.backButton = ((Button)findViewById(R.id.btnback));
    this.productImage = ((ImageView)findViewById(R.id.imageproduct));
    this.webView = ((WebView)findViewById(R.id.webview));
    this.rmbText = ((TextView)findViewById(R.id.tvrmb));
    this.priceText = ((TextView)findViewById(R.id.tvprice));
    this.oldPriceText = ((TextView)findViewById(R.id.tvoldprice));
    this.nowLabel = ((TextView)findViewById(R.id.tvnowlabel));
    this.nowAccount = ((TextView)findViewById(R.id.tvnowaccount));
    this.sellRemarkText = ((TextView)findViewById(R.id.tvsellremark));
    this.helpClaimButton.setVisibility(View.GONE);
    this.helpInsuredButton.setVisibility(View.GONE);
    this.wantInsureButton.setVisibility(View.GONE);
  }

  /**
   * robListener is only the default for the buy button. loadProductInfo may replace it, or clear
   * it, depending on the product.
   */
  private void bindListeners()
  {
    this.backButton.setOnClickListener(this.backListener);
    this.shareButton.setOnClickListener(this.shareListener);
    this.buyButton.setOnClickListener(this.robListener);
    this.helpInsuredButton.setOnClickListener(this.helpInsuredListener);
    this.helpClaimButton.setOnClickListener(this.helpClaimListener);
    this.wantInsureButton.setOnClickListener(this.wantInsureListener);
    this.webView.setOnKeyListener(this.keyListener);
  }

  /**
   * Copies the stored product record into fields, signs the page URL, starts a background load and
   * the spinner, chooses the buy button state, and then loads the page.
   */
  final void loadProductInfo()
  {
    this.noNetworkImage.setVisibility(View.GONE);
    this.nowLabel.setVisibility(View.GONE);
    this.nowAccount.setVisibility(View.GONE);
    InsuranceInfo insuranceInfo = new Utils().GetInsuranceInfo(getApplicationContext());
    this.insuranceName = insuranceInfo.insuranceName;
    this.productName = insuranceInfo.productName;
    this.imageUrl = insuranceInfo.imageUrl;
    this.oldPriceValue = insuranceInfo.oldPrice;
    this.price = insuranceInfo.price;
    // An empty price becomes "0" so that the parseDouble calls below and in the share code get a
    // number. A value like "0.00" is not equal to "0" and is not shown as free.
    if (this.price.equals(""))
      this.price = "0";
    this.productUrl = insuranceInfo.productUrl;
    this.saleType = insuranceInfo.saleType;
    this.planCode = insuranceInfo.planCode;
    this.sellType = insuranceInfo.sellType;
    this.stockText = insuranceInfo.stock;
    this.sellRemark = insuranceInfo.sellRemark;
    this.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.titleText.setText(this.productName);
    this.sellRemarkText.setText(this.sellRemark);
    this.productTag = insuranceInfo.productTag;
    if (!this.productUrl.equals(""))
    {
      String memberId = "";
      // When logged out, memberId stays empty, but the signature parameter is still added.
      if (!new Utils().isLoggedOut(getApplicationContext()))
        memberId = Utils.JM(new Utils().GetLocalMemberInfo(getApplicationContext()).memberId);
      // Append the member, the plan and a signature of the member id to the product page URL
      if (this.productUrl.contains("?"))
        this.productUrl = this.productUrl + "&memberID=" + memberId + "&planCode=" + insuranceInfo.planCode + "&f="
            + Utils.getMD5Str(memberId + Parameters.getInsureSplitString());
      else
        this.productUrl = this.productUrl + "?memberID=" + memberId + "&planCode=" + insuranceInfo.planCode + "&f="
            + Utils.getMD5Str(memberId + Parameters.getInsureSplitString());
    }
    new Thread(new ProductLoadRunnable(this)).start();
    this.loadingLayout.setVisibility(View.VISIBLE);
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotateimage);
    animation.setInterpolator(new LinearInterpolator());
    this.loadingImage.startAnimation(animation);
    this.shareButton.setVisibility(View.VISIBLE);
    // Sell type "1" chooses the button from the sale type. Sale type "1" shows a countdown or a
    // want button, "2" is a panic buy when the price is above zero, and "3" is a disabled button.
    if (this.sellType.equals("1"))
    {
      if (this.saleType.equals("1"))
      {
        long countdown = 0L;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
          countdown = extras.getLong("leasecountdown");
        // A positive countdown passed in the extras disables the button and starts a timer ticking
        // every 1000 ms. Missing extras leave the countdown at 0.
        if (countdown > 0L)
        {
          this.buyButton.setBackgroundResource(R.drawable.buttondarkbg);
          this.buyButton.setText(getResources().getString(R.string.beginstart));
          this.buyButton.setOnClickListener(null);
          this.countDownTimer = new LeaseCountDownTimer(this, countdown, 1000L);
          this.countDownTimer.start();
        }
        else
        {
          this.buyButton.setOnClickListener(this.wantListener);
          this.buyButton.setText(getResources().getText(R.string.robiwant));
          // A product the member has already wanted gets a dark, disabled button. If it has not
          // been wanted, the share button is hidden instead.
          if (insuranceInfo.wanted.equals("1"))
          {
            this.buyButton.setBackgroundResource(R.drawable.buttondarkbg);
            this.buyButton.setText(getResources().getText(R.string.WANTED));
            this.buyButton.setOnClickListener(null);
          }
          else
          {
            this.shareButton.setVisibility(View.GONE);
          }
        }
      }
      else if (this.saleType.equals("2"))
      {
        // When the price is 0, the button keeps the robListener set in bindListeners.
        if (Double.parseDouble(this.price) > 0.0D)
        {
          this.buyButton.setOnClickListener(this.panicListener);
          this.buyButton.setText(getResources().getText(R.string.panicbuying));
        }
      }
      else if (this.saleType.equals("3"))
      {
        this.buyButton.setBackgroundResource(R.drawable.buttondarkbg);
        this.buyButton.setText(getResources().getText(R.string.robempty));
        this.buyButton.setOnClickListener(null);
      }
      // The exact price "0" hides both price views and shows a fixed label in the currency view
      // instead.
      if (this.price.equals("0"))
      {
        this.rmbText.setText(" 免费");
        this.oldPriceText.setVisibility(View.GONE);
        this.priceText.setVisibility(View.GONE);
      }
      else
      {
        this.oldPriceText.setText(getResources().getString(R.string.rmb) + this.oldPriceValue);
        // Strike through the old price
        this.oldPriceText.getPaint().setFlags(this.oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.priceText.setText(this.price);
      }
    }
    else if (!this.sellType.equals("2") && (!this.price.equals("499") || !this.planCode.equals("RBC-GR000002-1")))
    {
      if (this.price.equals("0"))
      {
        this.rmbText.setText(" 免费");
        this.oldPriceText.setVisibility(View.GONE);
        this.priceText.setVisibility(View.GONE);
      }
      else
      {
        this.priceText.setText(this.price);
      }
      // Uses && where the outer test uses ||. So price "499" with another plan, or plan
      // "RBC-GR000002-1" with another price, keeps the buy button with its default robListener and
      // does not show the help buttons.
      if (!this.price.equals("499") && !this.planCode.equals("RBC-GR000002-1"))
      {
        this.buyButton.setVisibility(View.GONE);
        this.helpClaimButton.setVisibility(View.VISIBLE);
        this.helpInsuredButton.setVisibility(View.VISIBLE);
        this.wantInsureButton.setVisibility(View.VISIBLE);
      }
      // Only a logged-in member can lose the help-insured button, either because the stored
      // insured flag is "1" or because the plan is "TB03".
      if (!new Utils().isLoggedOut(getApplicationContext())
          && (new Utils().GetLocalMemberInfo(getApplicationContext()).insured.equals("1") || this.planCode.equals("TB03")))
        this.helpInsuredButton.setVisibility(View.GONE);
    }
    else
    {
      this.buyButton.setOnClickListener(this.buyListener);
      this.buyButton.setText(getResources().getText(R.string.BUY));
      this.priceText.setText(this.price);
    }
    // JavaScript is enabled for the product page. With LOAD_NO_CACHE the page is fetched again on
    // each load.
    WebSettings settings = this.webView.getSettings();
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(false);
    settings.setSupportZoom(false);
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.webView.setWebChromeClient(new WebChromeClient());
    this.webView.setWebViewClient(new ProductWebViewClient(this));
    this.webView.loadUrl(this.productUrl);
    // The URL is requested first. If there is no connection, showNoNetwork then clears the WebView
    // and shows the retry image.
    if (!Utils.checkNetwork(this))
      showNoNetwork();
    // Records one "product" analytics event, keyed by the product name.
    HashMap<String, String> eventParams = new HashMap<String, String>();
    eventParams.put("product", this.productName);
    Utils.onEvent(getApplicationContext(), "product", eventParams, 1L);
  }

  /**
   * Cancels any running countdown, then gives the button its normal look. A price above zero gets
   * the panic-buy listener, and a free product gets the rob listener.
   */
  final void resetBuyButton()
  {
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
    this.buyButton.setBackgroundResource(R.drawable.buttonbg);
    this.buyButton.setTextColor(Color.parseColor("#ffffff"));
    if (Double.parseDouble(this.price) > 0.0D)
    {
      this.buyButton.setOnClickListener(this.panicListener);
      this.buyButton.setText(getResources().getText(R.string.panicbuying));
      return;
    }
    this.buyButton.setText(getResources().getText(R.string.rob));
    this.buyButton.setOnClickListener(this.robListener);
  }

  /**
   * The page stays hidden while the no-network image is visible, so a load that finishes late does
   * not cover the retry image.
   */
  final void showWebPage()
  {
    this.loadingImage.setAnimation(null);
    this.loadingLayout.setVisibility(View.GONE);
    if (this.noNetworkImage.getVisibility() != View.VISIBLE)
      this.webView.setVisibility(View.VISIBLE);
  }

  /**
   * Loading empty data clears any page that was partly loaded before the retry image appears.
   */
  final void showNoNetwork()
  {
    this.loadingImage.setAnimation(null);
    this.loadingLayout.setVisibility(View.GONE);
    this.webView.loadData("", "", "");
    this.noNetworkImage.setVisibility(View.VISIBLE);
  }

  /**
   * Closes the progress dialog so it does not outlive the activity. It then opens the screen
   * chosen by productTag and finishes this one.
   */
  final void goBack()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
    if (this.productTag.equals("2"))
    {
      Intent intent = new Intent();
      intent.setClass(this, SecondPage.class);
      startActivity(intent);
    }
    else if (this.productTag.equals("3"))
    {
      Intent intent = new Intent();
      intent.setClass(this, TomorrowForecast.class);
      startActivity(intent);
    }
    else if (this.productTag.equals("114"))
    {
      Bundle extras = getIntent().getExtras();
      String activeCode = extras.getString("activecode");
      String back = extras.getString("back");
      Intent intent = new Intent();
      if (back.equals("Main"))
      {
        intent.setClass(this, Main.class);
        startActivity(intent);
      }
      else
      {
        extras.putString("activecode", activeCode);
        intent.putExtras(extras);
        intent.setClass(this, CaptureProduct.class);
        startActivity(intent);
      }
    }
    else
    {
      Intent intent = new Intent();
      intent.setClass(this, Main.class);
      startActivity(intent);
    }
    finish();
    // Called after startActivity and finish so the slide-from-left pair replaces the default
    // transition.
    overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
  }

  final void addSmsShare()
  {
    // Adds SMS as a share channel in the social SDK.
    new SmsHandler().addToSocialSDK();
  }

  /**
   * Registers two WeChat handlers, one plain and one marked for the circle. It builds matching
   * content for each, with the title depending on whether the price is above zero.
   */
  final void shareWeixin()
  {
    new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
    WeiXinShareContent weiXinContent = new WeiXinShareContent();
    weiXinContent.setShareContent("保险黑板擦，小风险，赚大钱！");
    if (Double.parseDouble(this.price) > 0.0D)
      weiXinContent.setTitle(this.productName + "，只要" + this.price + "元，赶快来抢吧！");
    else
      weiXinContent.setTitle(this.productName + "免费送，赶紧来抢吧!");
    weiXinContent.setTargetUrl(this.productUrl + "&type=share&price=" + this.price + "&planCode=" + this.planCode);
    // A null from Utils.getBitmap for the image URL means the bundled default image is shared
    // instead.
    if (Utils.getBitmap(getApplicationContext(), this.imageUrl, false) == null)
      weiXinContent.setShareImage(new UMImage(this, R.drawable.defaultimage));
    else
      weiXinContent.setShareImage(new UMImage(this, this.imageUrl));
    this.shareService.setShareMedia(weiXinContent);
    // A separate handler with setToCircle(true) is needed because the circle channel is registered
    // apart from ordinary WeChat.
    UMWXHandler circleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    circleHandler.setToCircle(true);
    circleHandler.addToSocialSDK();
    CircleShareContent circleContent = new CircleShareContent();
    circleContent.setShareContent("保险黑板擦，小风险，赚大钱！");
    if (Double.parseDouble(this.price) > 0.0D)
      circleContent.setTitle(this.productName + "，只要" + this.price + "元，赶快来抢吧！");
    else
      circleContent.setTitle(this.productName + "免费送，赶紧来抢吧!");
    if (Utils.getBitmap(getApplicationContext(), this.imageUrl, false) == null)
      circleContent.setShareImage(new UMImage(this, R.drawable.defaultimage));
    else
      circleContent.setShareImage(new UMImage(this, this.imageUrl));
    circleContent.setTargetUrl(this.productUrl + "&type=share&price=" + this.price + "&planCode=" + this.planCode);
    this.shareService.setShareMedia(circleContent);
  }

  /**
   * Registers the QQ and QZone handlers and then sets matching content for both on the shared
   * service, using the same price-based title and image fallback as shareWeixin.
   */
  final void shareQq()
  {
    new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
    new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
    QQShareContent qqContent = new QQShareContent();
    qqContent.setShareContent("保险黑板擦，小风险，赚大钱！");
    if (Double.parseDouble(this.price) > 0.0D)
      qqContent.setTitle(this.productName + "，只要" + this.price + "元，赶快来抢吧！");
    else
      qqContent.setTitle(this.productName + "免费送，赶紧来抢吧!");
    if (Utils.getBitmap(getApplicationContext(), this.imageUrl, false) == null)
      qqContent.setShareImage(new UMImage(this, R.drawable.defaultimage));
    else
      qqContent.setShareImage(new UMImage(this, this.imageUrl));
    qqContent.setTargetUrl(this.productUrl + "&type=share&price=" + this.price + "&planCode=" + this.planCode);
    this.shareService.setShareMedia(qqContent);
    QZoneShareContent qzoneContent = new QZoneShareContent();
    if (Double.parseDouble(this.price) > 0.0D)
      qzoneContent.setTitle(this.productName + "，只要" + this.price + "元，赶快来抢吧！");
    else
      qzoneContent.setTitle(this.productName + "免费送，赶紧来抢吧!");
    if (Utils.getBitmap(getApplicationContext(), this.imageUrl, false) == null)
      qzoneContent.setShareImage(new UMImage(this, R.drawable.defaultimage));
    else
      qzoneContent.setShareImage(new UMImage(this, this.imageUrl));
    qzoneContent.setShareContent("保险黑板擦，小风险，赚大钱！");
    qzoneContent.setTargetUrl(this.productUrl + "&type=share&price=" + this.price + "&planCode=" + this.planCode);
    this.shareService.setShareMedia(qzoneContent);
  }

  /**
   * Assumes popupWindow has already been assigned.
   */
  final void dismissPopup()
  {
    this.popupWindow.dismiss();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 2 reloads the current page with "&view=comment" and skips the SSO callback.
    if (resultCode == 2)
    {
      this.webView.loadUrl(this.webView.getUrl() + "&view=comment");
      return;
    }
    // Other results go to the SSO handler registered for the request code, which lets the social
    // SDK finish authorization.
    UMSsoHandler ssoHandler = this.shareService.getConfig().getSsoHandler(requestCode);
    if (ssoHandler != null)
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because Android rejects window features requested after the
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.productdetail);
    initViews();
    bindListeners();
    loadProductInfo();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Cancelling stops ticks that would reach views being torn down.
    if (this.countDownTimer != null)
      this.countDownTimer.cancel();
    // Child views are removed before destroy is called on the WebView. The bitmap cleanup and
    // dialog dismissal that follow are inside a try block that ignores exceptions.
    this.webView.removeAllViews();
    this.webView.destroy();
    try
    {
      if (this.productBitmap != null)
      {
        if (!this.productBitmap.isRecycled())
        {
          this.productBitmap.recycle();
          this.productBitmap = null;
        }
        System.gc();
      }
      if (this.progressDialog != null)
        this.progressDialog.dismiss();
    }
    catch (Exception ignored)
    {
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first key event of a held back key calls goBack, so repeats cannot start the return
    // navigation more than once.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      goBack();
    return false;
  }
}
