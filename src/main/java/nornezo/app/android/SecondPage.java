package nornezo.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.utils.Utils;

// A class's product list (the plan code Main stored); TomorrowForecast shows the tomorrow list the same way.
public class SecondPage extends InstonyActivity
{
  private TextView titleText;
  private Button backButton;
  private LinearLayout productLayout;
  private JSONArray products;
  private final View.OnClickListener backListener = new SecondPageBackListener(this);
  private final View.OnClickListener productListener = new SecondPageProductListener(this);
  Handler productListHandler = new ProductListHandler(this);

  String getListCode()
  {
    return new Utils().getPlanCode(getApplicationContext());
  }

  String getProductTag()
  {
    return "2";
  }

  int getTitleId()
  {
    return R.string.secondpage_title;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.secondpage);
    this.titleText = ((TextView)findViewById(R.id.tvtitle));
    this.backButton = ((Button)findViewById(R.id.btnback));
    this.productLayout = ((LinearLayout)findViewById(R.id.llproducts));
    this.titleText.setText(getTitleId());
    this.backButton.setOnClickListener(this.backListener);
    new Thread(new ProductListTask(this)).start();
  }

  final void showProducts(String productJson)
  {
    try
    {
      this.products = new JSONArray(productJson);
      for (int i = 0; i < this.products.length(); i++)
      {
        TextView itemText = new TextView(this);
        itemText.setPadding(24, 24, 24, 24);
        itemText.setText(this.products.getJSONObject(i).getString("productplanname"));
        itemText.setTag(Integer.valueOf(i));
        itemText.setOnClickListener(this.productListener);
        this.productLayout.addView(itemText);
      }
    }
    catch (JSONException e)
    {
      Utils.GetToastView(this, "网络不给力，请稍后再试");
    }
  }

  final void openProduct(int index)
  {
    try
    {
      new Utils().SetInsuranceInfo(getApplicationContext(), InsuranceInfo.fromProduct(this.products.getJSONObject(index), getProductTag()));
    }
    catch (JSONException e)
    {
      return;
    }
    Intent intent = new Intent();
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
