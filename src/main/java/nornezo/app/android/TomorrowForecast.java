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
  int getTitleId()
  {
    return R.string.tomorrow_title;
  }
}
