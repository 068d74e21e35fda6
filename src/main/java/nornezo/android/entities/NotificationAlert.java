/*
 * Plain bean for one switched-on alert: the plan code and product name it belongs to, plus the
 * alert time and creation time. NotificationAlertDB stores the two times as INTEGER columns. Unset
 * times stay 0 and unset strings stay null.
 */
package nornezo.android.entities;

public class NotificationAlert
{
  private String planCode;
  private String productName;
  private long alertDate;
  private long createDate;

  public String getPlanCode()
  {
    return this.planCode;
  }

  public void setPlanCode(String planCode)
  {
    this.planCode = planCode;
  }

  public String getProductName()
  {
    return this.productName;
  }

  public void setProductName(String productName)
  {
    this.productName = productName;
  }

  public long getAlertDate()
  {
    return this.alertDate;
  }

  public void setAlertDate(long alertDate)
  {
    this.alertDate = alertDate;
  }

  public long getCreateDate()
  {
    return this.createDate;
  }

  public void setCreateDate(long createDate)
  {
    this.createDate = createDate;
  }
}
