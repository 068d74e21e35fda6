package nornezo.app.android;

import android.view.View;

public class SecondPageProductListener implements View.OnClickListener
{
  private final SecondPage secondPage;

  public SecondPageProductListener(SecondPage secondPage)
  {
    this.secondPage = secondPage;
  }

  public void onClick(View v)
  {
    this.secondPage.openProduct(((Integer)v.getTag()).intValue());
  }
}
