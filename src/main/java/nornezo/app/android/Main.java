/*
 * Builds the home screen: a product list with per-item badges, prices and reminder icons, a side
 * menu with login, register and logout rows, and a countdown tied to a task token. loadData resets
 * state, shows a spinner and starts two loader threads, or shows the no-network image when
 * offline. SetProductInfo parses a JSON product array into parallel arrays indexed by product
 * position, then posts to productLoopHandler, and ProductLoop turns those arrays into inflated
 * rows. GetAvailableTask sets tokenId and remainingTime and posts them to taskHandler. ProductLoop
 * starts a CountdownTask when tokenId is positive, and onStop cancels it and sets activityStopped
 * so that both loops stop early.
 */
package nornezo.app.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.location.NeoLocationService;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import nornezo.android.data.ServerDataService;
import nornezo.android.entities.NotificationAlert;
import nornezo.android.entities.NotificationAlertDB;
import nornezo.android.tools.CustomerScrollView;
import nornezo.android.tools.alert.UpdateAlertDialog;
import nornezo.android.tools.lock.LockPatternStore;
import nornezo.android.utils.Utils;

public class Main extends InstonyActivity {
	/**
	 * Side-menu rows; each gets its own listener in bindClickListeners, and layout1 shares the
	 * menu-toggle listener.
	 */
	private RelativeLayout layout1, layout2,
			layout3, layout4, layout5, layout6, layout8, layout9;

	Button leftListButton, messageButton;
	/**
	 * Double-back-to-exit window in milliseconds, plus the time of the last back press that showed
	 * the hint.
	 */
	long backPressInterval = 2000, lastBackPressTime = 0;
	private Button sweepButton;
	private ImageView loadingImage, noNetworkImage;
	private FrameLayout loadingFrame, flipper;
	/**
	 * Parallel per-product arrays, all sized to the product count in SetProductInfo, so index i in
	 * any of them refers to the same product.
	 */
	String[] inputConditions, img1Urls, img2Urls, planCodes,
			productNames, premiums, actualPremiums, openUrls, taskListIds,
			maxCounts, actualCounts, descriptions;
	/**
	 * Reminder time per product; ProductLoop shows the reminder icons only when the value is above
	 * zero.
	 */
	long[] alertTimes;
	/**
	 * Product images parallel to the other arrays; a slot falls back to a default drawable when
	 * loading gives null, and onDestroy recycles the slots.
	 */
	private Bitmap[] productBitmaps;
	private String[] periods;
	String[] statuses;
	private String[] isNewFlags;
	private LinearLayout productContainer;
	String[] registerCounts, sellRemarks, openTypes;
	private View productItemView;
	View menuView;
	private TextView loginView, registerView, logoutView;
	TextView cardNumberView;
	private String locationUse;
	/**
	 * countdownElapsed is reset to 0 before each countdown starts; remainingTime is the server's
	 * Remark3 time minus the device clock at parse time.
	 */
	long countdownElapsed, remainingTime;
	/**
	 * Token for the countdown; only a positive value makes ProductLoop start a CountdownTask, and
	 * loadData and showNoNetwork reset it to 0.
	 */
	private long tokenId;
	boolean sidebarOpen = false;
	float touchStartX = 0, touchStartY = 0, touchEndX = 0, touchEndY = 0;
	/**
	 * Set in onStop and cleared in onStart; SetProductInfo and ProductLoop check it on each
	 * iteration and break out when it is set.
	 */
	private boolean activityStopped = false;
	/**
	 * Name of the private SharedPreferences file that holds the location setting under
	 * locationUseKey.
	 */
	final String locationTag = "LOCATION_TAG";
	String locationUseKey = "LOCATION_USE";   
	private CustomerScrollView scrollView;
	FrameLayout contentFrame;
	ProgressDialog progressDialog;

	/**
	 * Saves a reminder for product index into the local alert table, using the parallel arrays at
	 * that index. The icon, tag, analytics event and toast change only when the insert reports
	 * success; on failure nothing visible changes.
	 */
	void enableAlert(int index, ImageView alertImage) {
		NotificationAlert notificationAlert = new NotificationAlert();
		notificationAlert.setCreateDate(System.currentTimeMillis());
		notificationAlert.setProductName(productNames[index]);
		notificationAlert.setPlanCode(planCodes[index]);
		notificationAlert.setAlertDate(alertTimes[index]);
		NotificationAlertDB alertDB = new NotificationAlertDB(this.getApplicationContext());
		if (alertDB.AddNotificationAlert(notificationAlert)) {
			alertImage.setImageBitmap(Utils.readBitmap(
					getApplicationContext(), R.drawable.opened, 1));
			// Tag "0" marks a reminder as on and "1" as off; refreshAlertIcon and disableAlert use
			// the same convention, so click handlers can read the tag to decide which way to
			// toggle.
			alertImage.setTag("0");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("buyingreminders", "开抢提醒");
			Utils.onEvent(getApplicationContext(), "buyingreminders", map, 1L);
			Utils.GetToastView(this, "开抢提醒已开启");
		}
	}

	/**
	 * Makes the icon visible and sets its image and tag from whether the local table already holds
	 * a reminder for this plan code and time.
	 */
	private void refreshAlertIcon(String planCode, long alertTime,
			ImageView alertImage) {
		alertImage.setVisibility(View.VISIBLE);
		NotificationAlertDB alertDB = new NotificationAlertDB(this.getApplicationContext());
		boolean hasAlert = alertDB.getNotificationAlert(planCode, alertTime);
		if (hasAlert) {
			alertImage.setImageBitmap(Utils.readBitmap(getApplicationContext(),
					R.drawable.opened, 1));
			alertImage.setTag("0");
		} else {
			alertImage.setImageBitmap(Utils.readBitmap(getApplicationContext(),
					R.drawable.open, 1));
			alertImage.setTag("1");
		}
	}

	/**
	 * Removes every stored reminder for the product's plan code. The icon returns to the "off"
	 * image and tag "1" only if the delete reports success.
	 */
	final void disableAlert(int index, ImageView alertImage) {
		NotificationAlertDB alertDB = new NotificationAlertDB(this.getApplicationContext());
		boolean deleted = alertDB.deleteNotificationAlertByPlanCode(planCodes[index]);
		if (deleted) {
			alertImage.setImageBitmap(Utils.readBitmap(getApplicationContext(),
					R.drawable.open, 1));
			alertImage.setTag("1");
			Utils.GetToastView(this, "开抢提醒已关闭");
		}
	}

	/**
	 * Shows the update prompt with an update button that receives the URL and a cancel button; any
	 * exception while building or showing it is swallowed, so no dialog appears.
	 */
	void showUpdateDialog(String updateMessage, String updateUrl) {
		try {
			UpdateAlertDialog updateDialog = new UpdateAlertDialog(this);
			// Not cancelable, so only the two buttons or the custom key listener can close it.
			updateDialog.setCancelable(false);
			updateDialog.setOnKeyListener(dialogKeyListener);
			updateDialog.setMessage(updateMessage);
			updateDialog.setPositiveButton("更新",
					new UpdateOkListener(this, updateUrl));
			updateDialog.setNegativeButton("取消",
					new UpdateCancelListener(this));
			updateDialog.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the service only when the member is logged in and the stored preference is "开启" or
	 * unset.
	 */
	private void startLocationService() {
		// A logged-out member never starts the location service; the preference is not even read.
		boolean loggedOut = new Utils().isLoggedOut(this.getApplicationContext());
		if (!loggedOut) {
			SharedPreferences sharedPref = getSharedPreferences(locationTag,
					Context.MODE_PRIVATE);
			locationUse = sharedPref.getString(locationUseKey, "");
			// location tracking runs when enabled or never configured
			if (locationUse.equals("开启") || locationUse.equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, NeoLocationService.class);
				startService(intent);
			}
		}
	}

	/**
	 * Instance field initializers run when the activity is constructed, before onCreate, so these
	 * listeners are non-null by the time bindClickListeners attaches them.
	 */
	private View.OnClickListener sweepListener = new SweepClickListener(this),

	retryListener = new RetryClickListener(this),

	reminderListener = new ReminderClickListener(this),

	messageListener = new MessageClickListener(this);

	/**
	 * Active countdown, or null; refreshData, onStop and onDestroy each cancel it and set it to
	 * null before anything else can start a new one.
	 */
	CountdownTask countdownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Views must be looked up before listeners are attached, or bindClickListeners would
		// dereference null fields.
		bindViews();
		bindClickListeners();

		// Menu and content frame start hidden; data loading itself happens later in onStart, not
		// here.
		menuView.setVisibility(View.INVISIBLE);
		contentFrame.setVisibility(View.INVISIBLE);
		// Runs before startLocationService, so the lock screen can appear before location tracking
		// starts.
		checkLockPattern();
		startLocationService();
	}

	/**
	 * Caches every view reference the screen uses; the menu is found inside the flipper rather
	 * than at the top level.
	 */
	private void bindViews() {
		this.scrollView = (CustomerScrollView) this.findViewById(R.id.sv1);
		this.flipper = (FrameLayout) this.findViewById(R.id.flipper);
		this.contentFrame = (FrameLayout) this.findViewById(R.id.fl1);
		this.menuView = flipper.findViewById(R.id.menu);
		this.leftListButton = (Button) this.findViewById(R.id.btnshowleftlist);
		this.messageButton = (Button) this.findViewById(R.id.btnmessage);
		this.sweepButton = (Button) this.findViewById(R.id.sweep);
		this.registerView = (TextView) this.findViewById(R.id.tvregister);
		this.loginView = (TextView) this.findViewById(R.id.tvlogin);
		this.logoutView = (TextView) this.findViewById(R.id.tvloginout);
		this.layout1 = (RelativeLayout) this.findViewById(R.id.rl1);
		this.layout2 = (RelativeLayout) this.findViewById(R.id.rl2);
		this.layout3 = (RelativeLayout) this.findViewById(R.id.rl3);
		this.layout4 = (RelativeLayout) this.findViewById(R.id.rl4);
		this.layout5 = (RelativeLayout) this.findViewById(R.id.rl5);
		this.layout6 = (RelativeLayout) this.findViewById(R.id.rl6);
		this.layout8 = (RelativeLayout) this.findViewById(R.id.rl8);
		this.layout9 = (RelativeLayout) this.findViewById(R.id.rl9);
		this.cardNumberView = (TextView) this.findViewById(R.id.tvcardnumber);
		// The card number is hidden from the start; nothing in this class makes it visible again.
		this.cardNumberView.setVisibility(View.GONE);
		this.loadingFrame = (FrameLayout) this.findViewById(R.id.fl11);
		this.loadingImage = (ImageView) this.findViewById(R.id.imgloading);
		this.productContainer = (LinearLayout) this.findViewById(R.id.ll3);
		this.noNetworkImage = (ImageView) this.findViewById(R.id.imgnonetwork);
	}

	private void bindClickListeners() {
		leftListButton.setOnClickListener(leftListListener);
		messageButton.setOnClickListener(messageListener);
		sweepButton.setOnClickListener(sweepListener);
		contentFrame.setOnClickListener(frameListener);
		loginView.setOnClickListener(this.loginListener);
		registerView.setOnClickListener(this.registerListener);
		logoutView.setOnClickListener(this.logoutListener);
		// The first menu row shares leftListListener with the menu button, so tapping either one
		// toggles the side list the same way.
		layout1.setOnClickListener(leftListListener);
		this.layout2.setOnClickListener(row2Listener);
		this.layout3.setOnClickListener(row3Listener);
		this.layout4.setOnClickListener(row4Listener);
		this.layout5.setOnClickListener(row5Listener);
		this.layout6.setOnClickListener(row6Listener);
		this.layout8.setOnClickListener(row8Listener);
		this.layout9.setOnClickListener(row9Listener);
		this.noNetworkImage.setOnClickListener(retryListener);
	}

	/**
	 * The lock screen shows only when the intent has extras, the member is logged in and a non-empty
	 * pattern is stored.
	 */
	private void checkLockPattern() {
		// Extras are required: a launch with no extras skips the lock check entirely, even for a
		// logged-in member with a stored pattern.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			boolean loggedOut = new Utils().isLoggedOut(getApplicationContext());
			if (!loggedOut) {
				String pattern = new LockPatternStore(this.getApplicationContext()).getLockPaternString();
				if (pattern != null && !pattern.equals("")) {
					this.showLockScreen();
				}
			}
		}
	}

	/**
	 * Clears rows, recycles product bitmaps, dismisses the progress dialog and cancels the
	 * countdown so that none outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		productContainer.removeAllViews();
		try {
			if (productBitmaps != null) {
				int i = 0;
				// The for-each gives no index, so i is kept by hand to null out the matching slot
				// after each recycle.
				for (Bitmap productImageItem : productBitmaps) {
					if (productImageItem != null
							&& !productImageItem.isRecycled()) {
						productImageItem.recycle();
						productBitmaps[i] = null;
					}
					i++;
				}
				System.gc();
			}
		} catch (Exception e) {

		}
		// progressDialog is only dismissed if some other code has assigned it.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		if (this.countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * Resets token and countdown state and clears the stored plan code to "" before loading. It
	 * then shows the rotating spinner and starts the product and task loader threads when the
	 * network is up.
	 */
	final void loadData() {
		this.remainingTime = 0;
		this.tokenId = 0;
		this.countdownElapsed = 0;
		updateLoginButtons();
		noNetworkImage.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		// Stored plan code is cleared on every load, so stale selections do not carry over into
		// the new list.
		new Utils().setPlanCode(this.getApplicationContext(), "");
		loadingFrame.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils
				.loadAnimation(this, R.anim.rotateimage);
		anim.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(anim);
		// Without a network, showNoNetwork stops the spinner just started and swaps the list for
		// the retry image.
		boolean isConnected = Utils.checkNetwork(this);
		if (isConnected) {
			new Thread(new LoadProductsTask(this)).start();
			new Thread(new LoadTasksTask(this)).start();
		} else {
			showNoNetwork();
		}
	}

	/**
	 * Only the first back key event counts (repeat count 0), so holding the key does not trigger
	 * exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// When the side list is open and its button is clickable, back closes the list instead
			// of counting toward exit.
			if (sidebarOpen && leftListButton.isClickable()) {
				this.leftListButton.performClick();
			} else {
				// a second back press within the interval exits
				long now = System.currentTimeMillis();
				// Example: with lastBackPressTime 0, a press at 10000 gives a difference of 10000,
				// at least 2000, so the hint shows and 10000 is stored; a press at 11500 gives
				// 1500, so the activity finishes.
				if (now - lastBackPressTime >= backPressInterval) {
					Utils.GetToastViewBottom(this, "再按一次退出!");
					lastBackPressTime = now;
				} else {
					finish();
				}
			}
		}
		return false;
	}

	/**
	 * Cancels any running countdown before reloading, so two timers never run against the same
	 * state.
	 */
	final void refreshData() {
		this.countdownElapsed = 0;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		boolean isConnected = Utils.checkNetwork(this);
		if (isConnected) {
			this.loadData();
		} else {
			this.showNoNetwork();
		}
	}

	/**
	 * Clears the token and countdown counter, stops the spinner, removes all rows and hides the
	 * scroll view. Only the retry image stays visible, and tapping it triggers retryListener.
	 */
	final void showNoNetwork() {
		this.tokenId = 0;
		this.countdownElapsed = 0;
		loadingImage.setAnimation(null);
		loadingFrame.setVisibility(View.GONE);
		productContainer.removeAllViews();
		scrollView.setVisibility(View.INVISIBLE);
		noNetworkImage.setVisibility(View.VISIBLE);
	}

	/**
	 * When the member is logged in only logout is visible; otherwise login and register are.
	 */
	private void updateLoginButtons() {
		boolean loggedOut = new Utils().isLoggedOut(this.getApplicationContext());
		if (!loggedOut) {
			loginView.setVisibility(View.GONE);
			registerView.setVisibility(View.GONE);
			logoutView.setVisibility(View.VISIBLE);
		} else {
			loginView.setVisibility(View.VISIBLE);
			registerView.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server whether an update exists for this Android release. Only a Status of "true"
	 * posts the message and URL to updateHandler under the keys "Message" and "url".
	 */
	final void checkUpdate() {
		try {
			ServerDataService service = new ServerDataService(this.getApplicationContext());
			String release = Build.VERSION.RELEASE;
			String updateJson = service.UpdateSystemForHeiBanCha(release);
			// These three literal replies are treated as "no update" and end the check silently.
			if (updateJson.equals("neterror")
					|| updateJson.equals("servererror")
					|| updateJson.equals("false")) {
				return;
			}
			JSONObject json = new JSONObject(updateJson);
			String status = json.getString("Status");
			if (status.equals("true")) {
				// The server sends escaped "\n" sequences, and they are turned into real line
				// breaks for the dialog.
				String updateMessage = json.getString("Message").replace("\\n",
						"\n");
				String updateUrl = json.getString("Remark");
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("Message", updateMessage);
				bundle.putString("url", updateUrl);
				message.setData(bundle);
				updateHandler.sendMessage(message);
			} else {
				return;
			}
		} catch (Exception e) {
			// Any parse or network exception here finishes the activity rather than continuing
			// without an update check.
			finish();
		}
	}

	/**
	 * Fetches the available task and returns its Message text on success, or "" in every other
	 * case. Error replies, a Status other than "true" and parse failures all post an empty message
	 * to errorHandler.
	 */
	public String GetAvailableTask() {
		ServerDataService service = new ServerDataService(this.getApplicationContext());
		String taskJson = service.GetAvailableTask();
		// Transport-level error strings are checked before JSON parsing, because they are not
		// JSON.
		if (taskJson.equals("neterror") || taskJson.equals("servererror")) {
			errorHandler.sendEmptyMessage(0);
			return "";
		}
		try {
			JSONObject json = new JSONObject(taskJson);
			String status = json.getString("Status");
			if (status.equals("true")) {
				boolean loggedOut = new Utils().isLoggedOut(this.getApplicationContext());
				if (!loggedOut) {
					// TokenId is used only for a logged-in member; for a logged-out member it is
					// forced to 0, and then ProductLoop starts no countdown.
					this.tokenId = json.getInt("TokenId");
				} else {
					this.tokenId = 0;
				}
				String expiredValue = json.getString("Remark2");
				// Example: if Remark3 is 60000 ms ahead of the device clock, remainingTime becomes
				// 60000.
				this.remainingTime = json.getLong("Remark3")
						- System.currentTimeMillis();
				String maxIdValue = json.getString("Remark");
				// An empty Remark2 becomes "0" so parseInt succeeds. A non-numeric Remark or
				// Remark2 lands in the catch, which sends errorHandler a message and returns "".
				if (expiredValue.equals("") || expiredValue == null) {
					expiredValue = "0";
				}
				Message message = new Message();
				Bundle bundle = new Bundle();
				// Bundle keys "number" and "maxid" carry the parsed Remark2 and Remark values to
				// taskHandler.
				bundle.putInt("number", Integer.parseInt(expiredValue));
				bundle.putLong("maxid", Long.parseLong(maxIdValue));
				message.setData(bundle);
				taskHandler.sendMessage(message);
				return json.getString("Message");
			} else {
				errorHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			errorHandler.sendEmptyMessage(0);
		}
		return "";
	}

	Handler taskHandler = new TaskHandler(this);

	/**
	 * Rebuilds the product list from the parallel arrays: hides the spinner, inflates one row per
	 * product and sets its badges, price, text and reminder icons. At the end it may start the
	 * countdown, and any exception stops the build silently.
	 */
	public void ProductLoop() {
		try {
			loadingFrame.setVisibility(View.GONE);
			noNetworkImage.setVisibility(View.GONE);
			productContainer.removeAllViews();
			loadingImage.setAnimation(null);
			// The loop is bounded by img1Urls, which SetProductInfo sizes the same as every other
			// per-product array.
			for (int i = 0; i < img1Urls.length; ++i) {
				// Stops adding rows once onStop has run, leaving the list partly built.
				if (activityStopped) {
					break;
				}
				productItemView = View.inflate(this,
						R.layout.mainimageview, null);
				ImageView productImage = (ImageView) productItemView
						.findViewById(R.id.imageproduct);
				ImageView bookingImage = (ImageView) productItemView
						.findViewById(R.id.imageyuyue);
				ImageView newImage = (ImageView) productItemView
						.findViewById(R.id.imageisnew);
				ImageView activeImage = (ImageView) productItemView
						.findViewById(R.id.active);
				ImageView alertImage = (ImageView) productItemView
						.findViewById(R.id.imagealert);
				// Booking badge has three cases: registercount "1" shows it; BUY, TB02 or TB03
				// leave the layout's default; anything else hides it.
				if (registerCounts[i].equals("1")) {
					bookingImage.setVisibility(View.VISIBLE);
				} else if (inputConditions[i].equals("BUY")
						|| planCodes[i].equals("TB02")
						|| planCodes[i].equals("TB03")) {
					// booking badge keeps its layout visibility
				} else {
					bookingImage.setVisibility(View.GONE);
				}
				if (isNewFlags[i].equals("Y")) {
					newImage.setVisibility(View.VISIBLE);
				} else {
					newImage.setVisibility(View.GONE);
				}
				// Reminder icons appear only for a positive alert time, and their state comes from
				// the local table.
				if (alertTimes[i] > 0) {
					activeImage.setVisibility(View.VISIBLE);
					alertImage.setVisibility(View.VISIBLE);
					this.refreshAlertIcon(planCodes[i], alertTimes[i],
							alertImage);
					alertImage.setOnClickListener(new AlertIconClickListener(this, productImage, alertImage));
				} else {
					activeImage.setVisibility(View.INVISIBLE);
					alertImage.setVisibility(View.INVISIBLE);
				}
				// ADVERTIS rows hide price, piece and text; CLASS and TOMORROW rows leave them as
				// laid out; every other input condition gets the full price and text treatment
				// below.
				if (inputConditions[i].equals("ADVERTIS")) {
					((TextView) productItemView.findViewById(R.id.tvprice))
							.setVisibility(View.GONE);
					((TextView) productItemView.findViewById(R.id.tvpiece))
							.setVisibility(View.GONE);
					((TextView) productItemView.findViewById(R.id.tvtext))
							.setVisibility(View.GONE);
				} else if (inputConditions[i].equals("CLASS")
						|| inputConditions[i].equals("TOMORROW")) {
					// these items show no price or text overlay
				} else {
					TextView priceTextView = (TextView) productItemView
							.findViewById(R.id.tvprice);
					// Alpha 210 of 255 makes the price label background partly transparent over
					// the image.
					priceTextView.getBackground().setAlpha(210);
					priceTextView
							.setText(" "
									+ getResources().getString(R.string.rmb)
									+ actualPremiums[i] + "  ");
					// A zero actual premium overrides the currency text with the free label.
					if (actualPremiums[i].equals("0")) {
						priceTextView.setText(" 免费  ");
					}
					// Piece text by status: "1" fills it; "2" fills it and sets a red background;
					// "3" fills it and also shows the active icon; any other status leaves it as
					// laid out.
					if (statuses[i].equals("1")) {
						TextView pieceTextView1 = (TextView) productItemView
								.findViewById(R.id.tvpiece);
						pieceTextView1.getBackground().setAlpha(210);
						pieceTextView1.setText(" " + descriptions[i] + " ");
					}
					if (!statuses[i].equals("2")) {
						if (statuses[i].equals("3")) {
							activeImage.setVisibility(View.VISIBLE);
							priceTextView.getBackground().setAlpha(210);
							TextView pieceTextView3 = (TextView) productItemView
									.findViewById(R.id.tvpiece);
							pieceTextView3.getBackground().setAlpha(210);
							pieceTextView3.setText(" " + descriptions[i] + " ");
						}
					} else {
						TextView pieceTextView2 = (TextView) productItemView
								.findViewById(R.id.tvpiece);
						pieceTextView2.getBackground().setAlpha(210);
						pieceTextView2.setText(" " + descriptions[i] + " ");
						pieceTextView2.setBackgroundColor(Color
								.parseColor("#FF5A5F"));
					}
					// For TB02, TB03 or BUY the piece label is hidden whatever status set above.
					if (planCodes[i].equals("TB02")
							|| planCodes[i].equals("TB03")
							|| inputConditions[i].equals("BUY")) {
						((TextView) productItemView.findViewById(R.id.tvpiece))
								.setVisibility(View.GONE);
					}
					TextView textView = (TextView) productItemView
							.findViewById(R.id.tvtext);
					String periodText = "";
					// Period label: "0" and "365" get fixed labels, and any other value is shown
					// as a day count, e.g. "30" becomes "[30天]".
					if (periods[i].trim().equals("0")) {
						periodText = "\n[单次]";
					} else if (periods[i].trim().equals("365")) {
						periodText = "\n[年单]";
					} else {
						periodText = "\n["
								+ periods[i]
								+ "天]";
					}
					textView.setText(productNames[i] + periodText);
					// The row index is stored as the tag, so the one shared productListener can
					// tell which product was tapped.
					textView.setTag(i);
					textView.setOnClickListener(this.productListener);
				}
				// Image and active icon also carry the index as their tag for the shared product
				// and alert-toggle listeners.
				productImage.setTag(i);
				productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				productImage.setImageBitmap(productBitmaps[i]);
				productImage.setOnClickListener(this.productListener);
				activeImage.setTag(i);
				activeImage.setOnClickListener(this.alertToggleListener);
				// Each iteration inflates a new view into productItemView, so the field ends up
				// holding only the last row.
				productContainer.addView(productItemView);
			}
			// A countdown starts only for a positive tokenId. GetAvailableTask sets one only when
			// Status is "true" and the member is logged in.
			if (tokenId > 0 && !activityStopped) {
				this.countdownElapsed = 0;
				// Ticks every 1000 ms using the token from the last GetAvailableTask call.
				countdownTimer = new CountdownTask(this, tokenId, 1000L);
				countdownTimer.start();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Shared listeners; the product and alert-toggle listeners rely on index tags set in
	 * ProductLoop rather than one listener per row.
	 */
	private View.OnClickListener productListener = new ProductClickListener(this),
			alertToggleListener = new AlertToggleClickListener(this),
			loginListener = new LoginClickListener(this),
			registerListener = new RegisterClickListener(this),
			logoutListener = new LogoutClickListener(this),
			frameListener = new FrameClickListener(this),
			leftListListener = new LeftListClickListener(this),
			row2Listener = new Row2ClickListener(this),
			row3Listener = new Row3ClickListener(this),
			row4Listener = new Row4ClickListener(this),
			row5Listener = new Row5ClickListener(this),
			row6Listener = new Row6ClickListener(this),
			row8Listener = new Row8ClickListener(this),
			row9Listener = new Row9ClickListener(this);

	private Handler updateHandler = new UpdateHandler(this);
	Handler errorHandler = new ErrorHandler(this);

	/**
	 * Posts an empty message to productLoopHandler instead of calling ProductLoop directly.
	 */
	public void SendProductLoop() {
		productLoopHandler.sendEmptyMessage(0);
	}

	/**
	 * Saves the raw product JSON, then resizes every per-product array to the array length and
	 * fills them field by field. It posts to productLoopHandler when at least one product was
	 * read; an empty array or any parse failure posts to errorHandler instead.
	 */
	public void SetProductInfo(String productJson) {
		try {
			JSONArray productArray = new JSONArray(productJson);
			// The raw JSON is stored before parsing the entries, so it is saved even if a later
			// entry fails.
			new Utils().setProductJson(this.getApplicationContext(),
					productJson);
			// All arrays are reallocated here, which drops the previous load's data, including its
			// bitmap references.
			int productCount = productArray.length();
			inputConditions = new String[productCount];
			productBitmaps = new Bitmap[productCount];
			img1Urls = new String[productCount];
			img2Urls = new String[productCount];
			planCodes = new String[productCount];
			productNames = new String[productCount];
			actualPremiums = new String[productCount];
			premiums = new String[productCount];
			openUrls = new String[productCount];
			taskListIds = new String[productCount];
			maxCounts = new String[productCount];
			actualCounts = new String[productCount];
			descriptions = new String[productCount];
			periods = new String[productCount];
			statuses = new String[productCount];
			registerCounts = new String[productCount];
			isNewFlags = new String[productCount];
			sellRemarks = new String[productCount];
			openTypes = new String[productCount];
			alertTimes = new long[productCount];
			if (productCount > 0) {
				for (int i = 0; i < productCount; i++) {
					// Breaking here after onStop leaves later slots null, but SendProductLoop is
					// still posted.
					if (activityStopped) {
						break;
					}
					JSONObject productJsonObj = productArray.getJSONObject(i);
					inputConditions[i] = productJsonObj
							.getString("inputcondition");
					// The first image is loaded synchronously for each product, so this loop takes
					// as long as all the image fetches together.
					productBitmaps[i] = Utils.getBitmap(
							this.getApplicationContext(),
							productJsonObj.getString("img1"), true);
					img1Urls[i] = productJsonObj.getString("img1");
					img2Urls[i] = productJsonObj.getString("img2");
					planCodes[i] = productJsonObj.getString("plancode");
					productNames[i] = productJsonObj
							.getString("productplanname");
					premiums[i] = productJsonObj.getString("premium");
					actualPremiums[i] = productJsonObj
							.getString("actualpremium");
					openUrls[i] = productJsonObj.getString("openurl");
					taskListIds[i] = productJsonObj.getString("tasklistid");
					maxCounts[i] = productJsonObj.getString("maxcount");
					actualCounts[i] = productJsonObj.getString("acturalcount");
					descriptions[i] = productJsonObj.getString("description");
					periods[i] = productJsonObj.getString("period");
					statuses[i] = productJsonObj.getString("status");
					registerCounts[i] = productJsonObj
							.getString("registercount");
					sellRemarks[i] = productJsonObj.getString("sellRemark");
					isNewFlags[i] = productJsonObj.getString("isnew");
					openTypes[i] = productJsonObj.getString("opentype");
					// Read with getLong; a missing or non-numeric value throws and lands in the
					// catch, which posts to errorHandler.
					alertTimes[i] = productJsonObj.getLong("alerttime");
					// preloads the second image into the cache
					if (!img2Urls[i].equals("")
							&& img2Urls[i] != null) {
						Utils.getBitmap(this.getApplicationContext(),
								productJsonObj.getString("img2"), true);
					}
					// Null images fall back to the default drawable, so ProductLoop always has a
					// bitmap to set.
					if (productBitmaps[i] == null) {
						productBitmaps[i] = Utils.readBitmap(
								this.getApplicationContext(),
								R.drawable.defaultimage, 2);
					}
				}
				// Posted only after every product has been parsed, unless activityStopped broke
				// the loop early.
				SendProductLoop();
			} else {
				// An empty product array is reported as an error rather than shown as an empty
				// list.
				errorHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			errorHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Key listener attached to the update dialog in showUpdateDialog.
	 */
	private DialogInterface.OnKeyListener dialogKeyListener = new DialogKeyListener(this);

	/**
	 * Receives the empty message from SendProductLoop.
	 */
	Handler productLoopHandler = new ProductLoopHandler(this);

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Marks the activity as stopped so the parsing and row-building loops exit early, and cancels
	 * the countdown.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Set after super.onStop; any loop still running reads it on its next iteration.
		activityStopped = true;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * Clears the stop flag before loadData, so new loads are not cut short; this runs on the first
	 * start and on every return to the screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		activityStopped = false;
		// Old rows are removed so a reload does not append to the previous list.
		productContainer.removeAllViews();
		loadData();
	}

	/**
	 * Restarts the location service on return, so a changed login state or preference takes
	 * effect; onCreate covers the first launch.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		startLocationService();
	}

}
