/*
 * Interface fields are implicitly static and final, so ids is one shared constant.
 */
package app.purchase;

public interface PremiumConstants {

    PremiumProductIds ids = PremiumProductIds.INSTANCE;
}
