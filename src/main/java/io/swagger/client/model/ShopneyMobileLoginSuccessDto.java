package io.swagger.client.model;

/**
 * Reply of POST /login/mobile. No member of it is read in this program yet.
 */
public class ShopneyMobileLoginSuccessDto {
}
