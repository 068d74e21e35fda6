package nornezo.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.utils.Utils;

// The scan screen: the camera is a device, so the active code is typed.
public class CaptureProduct extends InstonyActivity
{
  EditText codeText;
  String activeCode;
  private Button okButton;
  private Button backButton;
  private final View.OnClickListener okListener = new CaptureOkListener(this);
  private final View.OnClickListener backListener = new CaptureBackListener(this);
  Handler activeCodeHandler = new ActiveCodeHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.captureproduct);
    this.codeText = ((EditText)findViewById(R.id.etactivecode));
    this.okButton = ((Button)findViewById(R.id.btnok));
    this.backButton = ((Button)findViewById(R.id.btnback));
    this.okButton.setOnClickListener(this.okListener);
    this.backButton.setOnClickListener(this.backListener);
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.getString("activecode") != null))
      this.codeText.setText(extras.getString("activecode"));
  }

  final void showProduct(String result)
  {
    try
    {
      JSONObject json = new JSONObject(result);
      if (!json.getString("Status").equals("true"))
      {
        Utils.GetToastView(this, json.getString("Message"));
        return;
      }
      new Utils().SetInsuranceInfo(getApplicationContext(), InsuranceInfo.fromProduct(new JSONObject(json.getString("Remark")), "114"));
    }
    catch (JSONException e)
    {
      Utils.GetToastView(this, "网络不给力，请稍后再试");
      return;
    }
    Intent intent = new Intent();
    intent.putExtra("activecode", this.activeCode);
    intent.putExtra("back", "CaptureProduct");
    intent.setClass(this, ProductDetail.class);
    startActivity(intent);
    finish();
  }

  final void goBack()
  {
    finish();
    overridePendingTransition(R.anim.in_from_left_normal, R.anim.out_to_right_normal);
  }
}
