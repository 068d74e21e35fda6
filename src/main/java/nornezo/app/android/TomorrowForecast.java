/*
 * SecondPage variant listing the TOMORROW products, tagged 3, titled 明日预告.
 */
package nornezo.app.android;

public class TomorrowForecast extends SecondPage
{
  @Override
  String getListCode()
  {
    return "TOMORROW";
  }

  @Override
  String getProductTag()
  {
    return "3";
  }

  @Override
  String getTitleText()
  {
    return "明日预告";
  }
}
