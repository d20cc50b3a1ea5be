/*
 * Holds one promoted app's fields as parsed from a promo feed entry.
 */
package app.promo;

public class PromoApp {
    public String packageName;
    public String appLink;
    public String iconUrl;
    public String title;
    public String description;
}
