package com.landavik.discount.usecase;

import com.landavik.api.entity.Discount;

import io.reactivex.Single;

/**
 * Declared in Java so callers may read the active discount both as the property
 * {@code activeDiscount} and as {@code getActiveDiscount()}.
 */
public interface DiscountUseCase {

    /**
     * Fails when the user has no active discount.
     */
    Single<Discount> getActiveDiscount();

    /**
     * Fails with InvalidCampaignCodeException or NotEligibleForCampaignException when the back end
     * refuses the code.
     */
    Single<Discount> activateDiscount(String code);
}
