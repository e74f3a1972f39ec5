// Stand-in for IronSource's banner size (com.ironsource.mediationsdk.ISBannerSize): the IronSource SDK is not
// served by any Maven registry; IronSourceAdHelp asks for the SMART size only.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /**
     * IronSource also offers BANNER, LARGE and RECTANGLE.
     */
    public static final ISBannerSize SMART = new ISBannerSize();
}
