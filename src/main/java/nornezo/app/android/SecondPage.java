/*
 * Lists the products of one category as tappable text rows. onCreate builds the screen and starts
 * ProductListHandler on a new thread. The reply comes back to showProducts on the handler's
 * thread, which adds one row per product tagged with its InsuranceInfo for
 * SecondPageProductListener. The list code, product tag and title come from methods that can be
 * overridden.
 */
package nornezo.app.android;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.utils.Utils;

public class SecondPage extends InstonyActivity
{
  private LinearLayout productLayout;
  private final View.OnClickListener backListener = new ScreenBackListener(this);
  private final View.OnClickListener productListener = new SecondPageProductListener(this);
  /**
   * Created in a field initializer, so it binds to the thread constructing the activity, where the
   * rows are then added.
   */
  private final ProductListHandler productListHandler = new ProductListHandler(this);

  String getListCode()
  {
    // The category code saved by ProductClickListener before it opened this screen.
    return new Utils().getPlanCode(getApplicationContext());
  }

  String getProductTag()
  {
    return "2";
  }

  String getTitleText()
  {
    return "保险专区";
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.secondpage);
    ((TextView)findViewById(R.id.tvtitle)).setText(getTitleText());
    findViewById(R.id.btnback).setOnClickListener(this.backListener);
    this.productLayout = ((LinearLayout)findViewById(R.id.llproducts));
    // The fetch runs off the UI thread; showProducts runs later, when the reply is posted back.
    new Thread(this.productListHandler).start();
  }

  /**
   * A reply that isn't a JSON array, including either error marker, ends in a toast; rows added
   * before a JSONException stay on screen.
   */
  final void showProducts(String productJson)
  {
    try
    {
      JSONArray products = new JSONArray(productJson);
      for (int i = 0; i < products.length(); i++)
      {
        InsuranceInfo insuranceInfo = InsuranceInfo.fromProduct(products.getJSONObject(i), getProductTag());
        TextView itemText = new TextView(this);
        // Padding values are in pixels, not dp.
        itemText.setPadding(24, 24, 24, 24);
        itemText.setText(insuranceInfo.productName);
        itemText.setTag(insuranceInfo);
        itemText.setOnClickListener(this.productListener);
        this.productLayout.addView(itemText);
      }
    }
    catch (JSONException e)
    {
      Utils.GetToastView(this, "网络不给力，请稍后再试");
    }
  }
}
