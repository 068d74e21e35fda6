package nornezo.app.android;

import android.view.View;

public class SecondPageBackListener implements View.OnClickListener
{
  private final SecondPage secondPage;

  public SecondPageBackListener(SecondPage secondPage)
  {
    this.secondPage = secondPage;
  }

  public void onClick(View v)
  {
    this.secondPage.goBack();
  }
}
