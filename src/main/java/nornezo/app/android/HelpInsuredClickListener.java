/*
 * Behaves like WantInsureClickListener, with its view field set to "&view=helpinsured".
 */
package nornezo.app.android;

public class HelpInsuredClickListener extends WantInsureClickListener
{
  public HelpInsuredClickListener(ProductDetail productDetail)
  {
    super(productDetail);
    this.view = "&view=helpinsured";
  }
}
