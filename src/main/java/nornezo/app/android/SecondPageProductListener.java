/*
 * Handles a tap on a list-page product row by storing the row's InsuranceInfo through Utils, then
 * opening ProductDetail and finishing the list page. The Intent carries no extras, so the product
 * is handed over only through Utils.
 */
package nornezo.app.android;

import android.content.Intent;
import android.view.View;

import nornezo.android.data.InsuranceInfo;
import nornezo.android.utils.Utils;

public class SecondPageProductListener implements View.OnClickListener
{
  private final SecondPage secondPage;

  public SecondPageProductListener(SecondPage secondPage)
  {
    this.secondPage = secondPage;
  }

  public void onClick(View v)
  {
    // The tapped view's tag must be an InsuranceInfo, or the cast throws before anything is stored
    // or started.
    new Utils().SetInsuranceInfo(this.secondPage.getApplicationContext(), (InsuranceInfo)v.getTag());
    this.secondPage.startActivity(new Intent(this.secondPage, ProductDetail.class));
    this.secondPage.finish();
  }
}
