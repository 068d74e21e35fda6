/*
 * Screen where the member enters an activation code to unlock a product. The OK listener fetches
 * the product on a worker thread, and ActiveCodeHandler passes the reply to showProduct on the UI
 * thread. showProduct saves the product as the current InsuranceInfo, opens ProductDetail with the
 * code, and closes this screen.
 */
package nornezo.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.utils.Utils;

public class CaptureProduct extends InstonyActivity
{
  EditText codeText;
  String activeCode;
  private final View.OnClickListener okListener = new CaptureOkListener(this);
  private final View.OnClickListener backListener = new ScreenBackListener(this);
  Handler activeCodeHandler = new ActiveCodeHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.captureproduct);
    this.codeText = ((EditText)findViewById(R.id.etactivecode));
    // The field is prefilled from the intent's activecode extra; a missing extra leaves it empty.
    this.codeText.setText(getIntent().getStringExtra("activecode"));
    findViewById(R.id.btnok).setOnClickListener(this.okListener);
    findViewById(R.id.btnback).setOnClickListener(this.backListener);
  }

  final void showProduct(String result)
  {
    try
    {
      JSONObject json = new JSONObject(result);
      // Status is compared as the string "true". Any other value shows the server's Message and
      // keeps this screen open.
      if (!json.getString("Status").equals("true"))
      {
        Utils.GetToastView(this, json.getString("Message"));
        return;
      }
      // Remark holds the product as a JSON-encoded string, so it is parsed a second time; "114" is
      // stored as its product tag.
      new Utils().SetInsuranceInfo(getApplicationContext(), InsuranceInfo.fromProduct(new JSONObject(json.getString("Remark")), "114"));
    }
    catch (JSONException e)
    {
      // A reply that is not valid JSON ends up here with a generic toast; this includes the
      // "neterror" and "servererror" markers.
      Utils.GetToastView(this, "网络不给力，请稍后再试");
      return;
    }
    Intent intent = new Intent(this, ProductDetail.class);
    intent.putExtra("activecode", this.activeCode);
    intent.putExtra("back", "CaptureProduct");
    startActivity(intent);
    // Finishing after startActivity means that going back from the detail screen does not return
    // here.
    finish();
  }
}
