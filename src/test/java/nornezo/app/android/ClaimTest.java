/*
 * Drives ClaimUpload, ClaimMutilUpload and ClaimImage against the stub server, checking IMEI
 * login, photo rotation, input checks, network failure and what the server records. The camera is
 * faked: a slot tap must start an image-capture intent for result, the test writes a JPEG to the
 * file that intent names, then delivers the result so the activity reads the photo from disk.
 */
package nornezo.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import nornezo.android.utils.Utils;

public class ClaimTest extends AppTest {
  /**
   * setClass lets an Intent started by another activity be reused; setup runs the activity through
   * create, start and resume.
   */
  private <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
  }

  private ClaimImage friend(String memberId) {
    return open(ClaimImage.class, new Intent().putExtra("index", 4).putExtra("friendMemberId", memberId));
  }

  private void shoot(Activity a, ImageView slot) throws Exception {
    slot.performClick();
    Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    try (var out = new FileOutputStream(path)) {
      // An 80x40 JPEG; EXIF orientation 6 below means a 90-degree clockwise turn, so the tests
      // expect it shown in portrait.
      Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    var exif = new ExifInterface(path);
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
    exif.saveAttributes();
    // -1 is Activity.RESULT_OK; the data Intent is null because the photo travels only through the
    // EXTRA_OUTPUT file.
    shadowOf(a).receiveResult(camera, -1, null);
  }

  private static Bitmap shown(ImageView view) {
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void imeiLogsInAndUploadsClaim() throws Exception {
    ClaimUpload refused = open(ClaimUpload.class, new Intent().putExtra("IMEI", "999"));
    // An IMEI the server does not know is refused with a 设备未绑定 toast.
    waitFor(() -> "设备未绑定".equals(toast()));
    refused.findViewById(R.id.btnback).performClick();
    shadowOf(refused).getNextStartedActivity(); // the launcher, after Main
    assertEquals(Main.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());

    ClaimUpload up = open(ClaimUpload.class, new Intent().putExtra("IMEI", "860000000000001"));
    // A bound IMEI logs in before the dialog closes, storing member M1001 locally.
    waitFor(() -> !up.progressDialog.isShowing());
    assertEquals("M1001", new Utils().GetLocalMemberInfo(context).memberId);
    shoot(up, up.imageView1);
    shoot(up, up.imageView2);
    shoot(up, up.imageView3);
    up.memoEditText.setText("手机摔坏了");
    up.saveButton.performClick();
    waitFor(up::isFinishing);
    assertEquals("提交成功", toast());
    // The server records the member's policy, the memo and all three photos.
    var claim = server.claims.get(0);
    assertEquals("P20260001", claim.policyNum());
    assertEquals("手机摔坏了", claim.memo());
    assertEquals(3, claim.images().size());
  }

  @Test
  public void photosTurnUprightAndClaimImageKeepsOrDeletes() throws Exception {
    ClaimUpload up = open(ClaimUpload.class, new Intent().putExtra("policyNum", "P20260001"));
    // Opened with a policy number instead of an IMEI, no login runs, so no progress dialog is
    // made.
    assertNull(up.progressDialog);
    shoot(up, up.imageView2);
    assertEquals(20, shown(up.imageView2).getWidth()); // 40x20, turned upright
    for (int button : new int[] {R.id.btnback, R.id.btndelete}) {
      up.imageView2.performClick();
      Intent show = shadowOf(up).getNextStartedActivityForResult().intent;
      ClaimImage image = open(ClaimImage.class, show);
      // ClaimImage shows the turned photo 40 wide, while the slot holds a thumbnail half that
      // width.
      assertEquals(40, shown(image.claimImage).getWidth());
      image.findViewById(button).performClick();
      assertTrue(image.isFinishing());
      // The result is passed back by hand: back keeps path2, delete empties it.
      shadowOf(up).receiveResult(show, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
      assertEquals(button == R.id.btnback, !up.path2.isEmpty());
    }
    up.saveButton.performClick();
    // Slots 1 and 3 were never filled and slot 2 was deleted, so saving is refused.
    assertEquals("请至少拍摄3张照片", toast());
    up.findViewById(R.id.btnclaimview).performClick();
    assertEquals(server.url() + "ClaimPage?policyNum=P20260001", shadowOf(up).getNextStartedActivity().getDataString());
  }

  @Test
  public void mutilUploadChecksInputAndSends() throws Exception {
    ClaimMutilUpload two = open(ClaimMutilUpload.class, new Intent().putExtra("key6", "2").putExtra("plancode", "CLASS01"));
    assertEquals(context.getText(R.string.CLAIM), ((TextView) two.findViewById(R.id.tvtitle)).getText());
    // key6 picks the form: with 2 the third slot takes no taps, with 1 the second does not; the
    // title follows too.
    assertFalse(two.imageView3.hasOnClickListeners());
    ClaimMutilUpload one = open(ClaimMutilUpload.class, new Intent().putExtra("key6", "1").putExtra("plancode", "PA005")
        .putExtra("fromtype", "1").putExtra("policyNum", "P20260001").putExtra("claimurl", "http://c/"));
    assertEquals(context.getText(R.string.INSCLAIM), ((TextView) one.findViewById(R.id.tvtitle)).getText());
    assertFalse(one.imageView2.hasOnClickListeners());
    one.findViewById(R.id.btnclaimview).performClick();
    assertEquals("http://c/", shadowOf(one).getNextStartedActivity().getDataString());
    one.memoEditText.setText("字".repeat(201));
    one.saveButton.performClick();
    // Both faults come in one toast joined by a newline, so every check runs before refusing.
    assertEquals("请至少拍摄1张照片\n备注信息过多!", toast());
    shoot(one, one.imageView1);
    one.memoEditText.setText("住院");
    server.stop();
    one.saveButton.performClick();
    waitFor(() -> "网络异常,请检查网络!".equals(toast()));
    // startServer makes a new server and rewrites server_url, so the claims list read below
    // belongs to the new instance.
    startServer();
    one.saveButton.performClick();
    waitFor(one::isFinishing);
    assertEquals("提交成功", toast());
    var claim = server.claims.get(0);
    assertEquals("PA005", claim.planCode());
    assertEquals("住院", claim.memo());
    assertEquals(1, claim.images().size());
  }

  @Test
  public void friendImageIsStoredOrLoadedOrRetried() throws Exception {
    login("13800000001");
    ClaimImage loaded = friend("M1002");
    waitFor(() -> loaded.resultChanged);
    server.stop();
    // Opened again with the server stopped, the M1002 image still shows, so the first load kept a
    // local copy.
    assertNotNull(shown(friend("M1002").claimImage));
    ClaimImage failed = friend("M1001");
    // 0 is View.VISIBLE; tapping the no-network image retries and shows the loading layout.
    waitFor(() -> failed.noNetworkImage.getVisibility() == 0);
    failed.noNetworkImage.performClick();
    assertEquals(0, failed.loadingLayout.getVisibility());
  }
}
