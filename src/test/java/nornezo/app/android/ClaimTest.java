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
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import nornezo.android.entities.FriendImageDB;
import nornezo.android.utils.Utils;

public class ClaimTest extends AppTest {
  private <T extends Activity> T open(Class<T> type, String... extras) {
    Intent intent = new Intent(context, type);
    for (int i = 0; i < extras.length; i += 2) {
      intent.putExtra(extras[i], extras[i + 1]);
    }
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The camera: writes an 80x40 JPEG turned 90° by EXIF where it is asked to, and answers OK. */
  private void shoot(Activity a, ImageView slot) throws Exception {
    slot.performClick();
    Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    try (FileOutputStream out = new FileOutputStream(path)) {
      Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ExifInterface exif = new ExifInterface(path);
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
    exif.saveAttributes();
    shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
  }

  private ClaimImage friend(String memberId) {
    Intent intent = new Intent(context, ClaimImage.class).putExtra("index", 4).putExtra("friendMemberId", memberId);
    return Robolectric.buildActivity(ClaimImage.class, intent).setup().get();
  }

  private static Bitmap shown(ImageView view) {
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** What the activity started: page urls and activity class names. */
  private static List<String> started(Activity a) {
    List<String> list = new ArrayList<>();
    for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
      list.add(i.getData() != null ? i.getDataString() : i.getComponent() != null ? i.getComponent().getClassName() : "");
    }
    return list;
  }

  @Test
  public void imeiLogsInAndUploadsClaim() throws Exception {
    ClaimUpload refused = open(ClaimUpload.class, "IMEI", "999");
    waitFor(() -> "设备未绑定".equals(toast()));
    refused.findViewById(R.id.btnback).performClick();
    assertTrue(started(refused).contains(Main.class.getName()));

    ClaimUpload up = open(ClaimUpload.class, "IMEI", "860000000000001");
    waitFor(() -> up.loginKey != null && !up.progressDialog.isShowing());
    assertEquals("M1001", new Utils().GetLocalMemberInfo(context).memberId);
    for (ImageView slot : new ImageView[] {up.imageView1, up.imageView2, up.imageView3}) {
      shoot(up, slot);
    }
    up.memoEditText.setText("手机摔坏了");
    up.saveButton.performClick();
    waitFor(up::isFinishing);
    assertEquals("提交成功", toast());
    assertTrue(started(up).contains(Main.class.getName()));
    assertEquals("P20260001", server.claims.get(0).policyNum());
    assertEquals("手机摔坏了", server.claims.get(0).memo());
    assertEquals(3, server.claims.get(0).images().size());
  }

  @Test
  public void photosFillSlotsAndClaimImageKeepsOrDeletes() throws Exception {
    ClaimUpload up = open(ClaimUpload.class, "policyNum", "P20260001");
    assertNull(up.progressDialog);
    shoot(up, up.imageView1);
    shoot(up, up.imageView2);
    assertEquals(20, shown(up.imageView2).getWidth()); // 80x40 read at half size, then turned upright
    assertEquals(40, shown(up.imageView2).getHeight());

    for (int button : new int[] {R.id.btnback, R.id.btndelete}) {
      up.imageView2.performClick();
      Intent show = shadowOf(up).getNextStartedActivityForResult().intent;
      assertEquals(2, show.getIntExtra("index", 0));
      ClaimImage image = Robolectric.buildActivity(ClaimImage.class, show).setup().get();
      assertEquals(40, shown(image.claimImage).getWidth());
      image.findViewById(button).performClick();
      assertTrue(image.isFinishing());
      shadowOf(up).receiveResult(show, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
      assertEquals(button == R.id.btnback, !up.path2.isEmpty());
    }
    assertEquals(R.drawable.btn_pic_add, shadowOf(up.imageView2.getDrawable()).getCreatedFromResId());

    up.saveButton.performClick();
    assertEquals("请至少拍摄3张照片", toast());
    up.findViewById(R.id.btnclaimview).performClick();
    assertEquals(server.url() + "ClaimPage?policyNum=P20260001", started(up).get(0));
  }

  @Test
  public void mutilUploadFollowsPlanAndRefusesOrFails() throws Exception {
    ClaimMutilUpload one = open(ClaimMutilUpload.class, "fromtype", "1", "plancode", "PA005", "policyNum", "P20260001",
        "key6", "1", "claimurl", "http://claims.example/1");
    assertEquals(context.getString(R.string.INSCLAIM), ((TextView) one.findViewById(R.id.tvtitle)).getText().toString());
    assertFalse(one.imageView2.hasOnClickListeners() || one.imageView3.hasOnClickListeners());
    assertEquals(R.drawable.btn_pic_no, shadowOf(one.imageView3.getDrawable()).getCreatedFromResId());
    one.findViewById(R.id.btnclaimview).performClick();
    assertEquals("http://claims.example/1", started(one).get(0));
    one.memoEditText.setText(new String(new char[201]).replace('\0', '字'));
    one.saveButton.performClick();
    assertEquals("请至少拍摄1张照片\n备注信息过多!", toast());
    shoot(one, one.imageView1);
    one.memoEditText.setText("");
    server.stop();
    one.saveButton.performClick();
    waitFor(() -> "网络异常,请检查网络!".equals(toast()));
    assertFalse(one.isFinishing());
  }

  @Test
  public void mutilUploadSendsPhotosWithMemo() throws Exception {
    ClaimMutilUpload two = open(ClaimMutilUpload.class, "fromtype", "2", "plancode", "CLASS01", "policyNum", "P20260002",
        "key6", "2");
    assertEquals(context.getString(R.string.CLAIM), ((TextView) two.findViewById(R.id.tvtitle)).getText().toString());
    assertFalse(two.imageView3.hasOnClickListeners());
    shoot(two, two.imageView1);
    shoot(two, two.imageView2);
    two.memoEditText.setText("住院");
    two.saveButton.performClick();
    waitFor(two::isFinishing);
    assertEquals("提交成功", toast());
    assertEquals("CLASS01", server.claims.get(0).planCode());
    assertEquals("住院", server.claims.get(0).memo());
    assertEquals(2, server.claims.get(0).images().size());
  }

  @Test
  public void friendImageIsStoredOrLoadedOrRetried() throws Exception {
    login("13800000001");
    ClaimImage loaded = friend("M1002");
    waitFor(() -> loaded.resultChanged);
    assertNotNull(shown(loaded.claimImage));
    assertNotNull(new FriendImageDB(context).getFrieldBigImageByMemberId("M1002"));

    server.stop();
    ClaimImage stored = friend("M1002");
    assertEquals(8, stored.loadingLayout.getVisibility());
    assertNotNull(shown(stored.claimImage));

    ClaimImage failed = friend("M1001");
    waitFor(() -> failed.noNetworkImage.getVisibility() == 0);
    failed.noNetworkImage.performClick();
    assertEquals(8, failed.noNetworkImage.getVisibility());
    assertEquals(0, failed.loadingLayout.getVisibility());
  }
}
