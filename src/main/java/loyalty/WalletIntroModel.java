/*
 * An immutable holder of four int values: icon, title, subtitle and button title, all fixed at
 * construction.
 */
package loyalty;

public final class WalletIntroModel {

    public final int icon;
    public final int title;
    public final int subtitle;
    public final int buttonTitle;

    public WalletIntroModel(int icon, int title, int subtitle, int buttonTitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.buttonTitle = buttonTitle;
    }

}
